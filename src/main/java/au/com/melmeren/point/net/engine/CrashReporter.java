/*
 * Reports uncaught exceptions whose stack frames mention au.com.melmeren classes, then passes
 * every exception on to the handler given to register. register saves that handler and installs a
 * new process-wide default. A matching crash is formatted and sent through DataLogTask when a
 * network is connected, and otherwise written to LocalCacheStore. The single instance is built
 * lazily and keeps the first Context it receives.
 */
package au.com.melmeren.point.net.engine;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Wraps the process default uncaught-exception handler to record crashes involving au.com.melmeren
 * classes. It then always hands the crash on to the previous handler.
 */
final class CrashReporter  {

    /**
     * Created on the first getInstance call. Later calls return it and ignore their Context
     * argument.
     */
    private static CrashReporter instance;
    private final Context context;
    private Thread.UncaughtExceptionHandler crashHandler;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashReporter(Context context) {
        this.context = context;
    }

    static CrashReporter getInstance(Context context) {
        if(instance == null) {
            instance = new CrashReporter(context);
        }
        return instance;
    }

    /**
     * A StoreException is swallowed so the crash still reaches the previous handler.
     */
    private void storeCrashReport(String data) {
        try {
            LocalCacheStore.getInstance(context).storeDatalog(data, 1);

        } catch (StoreException e) {
            //Failing silently
        }
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * When the throwable has a cause, only the cause's frames are searched and the outer
     * throwable's are not. A throwable with no cause is searched itself. The match is a substring
     * test, so any class name containing the package text counts.
     */
    private boolean isBlueDotCrash(Throwable throwable) {
        boolean blueDotCrash = false;

        if(throwable.getCause() == null) {
            StackTraceElement[] elementArr = throwable.getStackTrace();
            if(elementArr != null) {
                for(StackTraceElement element : elementArr) {
                    if(element != null && element.getClassName() != null && element.getClassName().contains("au.com.melmeren")) {
                        blueDotCrash = true;
                    }
                }
            }
        } else {
            StackTraceElement[] causeElements = throwable.getCause().getStackTrace();
            if(causeElements != null) {
                for(StackTraceElement element : causeElements) {
                    if(element != null && element.getClassName() != null && element.getClassName().contains("au.com.melmeren")) {
                        blueDotCrash = true;
                    }
                }
            }
        }

        return blueDotCrash;
    }

    /**
     * Holds the outer throwable's toString and then its own frames, one per line, with no cause
     * chain.
     */
    private String formatStackTrace(Throwable throwable) {


        StringBuilder sb = new StringBuilder();

        sb.append(throwable.toString());
        String newline = System.getProperty("line.separator");
        sb.append(newline);

        for (StackTraceElement element : throwable.getStackTrace()) {
            sb.append(element);
            sb.append(newline);
        }


        return sb.toString();
    }

    /**
     * The handler passed in is called after every exception, so it must be non-null. The process
     * default handler is replaced only at the end of this call.
     */
    void register(Thread.UncaughtExceptionHandler handler) {
        defaultHandler = handler;

        crashHandler = new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                // An OutOfMemoryError is never formatted or reported, only forwarded.
                if (!(throwable instanceof OutOfMemoryError) && isBlueDotCrash(throwable)) {

                    String data = formatStackTrace(throwable);

                    // An upload is tried only when the active network is connected; otherwise the
                    // trace goes to local storage.
                    if (isNetworkAvailable()) {
                        new DataLogTask(context, null, data).sendData();

                    } else {
                        storeCrashReport(data);
                    }
                }
                defaultHandler.uncaughtException(thread, throwable);
            }
        };

        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }
}
