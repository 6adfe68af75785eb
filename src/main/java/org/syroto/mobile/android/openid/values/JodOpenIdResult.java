package org.syroto.mobile.android.openid.values;

import org.syroto.mobile.android.openid.OpenIdConst;

/**
 * Outcome of a library call: status 0 on success, -1 on failure with an error code and
 * description. The error fields stay null on success; an untouched result reads as a failure.
 */
public class JodOpenIdResult {

    private int status = OpenIdConst.STATUS_CODE_KO;
    private String errorCode = null;
    private String errorDescription = null;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }
}
