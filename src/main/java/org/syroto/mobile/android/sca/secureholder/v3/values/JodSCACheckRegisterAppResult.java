package org.syroto.mobile.android.sca.secureholder.v3.values;

/**
 * Result of the registration check; valid is false until the server confirms it.
 */
public class JodSCACheckRegisterAppResult extends JodSCAResult {

    private boolean valid;

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }
}
