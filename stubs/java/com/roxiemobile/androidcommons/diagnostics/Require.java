// Stand-in for RoxieMobile's androidcommons (no registry here serves it), written from its callers.
package com.roxiemobile.androidcommons.diagnostics;

import com.roxiemobile.androidcommons.util.StringUtils;

/** Checks of the program's own arguments and state: a failed check is a programming error. */
public final class Require {
    private Require() {}

    public static void requireTrue(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void requireNotNull(Object value, String message) {
        requireTrue(value != null, message);
    }

    public static void requireNull(Object value, String message) {
        requireTrue(value == null, message);
    }

    public static void requireNotEmpty(CharSequence value, String message) {
        requireTrue(!StringUtils.isEmpty(value), message);
    }
}
