package unnamed;

import android.util.Log;

/**
 * Writes the library log to the Android log under a tag.
 */
public class LogSink {

    private final String tag;

    public LogSink(String tag) {
        this.tag = tag;
    }

    public void write(String message) {
        Log.d(tag, message);
    }
}
