package au.com.melmeren.web.api.model.authentication;

import au.com.melmeren.net.api.response.AbstractValueObject;

/**
 * The server accepted the credentials.
 */
public class AuthenticationSuccessResponse extends AbstractValueObject {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
