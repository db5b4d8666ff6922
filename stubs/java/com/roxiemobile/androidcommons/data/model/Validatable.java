// Stand-in for RoxieMobile's androidcommons (no registry here serves it), written from its callers.
package com.roxiemobile.androidcommons.data.model;

public interface Validatable {
    boolean isValid();
}
