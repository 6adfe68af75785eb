/*
 * Request carrying a notification token: the constructor fills the header with a random UUID
 * client id and an empty request id. It then wraps the given token in an
 * UpdateNotificationBodyRequest.
 */
package sybevel.posteapp.appbpol.model.ws.notificationtoken;

import java.util.UUID;

import sybevel.posteapp.appbpol.model.ws.BaseResponse;
import sybevel.posteapp.appbpol.model.ws.Header;

public class UpdateNotificationTokenRequest extends BaseResponse {

    private UpdateNotificationBodyRequest body;

    /**
     * The token is passed on as given, with no null or empty check in this constructor.
     */
    public UpdateNotificationTokenRequest(String notificationToken) {
        Header header = new Header();
        header.setClientid(UUID.randomUUID().toString());
        header.setRequestid("");
        this.setHeaderResponse(header);
        body = new UpdateNotificationBodyRequest(notificationToken);
    }

    public UpdateNotificationBodyRequest getBody() {
        return body;
    }

    public void setBody(UpdateNotificationBodyRequest body) {
        this.body = body;
    }
}
