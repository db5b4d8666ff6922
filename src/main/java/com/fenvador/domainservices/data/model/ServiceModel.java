/*
 * Models a titled service link as an abstract value type, for which Immutables generates the
 * concrete class and Gson adapters. After the base checks, validate requires a non-empty title and
 * a link accepted by a URL validator that is built once and shared.
 */
package com.fenvador.domainservices.data.model;

import com.google.gson.annotations.SerializedName;
import com.roxiemobile.androidcommons.data.validator.UrlValidator;
import com.roxiemobile.androidcommons.diagnostics.Expect;
import com.fenvador.domainservices.data.model.abstractions.AbstractImmutableModel;

import java.net.URI;

import org.immutables.gson.Gson;
import org.immutables.value.Value;

@Value.Immutable
@Gson.TypeAdapters(emptyAsNulls = true)
public abstract class ServiceModel extends AbstractImmutableModel {

    // Fields
    // ----------------------------------------------------------------------

    private static final UrlValidator VALIDATOR = new UrlValidator(new String[] { "http", "https" }, 8L);

    // Public properties
    // ----------------------------------------------------------------------

    @SerializedName("title")
    public abstract String getTitle();

    @SerializedName("link")
    public abstract URI getLink();


    // Validatable interface
    // ----------------------------------------------------------------------

    @Override
    public void validate() {
        super.validate();

        // Additional checks
        Expect.expectNotEmpty(getTitle(), "title is empty");
        // The URI is passed to the validator in its string form. The validator is configured with
        // the http and https schemes.
        Expect.expectTrue(VALIDATOR.isValid(getLink().toString()), "link is invalid");
    }
}
