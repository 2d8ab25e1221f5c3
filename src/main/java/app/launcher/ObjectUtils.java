/*
 * Static helpers for null-tolerant equality, three-way int comparison and stack-trace trimming.
 */
package app.launcher;

import java.util.Arrays;

public class ObjectUtils {
    public static boolean equal(Object x, Object y) {
        if(x == null) {
            return y == null;
        } else {
            return x.equals(y);
        }
    }

    public static int compareInts(int value, int other) {
        if(value < other) {
            return -1;
        } else {
            // The result is always -1, 0 or 1 rather than a subtraction, so extreme values cannot
            // overflow.
            return value == other ? 0 : 1;
        }
    }

    /** Drops all frames up to and including the last one of the given class. */
    public static <T extends Throwable> T trimStackTrace(T throwable, String fqcn) {
        StackTraceElement[] trace = throwable.getStackTrace();
        int lastIdx = -1;

        int traceCount = trace.length;
        for (int i = 0; i < traceCount; i++) {
            StackTraceElement element = trace[i];
            if (fqcn.equals(element.getClassName())) {
                lastIdx = i;
            }
        }
        // With no matching frame lastIdx stays -1 and the whole trace is kept; with matches at
        // indexes 1 and 3 of 6 frames, only frames 4 and 5 remain.
        throwable.setStackTrace(Arrays.copyOfRange(trace, lastIdx + 1, traceCount));
        return throwable;
    }
}
