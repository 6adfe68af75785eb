package au.com.melmeren.point.net.engine;

import au.com.melmeren.point.BDAuthenticationError;

/**
 * This interface offers a callback which interfaces a listener to receive a call
 * once authentication is successful or unsuccessful.
 */
interface AuthenticationListener {
    /**
     * This method is called on successful authentication
     */
    void onAuthenticationSuccess();
    /**
     * This method is called on authentication failure
     */
    void onAuthenticationFailure(BDAuthenticationError exception);
}
