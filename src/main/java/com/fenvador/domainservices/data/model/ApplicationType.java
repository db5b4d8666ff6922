/*
 * Enumerates the application kinds by their JSON names. UNDEFINED_ENUM_VALUE is a marker constant,
 * and isValid reports it as the only invalid value.
 */
package com.fenvador.domainservices.data.model;

import com.google.gson.annotations.SerializedName;
import com.roxiemobile.androidcommons.data.model.Validatable;

@SuppressWarnings("deprecation")
public enum ApplicationType implements Validatable {

  @SerializedName("application") APPLICATION,
  @SerializedName("game") GAME,

  @SerializedName("urn:roxiemobile:shared:state.UNDEFINED") UNDEFINED_ENUM_VALUE;

  // region Validatable

  @Override
  public boolean isValid() {
    return (this != UNDEFINED_ENUM_VALUE);
  }

  // endregion
}
