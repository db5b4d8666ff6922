/*
 * Models a user account as an abstract value type from which Immutables generates the concrete
 * class and Gson adapters. validate requires a positive id and a non-empty username and email. The
 * premium flag is not checked.
 */
package com.fenvador.domainservices.data.model;

import com.google.gson.annotations.SerializedName;
import com.roxiemobile.androidcommons.diagnostics.Expect;
import com.fenvador.domainservices.data.model.abstractions.AbstractImmutableModel;

import org.immutables.gson.Gson;
import org.immutables.value.Value;

@Value.Immutable
@Gson.TypeAdapters(emptyAsNulls = true)
public abstract class UserAccountModel extends AbstractImmutableModel {

    // Public properties
    // ----------------------------------------------------------------------

    @SerializedName("id")
    public abstract int getId();

    @SerializedName("username")
    public abstract String getUsername();

    @SerializedName("email")
    public abstract String getEmail();

    @Value.Default @SerializedName("is_premium")
    public boolean isPremium() {
        // isPremium is false whenever is_premium is not set.
        return false;
    }


    // Validatable interface
    // ----------------------------------------------------------------------

    @Override
    public void validate() {
        // After the base checks, id 1 passes, while id 0 or below fails with the "less or equal to
        // 0" message.
        super.validate();

        // Additional checks
        Expect.expectTrue(getId() > 0, "id is less or equal to 0");
        Expect.expectNotEmpty(getUsername(), "username is empty");
        Expect.expectNotEmpty(getEmail(), "email is empty");
    }
}
