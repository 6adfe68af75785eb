/*
 * Process-wide logging switch: log writes a message's text to the shared sink, a SystemLogSink by
 * default, only while enabled and only for a non-null message.
 */
package unnamed;

public final class Logger {
    private static boolean enabled = true;
    private static LogSink sink;

    static {
        sink = new SystemLogSink();
    }

    public Logger() {}

    public static void setSink(LogSink sink) {
        Logger.sink = sink;
    }

    public static void log(Object message) {
         boolean enabled = Logger.enabled;
         if (enabled && message != null && enabled) {
            sink.write(message.toString());
        }
    }

    public static void setEnabled(boolean enabled) {
        Logger.enabled = enabled;
    }
}
