/*
 * Base class for immutable value models. These models validate while the generated object is being
 * built, not in a later post-validation pass. The Immutables check hook calls validate() and
 * rethrows any failed expectation as a Gson JsonSyntaxException, so invalid field values fail the
 * parse the same way malformed JSON would.
 */
package com.fenvador.domainservices.data.model.abstractions;

import com.google.gson.JsonSyntaxException;
import com.roxiemobile.androidcommons.data.model.ValidatableModel;
import com.roxiemobile.androidcommons.diagnostics.ExpectationException;

import org.immutables.value.Value;

public abstract class AbstractImmutableModel extends ValidatableModel
{
    // ------------------------------------------------------------------------
    // Implements: ValidatableModel
    // ------------------------------------------------------------------------

    @Override
    public boolean isShouldPostValidate() {
        // Returns false because check() already runs validate() during construction, so there is
        // nothing left to validate afterwards.
        return false;
    }

    // ------------------------------------------------------------------------
    // Methods
    // ------------------------------------------------------------------------

    @Value.Check
    protected final void check() {
        try {
            // Immutables invokes @Value.Check methods on each newly built instance, so every
            // subclass's validate() runs here.
            validate();
        }
        catch (ExpectationException e) {
            // Report failed expectations as a JSON syntax error
            throw new JsonSyntaxException(e.getMessage(), e);
        }
    }
}
