package unnamed;

/**
 * A provisioning URL that cannot be used.
 */
public class AccuracyFilter extends Exception {

    public AccuracyFilter(String message) {
        super(message);
    }
}
