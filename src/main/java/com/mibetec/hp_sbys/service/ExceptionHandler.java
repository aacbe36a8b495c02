package com.mibetec.hp_sbys.service;

import android.app.Activity;
import android.util.Log;

/**
 * Logs an uncaught exception with the name of the activity that installed this handler, then hands
 * it to the handler that was the default before any ExceptionHandler. It never ends the process
 * itself.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "ExceptionHandler";

    /**
     * The default handler found when the first ExceptionHandler was made (may be null).
     */
    private static Thread.UncaughtExceptionHandler previousDefault;
    private static boolean previousDefaultCaptured;

    private final String activityName;

    public ExceptionHandler(Activity activity) {
        activityName = activity.getClass().getName();
        // The lock makes two handlers built at the same time capture the earlier default only
        // once.
        synchronized (ExceptionHandler.class) {
            if (!previousDefaultCaptured) {
                Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
                // An ExceptionHandler is never kept as the earlier default. Because
                // previousDefault is shared, handing off to one would call back into itself
                // without end.
                if (!(current instanceof ExceptionHandler)) {
                    previousDefault = current;
                }
                // The flag is set even when nothing was kept, so a handler made after an
                // ExceptionHandler became the default never captures it.
                previousDefaultCaptured = true;
            }
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e(TAG, "Uncaught exception in " + activityName + " on thread " + thread.getName(), throwable);
        // With no earlier default, the exception is only logged and the thread just ends.
        if (previousDefault != null) {
            previousDefault.uncaughtException(thread, throwable);
        }
    }
}
