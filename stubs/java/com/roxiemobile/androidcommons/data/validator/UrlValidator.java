// Stand-in for RoxieMobile's androidcommons (no registry here serves it): hands on to
// commons-validator, whose option 8L is ALLOW_LOCAL_URLS.
package com.roxiemobile.androidcommons.data.validator;

public class UrlValidator {
    private final org.apache.commons.validator.routines.UrlValidator mValidator;

    public UrlValidator(String[] schemes, long options) {
        mValidator = new org.apache.commons.validator.routines.UrlValidator(schemes, options);
    }

    public boolean isValid(String value) {
        return mValidator.isValid(value);
    }
}
