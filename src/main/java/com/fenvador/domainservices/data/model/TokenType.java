/*
 * Lists the token types with their JSON names and reports, through Validatable, whether a value is
 * a real type. UNDEFINED_ENUM_VALUE is the only value that isValid rejects.
 */
package com.fenvador.domainservices.data.model;

import com.google.gson.annotations.SerializedName;
import com.roxiemobile.androidcommons.data.model.Validatable;

public enum TokenType implements Validatable {

    // Enumerated values
    // ----------------------------------------------------------------------

    @SerializedName("basic")    BASIC,
    @SerializedName("digest")   DIGEST,
    @SerializedName("bearer")   BEARER,

    @SerializedName("urn:roxiemobile:shared:state.UNDEFINED")
    UNDEFINED_ENUM_VALUE,;


    // Constructors
    // ----------------------------------------------------------------------

    private TokenType() {
        // Nothing
    }


    // Validatable interface
    // ----------------------------------------------------------------------

    @Override
    public boolean isValid() {
        // The identity comparison is exact for enum constants: BEARER gives true and
        // UNDEFINED_ENUM_VALUE gives false.
        return this != UNDEFINED_ENUM_VALUE;
    }
}
