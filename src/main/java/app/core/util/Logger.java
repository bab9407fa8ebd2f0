/*
 * Static debug logging that writes to the Android debug log under one shared tag, and only while a
 * shared enabled flag is set. Every overload joins its string parts with no separator. Those
 * taking an exception append its message, and use an empty string when the exception or its
 * message is null.
 */
package app.core.util;

import android.util.Log;

// app specific logging

public class Logger {

    /**
     * Starts false as a static boolean, so nothing is logged until a caller sets it; every
     * overload checks it first.
     */
    public static boolean enabled;
    /**
     * Public and non-final, so changing it retags all later messages from every overload.
     */
    public static String TAG = "MyDebug";

    public static void logDebug(Exception e) {
        if (enabled) {
            String msg = "";
            if (e != null) {
                msg = e.getMessage();
            }
            // A null exception and an exception without a message both end up as an empty string
            // here, so Log.d never receives a null message.
            if (msg == null) {
                msg = "";
            }
            Log.d(TAG, msg);
        }
    }

    public static void logDebug(String msg) {
        if (enabled) {
            Log.d(TAG, msg);
        }
    }

    public static void logDebug(String msg, Exception ex) {
        if (enabled) {
            String msgError = "";
            if (ex != null) {
                msgError = ex.getMessage();
            }
            if (msgError == null) {
                msgError = "";
            }
            // Parts are joined directly: msg "Load failed: " with exception message "timeout" logs
            // "Load failed: timeout".
            String fullError = msg + msgError;
            Log.d(TAG, fullError);
        }
    }

    public static void logDebug(String msg, String msgErr) {
        if (enabled) {
            // Unlike the exception parts, plain string arguments are not replaced when null; Java
            // concatenation turns them into the text "null".
            String fullError = msg + msgErr;
            Log.d(TAG, fullError);
        }
    }

    public static void logDebug(String msg, String msgErr, Exception ex) {
        if (enabled) {
            String msgError = "";
            if (ex != null) {
                msgError = ex.getMessage();
            }
            if (msgError == null) {
                msgError = "";
            }
            String fullError = msg + msgErr + msgError;
            Log.d(TAG, fullError);
        }
    }

    public static void logDebug(String msg, String msg1, String msg2) {
        if (enabled) {
            String fullError = msg + msg1 + msg2;
            Log.d(TAG, fullError);
        }
    }

    public static void logDebug(String msg, String msg1, String msg2, Exception ex) {
        if (enabled) {
            String msgError = "";
            if (ex != null) {
                msgError = ex.getMessage();
            }
            if (msgError == null) {
                msgError = "";
            }
            String fullError = msg + msg1 + msg2 + msgError;
            Log.d(TAG, fullError);
        }
    }

    public static void logDebug(String msg, String msg1, String msg2, String msg3) {
        if (enabled) {
            String fullError = msg + msg1 + msg2 + msg3;
            Log.d(TAG, fullError);
        }
    }
}
