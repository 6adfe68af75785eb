/*
 * Body of the user status reply, holding one flag; it is a primitive boolean, so it reads false
 * until set.
 */
package sybevel.posteapp.appbpol.model.ws.privacy;

public class VerifyUserStatusBodyResponse {

    private boolean userIDForAnalitycsEnabled;

    public boolean isUserIDForAnalitycsEnabled() {
        return userIDForAnalitycsEnabled;
    }

    public void setUserIDForAnalitycsEnabled(final boolean userIDForAnalitycsEnabled) {
        this.userIDForAnalitycsEnabled = userIDForAnalitycsEnabled;
    }
}
