// Stand-in for RoxieMobile's androidcommons (no registry here serves it), written from its callers.
package com.roxiemobile.androidcommons.util;

public final class ArrayUtils {
    private ArrayUtils() {}

    public static boolean isNotEmpty(byte[] array) {
        return array != null && array.length > 0;
    }

    @SafeVarargs
    public static <T> T[] toArray(T... items) {
        return items;
    }
}
