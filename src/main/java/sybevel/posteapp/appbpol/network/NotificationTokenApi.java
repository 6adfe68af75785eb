package sybevel.posteapp.appbpol.network;

import sybevel.posteapp.appbpol.model.ws.notificationtoken.UpdateNotificationResponse;
import sybevel.posteapp.appbpol.model.ws.notificationtoken.UpdateNotificationTokenRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * API interface for updating notification tokens.
 * <p>
 * This interface defines the REST API endpoint for updating the
 * notification token of the user's device.
 * </p>
 *
 * @see UpdateNotificationResponse
 * @see UpdateNotificationTokenRequest
 */
public interface NotificationTokenApi {
    
    /**
     * Updates the notification token for the current user.
     *
     * @param xKey the API key for authentication
     * @param body the request body containing the new notification token
     * @return a Call object representing the token update request
     */
    @POST("updateNotificationToken")
    Call<UpdateNotificationResponse> updateNotificationToken(
            @Header("X-KEY") String xKey,
            @Body UpdateNotificationTokenRequest body
    );
}
