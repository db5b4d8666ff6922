// Stand-in for RoxieMobile's androidcommons (no registry here serves it), written from its callers.
package com.roxiemobile.androidcommons.diagnostics;

import com.roxiemobile.androidcommons.util.StringUtils;

/** Checks of outside data: a failed check throws ExpectationException. */
public final class Expect {
    private Expect() {}

    public static void expectTrue(boolean condition, String message) {
        if (!condition) {
            throw new ExpectationException(message);
        }
    }

    public static void expectNotEmpty(CharSequence value, String message) {
        expectTrue(!StringUtils.isEmpty(value), message);
    }

    public static void expectNotBlank(CharSequence value, String message) {
        expectTrue(value != null && value.toString().trim().length() > 0, message);
    }
}
