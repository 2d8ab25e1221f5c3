package app.launcher;

/** The operations of MessageBase.dynamicMethod, numbered from 1 in this order. */
public enum MethodToInvoke {
    NEW_MUTABLE_INSTANCE, NEW_BUILDER, BUILD_MESSAGE_INFO, GET_DEFAULT_INSTANCE, GET_PARSER,
    GET_MEMOIZED_IS_INITIALIZED, SET_MEMOIZED_IS_INITIALIZED;

    /** The case in a message's dynamicMethod switch for each operation number less 1. */
    public static final int[] SWITCH_MAP = {1, 2, 3, 4, 5, 6, 7};
}
