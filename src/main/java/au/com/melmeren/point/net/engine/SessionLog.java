/*
 * Writes diagnostic lines to logcat, to an optional listener, and as appended CSV rows to a file
 * on external storage. Logging is on when an EvaluationEngine class is loadable or the location
 * engine settings report active. It is always off when the named test class is on the classpath.
 * The file writer opens on the first file write and stays in static fields until closeStreams. The
 * methods that use the writer are synchronized on the class.
 */
package au.com.melmeren.point.net.engine;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class SessionLog {
    private static boolean enabled;

    static {
        // Checked once, when the class is loaded.
        enabled = hasEvaluationEngine();
    }

    ;

    private static LogListener logSink;
    private static FileOutputStream fileStream;
    private static OutputStreamWriter fileWriter;


    /**
     * Collects frames only after the first frame whose method name contains "getLogStackTrace",
     * and at most level of them. Each frame is written as class:method:line followed by "-". For
     * level 2 the result is "A:m:10-B:n:20-", and with no matching frame it is "".
     */
    static String getCallerTrace(int level) {
        StackTraceElement[] s = Thread.currentThread().getStackTrace();
        int limit = 0;
        boolean caught = false;
        int i = 0;
        String stackTrace = "";
        for (i = 0; i < s.length; i++) {
            StackTraceElement st = s[i];
            if ((caught) && (limit < level)) {
                StringBuilder sb = new StringBuilder();
                sb.append(st.getClassName()).append(":").append(st.getMethodName()).append(":").append(st.getLineNumber()).append("-");
                stackTrace = stackTrace + sb.toString();
                limit++;
            }
            if (st.getMethodName().contains("getLogStackTrace")) {
                caught = true;
            }
        }
        return stackTrace;
    }

    /**
     * Formats with a numeric time zone offset and English locale, for example "...T10:15:30+1000".
     */
    private static String formatTimestamp(long timeMillis) {
        Date logDate = new Date(timeMillis);
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH);
        return dateFormat.format(logDate).toString().trim();
    }

    /**
     * The name joins the time to the minute, the install reference and the device model with
     * spaces removed.
     */
    private static String buildLogFileName(Context context) {
        SimpleDateFormat dateLocID = new SimpleDateFormat("yyyyMMdd'_'HHmm", Locale.ENGLISH);
        String deviceName = android.os.Build.MODEL;
        deviceName = deviceName.replace(" ", "");
        String installRef = ServiceManager.getInstance(context).getInstallRef();
        String filename = dateLocID.format(new Date()) + "_" + installRef + "_" + deviceName + "_SDKLog.csv";
        return filename;
    }

    /**
     * Closes the writer before its stream and ignores any errors. Both fields are nulled, so the
     * next file write opens a new file.
     */
    public static synchronized void closeStreams() {
        try {
            if (fileWriter != null) {
                fileWriter.close();
                fileWriter = null;
            }

            if (fileStream != null) {
                fileStream.close();
                fileStream = null;
            }

        } catch (Exception ex) {
        }
    }

    public static synchronized void writeLog(String msg, long timeMillis, Context context, boolean logToAppListener, boolean logToFile) {

        // Logging happens when either the class flag or the active setting is true. The test-build
        // check below still suppresses everything.
        if (enabled || LocationEngine.getInstance(context).getSettings().isActive()) {

            if (isTestBuild()) {
                return;
            }

            Log.i("SessionLog", msg);
            if (logToAppListener && logSink != null) {
                logSink.onLog(msg);
            }


            if (logToFile == false) {
                return;
            }
            String timestamp = formatTimestamp(timeMillis);
            // Each row is "timestamp,millis,msg" and ends with a single newline; one is added only
            // if the message lacks it.
            String logStr = timestamp + "," + timeMillis + ",";
            if (msg.endsWith("\n") == false)
                msg += "\n";
            logStr += msg;


            File root = Environment.getExternalStorageDirectory();
            root = new File(root.getPath() + "/bluelogs");
            boolean exists = root.exists();
            if (exists == false) {
                root.mkdir();
            }


            // A name is built on every call, but it is used only when no writer is open. All rows
            // go to the first file until closeStreams runs.
            String filename = buildLogFileName(context);


            try {

                File f;

                if (fileWriter == null) {
                    f = new File(root, filename);

                    if (f.exists() == false) {
                        f.createNewFile();
                    }
                    // Opens the stream in append mode, so rows are added after any existing
                    // content.
                    fileStream = new FileOutputStream(f, true);
                    fileWriter = new OutputStreamWriter(fileStream);
                }

                if (fileWriter != null) {
                    fileWriter.append(logStr);
                    fileWriter.flush();
                }

            } catch (Exception ex) {
            }
        }
    }

    /**
     * Uses the current wall-clock time as the timestamp.
     */
    public static void writeLog(String msg, Context context, boolean logToAppListener, boolean logToFile) {
        long timeMillis = System.currentTimeMillis();
        writeLog(msg, timeMillis, context, logToAppListener, logToFile);
    }

    /**
     * Reports true only when the named class can be loaded.
     */
    static boolean hasEvaluationEngine() {
        boolean result = false;
        try {
            Class clazz = Class.forName("au.com.melmeren" + ".point.net.engine" + ".EvaluationEngine");
            result = true;
        } catch (java.lang.ClassNotFoundException ce) {

        }
        return result;
    }

    public static boolean isTestBuild() {
        boolean result = false;
        try {
            Class clazz = Class.forName("au.com.melmeren.point.net.engine.EvaluationEngineCheckInFencesTest");
            result = true;
        } catch (java.lang.ClassNotFoundException ce) {

        }
        return result;
    }
}
