package org.syroto.mobile.android.sca.secureholder.v3.values;

/**
 * Outcome of a library call: status 0 on success, -1 on failure with an error code and
 * description. Every success path sets 0 itself, so an untouched result reads as a failure.
 */
public class JodSCAResult {

    private int status = -1;
    private String errorCode;
    private String errorDescription;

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
