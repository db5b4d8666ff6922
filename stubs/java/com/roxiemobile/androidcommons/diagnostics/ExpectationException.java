// Stand-in for RoxieMobile's androidcommons (no registry here serves it), written from its callers.
package com.roxiemobile.androidcommons.diagnostics;

/** Thrown by Expect when data that came from outside does not hold what it must. */
public class ExpectationException extends RuntimeException {
    public ExpectationException(String message) {
        super(message);
    }
}
