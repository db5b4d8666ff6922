/*
 * Models a token response as an abstract value type with a generated immutable class and Gson
 * adapters. validate requires a non-empty access token and a token type other than the undefined
 * value. The refresh token and the expiry are left unchecked.
 */
package com.fenvador.domainservices.data.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.roxiemobile.androidcommons.diagnostics.Expect;
import com.fenvador.domainservices.data.model.abstractions.AbstractImmutableModel;

import org.immutables.gson.Gson;
import org.immutables.value.Value;

@Value.Immutable
@Gson.TypeAdapters(emptyAsNulls = true)
public abstract class TokenModel extends AbstractImmutableModel {

    // Public properties
    // ----------------------------------------------------------------------

    @SerializedName("access_token")
    public abstract String getAccessToken();

    @SerializedName("token_type")
    public abstract TokenType getType();

    @Nullable
    @SerializedName("refresh_token")
    public abstract String getRefreshToken();

    @Value.Default @SerializedName("expires_in")
    public int getExpiresIn() {
        // Returns -1 when expires_in is not set, and validate accepts that value.
        return -1;
    }


    // Validatable interface
    // ----------------------------------------------------------------------

    @Override
    public void validate() {
        super.validate();

        // Additional checks
        Expect.expectNotEmpty(getAccessToken(), "accessToken is empty");
        // A type of UNDEFINED_ENUM_VALUE reports isValid as false, so it fails this check.
        Expect.expectTrue(getType().isValid(), "type is invalid");
    }
}
