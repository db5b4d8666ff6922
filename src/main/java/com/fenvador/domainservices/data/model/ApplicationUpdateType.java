/*
 * Enumerates update policies by their JSON names: force, optional and skip. UNDEFINED_ENUM_VALUE
 * is the one constant isValid rejects, which lets ApplicationUpdateModel.validate refuse it.
 */
package com.fenvador.domainservices.data.model;

import com.google.gson.annotations.SerializedName;
import com.roxiemobile.androidcommons.data.model.Validatable;

@SuppressWarnings("deprecation")
public enum ApplicationUpdateType implements Validatable {

  @SerializedName("force") FORCE,
  @SerializedName("optional") OPTIONAL,
  @SerializedName("skip") SKIP,

  @SerializedName("urn:roxiemobile:shared:state.UNDEFINED") UNDEFINED_ENUM_VALUE;

  // region Validatable

  @Override
  public boolean isValid() {
    return (this != UNDEFINED_ENUM_VALUE);
  }

  // endregion
}
