/*
 * Checked exception carrying a numeric code, with the cause kept in its own field and returned
 * through the getCause override.
 */
package unnamed;

public class CodedException extends Exception {

    private int code = 0;
    private Throwable cause = null;

    public CodedException(int code, String message, Throwable cause) {
        super(message);
        this.code = code;
        this.cause = cause;
    }

    @Override
    public Throwable getCause() {
        return cause;
    }

    public int getCode() {
        return code;
    }
}
