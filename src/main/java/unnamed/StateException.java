/*
 * Unchecked state exception whose cause, passed at construction, is returned by getCause.
 */
package unnamed;

public final class StateException extends IllegalStateException
{
    private Throwable cause;

    StateException(String msg, Throwable cause)
    {
        super(msg);

        this.cause = cause;
    }


    @Override
    public Throwable getCause()
    {
        return cause;
    }
}
