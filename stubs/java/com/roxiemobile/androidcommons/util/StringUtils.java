// Stand-in for RoxieMobile's androidcommons (no registry here serves it), written from its callers.
package com.roxiemobile.androidcommons.util;

public final class StringUtils {
    private StringUtils() {}

    public static boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }

    public static boolean isAllNotEmpty(CharSequence[] values) {
        if (values == null) {
            return false;
        }
        for (CharSequence value : values) {
            if (isEmpty(value)) {
                return false;
            }
        }
        return true;
    }
}
