/*
 * Turns caught exceptions into IELTSException after logging them to Logger2 and Firebase
 * Crashlytics.
 */
package app.core;

import com.fenlelio.ieltsprep.exception.IELTSException;

public class ErrorReporter {

    /**
     * Never returns normally. An IELTSException is rethrown as it is, without logging; any other
     * exception is logged, then replaced by a new IELTSException carrying the given code and
     * message.
     */
    public static void handleException(String exceptionCode, String message, Exception exception) throws IELTSException {
        if (exception instanceof IELTSException) {
            throw (IELTSException) exception;
        }
        logException(exceptionCode, message, exception);
        throw new IELTSException(exceptionCode, message);
    }

    public static void logException(String exceptionCode, String exceptionMessage, Exception exception) {
        // Send logs
        Logger2.getInstance().logError(exceptionCode, exceptionMessage, exception);
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(exception);
        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().log("Exceptioncode = " +
                exceptionCode + "\nExceptionMessage = " + exceptionMessage);
    }

}
