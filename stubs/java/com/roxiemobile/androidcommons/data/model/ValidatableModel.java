// Stand-in for RoxieMobile's androidcommons (no registry here serves it), written from its callers.
package com.roxiemobile.androidcommons.data.model;

import com.roxiemobile.androidcommons.diagnostics.ExpectationException;
import java.io.Serializable;

/** A model that checks itself: validate() throws ExpectationException when it does not hold. */
public abstract class ValidatableModel implements Validatable, Serializable {

    /** Whether the model is to be validated again after it was read; the app's models say no. */
    public boolean isShouldPostValidate() {
        return true;
    }

    public void validate() {
    }

    @Override
    public boolean isValid() {
        try {
            validate();
            return true;
        }
        catch (ExpectationException e) {
            return false;
        }
    }
}
