/*
 * Five public int arrays shared as static constants, used as the values stand. The arrays can be
 * written to, so any change is seen by every reader, and groups A and E share their first value.
 */
package app.launcher;

public final class AttributeIds {
    public static final int[] attrsGroupA = {16843173, 16843551, 2130968616};
    public static final int[] attrsGroupB = {2130968936, 2130968937, 2130968938, 2130968939, 2130968940, 2130968941};
    public static final int[] attrsGroupC = {16844082, 16844083, 16844095, 16844143, 16844144, 2130968934, 2130968942, 2130968943, 2130968944, 2130969440};
    public static final int[] attrsGroupD = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
    public static final int[] attrsGroupE = {16843173, 16844052};
}
