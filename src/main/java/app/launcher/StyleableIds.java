/*
 * Holds public static int tables, one per field, with nothing but the values themselves. The first
 * three arrays are filled by their declarations. The rest are filled by the static block, which
 * runs after those initializers when the class is first initialized. Each of those blank final
 * fields must be assigned exactly once there, or the class does not compile. Every array lists its
 * values in strictly ascending order, without repeats.
 */
package app.launcher;

public final class StyleableIds {
    /**
     * Only the reference is final: any caller can overwrite an element, and every other reader of
     * the same array then sees the changed value.
     */
    public static final int[] scrollbarAttrs = {2130969082, 2130969083};
    /**
     * The two largest values here, 2130969268 and 2130969271, also appear in toolbarAttrs,
     * paddingAttrs, tileAttrs, borderAttrs and headerAttrs.
     */
    public static final int[] recyclerAttrs = {16843840, 2130968644, 2130968655, 2130968656, 2130968657,
            2130968658, 2130968659, 2130968661, 2130968662, 2130968663, 2130968948, 2130969268, 2130969271};
    public static final int[] toolbarAttrs = {16842804, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968709,
            2130968710, 2130968711, 2130968712, 2130968714, 2130968715, 2130968716, 2130968718, 2130968719, 2130968720,
            2130968721, 2130968722, 2130968723, 2130968724, 2130968729, 2130968730, 2130968731, 2130968733, 2130968738,
            2130968739, 2130968740, 2130968741, 2130968742, 2130968743, 2130968744, 2130968879, 2130968958, 2130968970,
            2130968974, 2130969249, 2130969268, 2130969271, 2130969275, 2130969382, 2130969386};
    public static final int[] viewAttrs;
    public static final int[] dividerAttrs;
    public static final int[] paddingAttrs;
    public static final int[] lineAttrs;
    public static final int[] spanAttrs;
    public static final int[] pairAttrs;
    public static final int[] focusAttrs;
    public static final int[] tileAttrs;
    public static final int[] stateAttrs;
    public static final int[] chipAttrs;
    public static final int[] cardAttrs;
    public static final int[] gestureAttrs;
    public static final int[] headerAttrs;
    public static final int[] slotAttrs;
    public static final int[] sheetAttrs;
    public static final int[] fabAttrs;
    public static final int[] paletteAttrs;
    public static final int[] sizeLimitAttrs;
    public static final int[] gradientAttrs;
    public static final int[] accentAttrs;
    public static final int[] tabAttrs;
    public static final int[] iconAttrs;
    public static final int[] borderAttrs;
    public static final int[] overlayAttrs;
    public static final int[] marginAttrs;

    static {
        // Inserting a value into any array shifts the index of every later element, and keeping
        // the ascending order means placing a new value between its neighbours rather than
        // appending it.
        viewAttrs = new int[]{2130968708, 2130968725, 2130968726, 2130968727, 2130969264, 2130969281,
                2130969282};
        dividerAttrs = new int[]{2130968653, 2130968654};
        paddingAttrs = new int[]{16842766, 2130968644, 2130968645, 2130968664, 2130968868, 2130968879,
                2130968904, 2130968905, 2130968958, 2130968968, 2130969149, 2130969231, 2130969249, 2130969268,
                2130969271, 2130969275, 2130969441};
        // lineAttrs holds only the first value of dividerAttrs.
        lineAttrs = new int[]{2130968653};
        spanAttrs = new int[]{2130969005, 2130969088};
        pairAttrs = new int[]{16843017, 16843264, 2130968945};
        // focusAttrs is one of five one-element arrays, together with lineAttrs, fabAttrs,
        // accentAttrs and iconAttrs.
        focusAttrs = new int[]{16843296};
        tileAttrs = new int[]{16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968644,
                2130968645, 2130968802, 2130968868, 2130968969, 2130968971, 2130968972, 2130968973, 2130968975,
                2130968976, 2130969249, 2130969268, 2130969271, 2130969310, 2130969311};
        stateAttrs = new int[]{16843277, 2130968826, 2130968827, 2130968828, 2130968829, 2130969238, 2130969467,
                2130969468, 2130969469};
        chipAttrs = new int[]{16843191, 16843192, 16843193, 16843194, 2130968989, 2130968998, 2130968999,
                2130969006, 2130969007, 2130969011};
        // cardAttrs and gestureAttrs contain the same two values but are separate arrays, so a
        // write to one leaves the other unchanged.
        cardAttrs = new int[]{2130968694, 2130969442};
        gestureAttrs = new int[]{2130968694, 2130969442};
        // headerAttrs is exactly the pair shared by recyclerAttrs, toolbarAttrs, paddingAttrs,
        // tileAttrs and borderAttrs.
        headerAttrs = new int[]{2130969268, 2130969271};
        // slotAttrs is sheetAttrs without its first value.
        slotAttrs = new int[]{16844159, 2130969087};
        sheetAttrs = new int[]{16842804, 16844159, 2130969087};
        fabAttrs = new int[]{2130968660};
        paletteAttrs = new int[]{2130968797, 2130968798, 2130968799, 2130968800, 2130968801, 2130968803, 2130968804,
                2130968805, 2130968806, 2130968807};
        // sizeLimitAttrs, paddingAttrs and borderAttrs share the first value 16842766.
        sizeLimitAttrs = new int[]{16842766, 16842788, 16843078, 16843486, 16843487, 2130968950, 2130968951, 2130969014,
                2130969015, 2130969390, 2130969391, 2130969392, 2130969396, 2130969397, 2130969398, 2130969426,
                2130969427, 2130969428, 2130969429};
        gradientAttrs = new int[]{16843039, 2130968608, 2130968620, 2130968641, 2130968644, 2130968645,
                2130968868, 2130969145};
        // accentAttrs holds only the second value of cardAttrs and gestureAttrs.
        accentAttrs = new int[]{2130969442};
        tabAttrs = new int[]{16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
                16843108, 16843692, 16844165, 2130968935, 2130968943, 2130969357, 2130969385};
        iconAttrs = new int[]{2130969383};
        // borderAttrs is the longest table here, and it also contains the shared pair 2130969268
        // and 2130969271.
        borderAttrs = new int[]{16842766, 16842906, 16843088, 2130968670, 2130968671, 2130968672, 2130968673,
                2130968674, 2130968675, 2130968676, 2130968677, 2130968678, 2130968679, 2130968680, 2130968808,
                2130968809, 2130968810, 2130968811, 2130968812, 2130968813, 2130968871, 2130968872, 2130968873,
                2130968874, 2130968875, 2130968876, 2130968880, 2130968881, 2130968882, 2130968883, 2130968884,
                2130968885, 2130968886, 2130968954, 2130968955, 2130968956, 2130968957, 2130968961, 2130968962,
                2130968963, 2130968964, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969219,
                2130969220, 2130969221, 2130969227, 2130969228, 2130969229, 2130969268, 2130969271, 2130969296,
                2130969297, 2130969298, 2130969299, 2130969300, 2130969318, 2130969319, 2130969320};
        overlayAttrs = new int[]{16842804, 2130968877, 2130968878};
        // marginAttrs starts with the same value as overlayAttrs, sheetAttrs and toolbarAttrs.
        marginAttrs = new int[]{16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968644};
    }
}
