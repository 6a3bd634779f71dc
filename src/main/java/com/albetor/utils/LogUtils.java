/*
 * Static helpers that send messages to Android's log under one fixed tag at info, warning, debug
 * or error priority.
 */
package com.albetor.utils;

import android.util.Log;

@SuppressWarnings("unused")
public class LogUtils {

    /**
     * Compile-time switch; when false, each method keeps only its null check and logs nothing.
     */
    public static final boolean CAN_LOG = true;

    private static final String TAG = "VM Flash";

    public static void logInfo(String message) {
        // A null message is logged as the text "null", so callers can pass e.getMessage()
        // directly.
        if (message == null) {
            message = "null";
        }

        if (CAN_LOG) {
            Log.i(TAG, message);
        }
    }

    public static void logWarning(String message) {
        if (message == null) {
            message = "null";
        }

        if (CAN_LOG) {
            Log.w(TAG, message);
        }
    }

    public static void logDebug(String message) {
        if (message == null) {
            message = "null";
        }

        if (CAN_LOG) {
            Log.d(TAG, message);
        }
    }

    public static void logError(String message) {
        if (message == null) {
            message = "null";
        }

        if (CAN_LOG) {
            Log.e(TAG, message);
        }
    }
}
