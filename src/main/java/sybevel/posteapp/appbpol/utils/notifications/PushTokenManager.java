/*
 * Keeps the backend's copy of the Firebase push token current and checks that Google Play services
 * can deliver pushes. updateToken starts a background thread that reads the current token and
 * compares it with the one saved in SessionManager. Only when they differ is the token sent to the
 * backend, and it is saved only after a successful reply, so a failed update is retried on the
 * next call. cancelNotification removes the notification whose id MyFirebaseMessagingService
 * saved.
 */
package sybevel.posteapp.appbpol.utils.notifications;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.firebase.iid.FirebaseInstanceId;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.notificationtoken.UpdateNotificationTokenRequest;
import sybevel.posteapp.appbpol.network.ServiceRequests;
import sybevel.posteapp.appbpol.utils.SessionManager;
import sybevel.posteapp.appbpol.utils.AppLog;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Classe per la gestione e la comunicazione al backend del token per il servizio G-Push
 */
public class PushTokenManager {

    private static final String TAG = "sybevel.posteapp.appbpol.utils.notifications.b";

    /**
     * Aggiornamento del token per il servizio G-Push
     *
     * @param ctx
     */
    private static void updateTokenInBackground(final Context ctx) {
        // A plain thread keeps callers such as onTokenRefresh from waiting; nothing joins it, and
        // a null context makes it end at once.
        Thread t = new Thread() {
            @Override
            public void run() {
                if (ctx != null) {
                    final String token = FirebaseInstanceId.getInstance().getToken();
                    // A null or empty token means none is available yet, so nothing is sent or
                    // saved.
                    if (TextUtils.isEmpty(token)) {
                        return;
                    }

                    String oldToken = SessionManager.getInstance(ctx).getNotificationToken();
                    // A stored token equal to the current one means the backend already has it, so
                    // no request is made.
                    if (!TextUtils.isEmpty(oldToken) && oldToken.equals(token)) {
                        AppLog.debug("TOKEN", oldToken);
                    } else {
                        // aggiorniamo il token su be
                        ServiceRequests.updateNotificationToken(ctx, new UpdateNotificationTokenRequest(token), new Callback<BaseResponse>() {

                            @Override
                            public void onResponse(Call<BaseResponse> call, Response<BaseResponse> response) {
                                // Success needs HTTP 200 and a header commandResult of "0"; any
                                // other reply, or a transport failure, leaves the stored token
                                // unchanged.
                                if (response.code() == 200 && response.body() != null && response.body().getHeaderResponse() != null &&
                                        response.body().getHeaderResponse().getCommandResult() != null && response.body().getHeaderResponse().getCommandResult().equals("0")) {
                                    AppLog.error(TAG, "TOKEN GCM AGGIORNATO SU BE!");
                                    // salviamo il nuovo token su session manager
                                    SessionManager.getInstance(ctx).saveNotificationToken(token);
                                } else {
                                    AppLog.error(TAG, "Update notification token response code: " + response.code());
                                }
                            }

                            @Override
                            public void onFailure(Call call, Throwable t) {
                                AppLog.errorWithThrowable(TAG, t.getLocalizedMessage(), t);
                            }
                        });

                        AppLog.debug(TAG, "NUOVO GCM TOKEN: " + token);
                    }

                }
            }
        };

        t.start();
    }

    /**
     * Returns true only for ConnectionResult.SUCCESS. For a user-recoverable error, a resolution
     * dialog is shown only when ctx is an Activity that is not finishing; from a service such as
     * MyFirebaseInstanceIDService it just returns false.
     */
    public static boolean isPlayServicesAvailable(Context ctx) {
        int playServicesAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(ctx);

        if (playServicesAvailable != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(playServicesAvailable)) {
                if (ctx instanceof Activity) {
                    Activity a = (Activity) ctx;
                    if (!a.isFinishing()) {
                        GooglePlayServicesUtil.getErrorDialog(playServicesAvailable, a, 9000).show();
                    }
                }
            } else {
                AppLog.error(TAG, "This device is not supported.");
            }

            return false;
        }

        return true;
    }

    public static void updateToken(Context ctx) {
        updateTokenInBackground(ctx);
    }

    /**
     * Cancels only the notification whose id SessionManager returns, as saved by showNotification.
     */
    public static void cancelNotification(Activity ctx) {
        NotificationManager manager = (NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(SessionManager.getInstance(ctx).getNotificationId());
    }

}
