// Stand-in for RoxieMobile's androidcommons (no registry here serves it): hands on to
// commons-validator, whose option 8L is ALLOW_LOCAL_URLS. The reserved test domain "example"
// (RFC 2606), which the app's hosts use, counts as a top-level domain.
package com.roxiemobile.androidcommons.data.validator;

import java.util.Collections;
import org.apache.commons.validator.routines.DomainValidator;

public class UrlValidator {
    private final org.apache.commons.validator.routines.UrlValidator mValidator;

    public UrlValidator(String[] schemes, long options) {
        boolean allowLocal = (options & org.apache.commons.validator.routines.UrlValidator.ALLOW_LOCAL_URLS) != 0;
        DomainValidator domains = DomainValidator.getInstance(allowLocal, Collections.singletonList(
                new DomainValidator.Item(DomainValidator.ArrayType.GENERIC_PLUS, new String[] {"example"})));
        mValidator = new org.apache.commons.validator.routines.UrlValidator(schemes, null, options, domains);
    }

    public boolean isValid(String value) {
        return mValidator.isValid(value);
    }
}
