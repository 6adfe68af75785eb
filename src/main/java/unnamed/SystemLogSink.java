package unnamed;

/**
 * Default log sink: standard output.
 */
public class SystemLogSink extends LogSink {

    public SystemLogSink() {
        super("AID");
    }

    @Override
    public void write(String message) {
        System.out.println(message);
    }
}
