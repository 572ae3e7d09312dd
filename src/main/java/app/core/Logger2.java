/*
 * Process-wide logger: the debug calls reach Logcat only while AppStateHolder reports logging
 * enabled, whereas logError always prints a title and message to standard output, followed by the
 * stack trace.
 */
package app.core;

import android.util.Log;

import app.state.AppStateHolder;

public class Logger2 {
    private static Logger2 instance;
    /**
     * The instance is created lazily under the class lock, so concurrent first calls still yield a
     * single object.
     */
    public static Logger2 getInstance() {
        synchronized (Logger2.class) {
            if (null == instance) {
                instance = new Logger2();
            }
        }
        return instance;
    }

    /**
     * exception must be non-null, because printStackTrace is called on it directly.
     */
    private void printException(String title, String message, Exception exception) {
        StringBuilder sb = new StringBuilder();
        sb.append("\n");
        sb.append("Exception Occurred : ");
        sb.append(title);
        sb.append("\n");
        sb.append("Message : ");
        sb.append(message);
        sb.append("\n");
        System.out.println(sb);
        exception.printStackTrace();
    }

    public void logError(String title, String message, Exception exception) {
        printException(title, message, exception);
    }

    public void logDebug(String message) {
        String tag = "LOGS";
        logDebugTagged(tag, message);
    }

    public void logDebugTagged(String tag, String message) {
        if (AppStateHolder.getInstance().isLoggingEnabled()) {
            Log.d(tag, message);
        }
    }

    public void logDebugThrowable(String tag, String message, Throwable throwable) {
        // A null throwable suppresses the message even when logging is on.
        if (null != throwable && AppStateHolder.getInstance().isLoggingEnabled()) {
            Log.d(tag, message, throwable);
        }
    }

    public void logThrowable(String message, Throwable throwable) {
        String tag = "LOGS";
        logDebugThrowable(tag, message, throwable);
    }
}
