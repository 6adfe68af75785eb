/*
 * Result of an operation as a success flag and a message; equality and hashing use both.
 */
package au.com.melmeren.rules.response;

import au.com.melmeren.net.api.response.AbstractValueObject;

public class StatusResponse extends AbstractValueObject {

    private boolean success;

    private String message;

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {return success;}

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof StatusResponse)) {
            return false;
        }

        StatusResponse other = (StatusResponse) o;

        // A null message matches only another null message.
        return success == other.success && !(message != null ? !message.equals(other.message) : other.message != null);

    }

    @Override
    public int hashCode() {
        // Seeds with 1 for success and 0 otherwise, then computes 31 * seed + message hash, using
        // 0 for a null message; for example, success with a null message hashes to 31.
        int result = success ? 1 : 0;
        result = 31 * result + (message != null ? message.hashCode() : 0);
        return result;
    }
}
