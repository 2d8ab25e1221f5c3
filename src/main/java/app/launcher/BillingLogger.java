package app.launcher;

import android.os.Bundle;
import android.util.Log;

/** Reads the response fields of a billing service bundle, and logs what went wrong with one. */
public final class BillingLogger {
    private BillingLogger() {
    }

    public static void log(String tag, String message) {
        Log.w(tag, message);
    }

    /** The bundle's RESPONSE_CODE, 6 (error) when it is missing or not a number. */
    public static int getResponseCode(Bundle bundle, String tag) {
        Object code = bundle.get("RESPONSE_CODE");
        if (code instanceof Integer) {
            return (Integer) code;
        }
        if (code instanceof Long) {
            return ((Long) code).intValue();
        }
        log(tag, code == null ? "Getting response code: none, assuming an error" : "Unexpected type for response code: " + code.getClass().getName());
        return 6;
    }

    /** The bundle's DEBUG_MESSAGE, or an empty string. */
    public static String getDebugMessage(Bundle bundle, String tag) {
        Object message = bundle.get("DEBUG_MESSAGE");
        if (message instanceof String) {
            return (String) message;
        }
        if (message != null) {
            log(tag, "Unexpected type for debug message: " + message.getClass().getName());
        }
        return "";
    }
}
