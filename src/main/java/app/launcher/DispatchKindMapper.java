/*
 * Maps small 1-based integer codes to Android Paint join and cap values, HTTP method names and
 * other codes, and lazily builds cached arrays of the valid codes for several kinds. Code 0 is
 * rejected by the helpers that check it through `throw null`, which raises a NullPointerException.
 * Each cached array is created once under the class lock, and the values methods return clones of
 * it.
 */
package app.launcher;

import android.graphics.Paint;

public class DispatchKindMapper {
    /**
     * Each of these three helpers rejects 0 with a NullPointerException; toZeroBased maps 1 to 0,
     * 2 to 1, and so on.
     */
    public static void requireNonZero(int value) { if (value == 0) throw null; }
    public static int toZeroBased(int value) { if (value == 0) throw null; return value - 1; }
    public static boolean matchesCode(int value, int code) { if (value == 0) throw null; return value == code; }

    /**
     * Mode 2 with style 2 gives 3, mode 2 with any other style gives 2, and any other mode gives
     * 1; for example, mode 2 and style 1 yield 2.
     */
    public static int resolveJoinType(StrokeConfig cfg) {
        return cfg.mode == 2 ? cfg.style == 2 ? 3 : 2 : 1;
    }

    /**
     * Codes 1, 2 and 3 map to MITER, ROUND and BEVEL; larger or negative codes return null, and 0
     * throws.
     */
    public static Paint.Join toPaintJoin(int value) {
        switch (toZeroBased(value)) {
            case 0: return Paint.Join.MITER;
            case 1: return Paint.Join.ROUND;
            case 2: return Paint.Join.BEVEL;
            default: return null;
        }
    }

    /**
     * 1 maps to BUTT and 2 to ROUND; every other nonzero code, including negatives, falls through
     * to SQUARE.
     */
    public static Paint.Cap toPaintCap(int value) {
        switch (toZeroBased(value)) {
            case 0: return Paint.Cap.BUTT;
            case 1: return Paint.Cap.ROUND;
            default: return Paint.Cap.SQUARE;
        }
    }

    /**
     * Passes 1 to 4 through unchanged and throws a NullPointerException for anything else.
     */
    public static int requireValidCode4(int value) {
        if (value == 1) return 1; if (value == 2) return 2;
        if (value == 3) return 3; if (value == 4) return 4;
        throw null;
    }

    public static String toHttpMethod(int value) {
        if (value == 1) return "GET"; if (value == 2) return "POST"; if (value == 3) return "PUT";
        if (value == 4) return "DELETE"; throw null;
    }

    /**
     * Any non-null string gives 4, and null gives 1.
     */
    public static int stringTypeCode(String value) { return value != null ? 4 : 1; }

    public static int toBinaryCode(int value) { if (value == 1) return 1; if (value == 2) return 2; throw null; }
    public static String toFactoryName(int value) { if (value == 1) return "Single"; if (value == 2) return "Factory"; throw null; }

    public static int[] justificationValues;

    /**
     * Built on the first call and then cached; synchronized so that concurrent first calls build
     * only one array. With a count of 3 it holds {1, 2, 3}.
     */
    public static synchronized int[] getJustificationValues() {
        if (justificationValues == null) { justificationValues = createIdentityArray(3); }
        return justificationValues;
    }

    public static int[] matteTypeValues;

    public static synchronized int[] getMatteTypeValues() {
        if (matteTypeValues == null) { matteTypeValues = createIdentityArray(6); }
        return matteTypeValues;
    }

    public static int[] polystarValues;

    public static synchronized int[] getPolystarTypeValues() {
        if (polystarValues == null) { polystarValues = createIdentityArray(2); }
        return polystarValues;
    }

    public static int[] lineCapTypeValues;

    public static synchronized int[] getLineCapTypeValues() {
        if (lineCapTypeValues == null) { lineCapTypeValues = createIdentityArray(3); }
        return lineCapTypeValues;
    }

    public static int[] lineJoinTypeValues;

    public static synchronized int[] getLineJoinTypeValues() {
        if (lineJoinTypeValues == null) { lineJoinTypeValues = createIdentityArray(3); }
        return lineJoinTypeValues;
    }

    /**
     * Cloning means a caller that changes the returned array leaves the cached one intact.
     */
    public static int[] com$airbnb$lottie$model$DocumentData$Justification$s$values() {
        return getJustificationValues().clone();
    }

    public static int[] com$airbnb$lottie$model$content$PolystarShape$Type$s$values() {
        return getPolystarTypeValues().clone();
    }

    public static int[] com$airbnb$lottie$model$content$ShapeStroke$LineCapType$s$values() {
        return getLineCapTypeValues().clone();
    }

    public static int[] com$airbnb$lottie$model$content$ShapeStroke$LineJoinType$s$values() {
        return getLineJoinTypeValues().clone();
    }

    public static int[] com$airbnb$lottie$model$layer$Layer$MatteType$s$values() {
        return getMatteTypeValues().clone();
    }

    // Ordinals are 1-based: the array holds 1..count.
    public static int[] createIdentityArray(int count) { int[] arr = new int[count];
        for (int i = 0; i < count; i++) arr[i] = i + 1; return arr; }
}
