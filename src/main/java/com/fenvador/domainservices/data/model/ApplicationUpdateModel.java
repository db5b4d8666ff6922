/*
 * Pairs an update policy with the application it concerns, as an immutable value read from JSON.
 */
package com.fenvador.domainservices.data.model;

import com.google.gson.annotations.SerializedName;
import com.roxiemobile.androidcommons.diagnostics.Expect;
import com.fenvador.domainservices.data.model.abstractions.AbstractImmutableModel;

import org.immutables.gson.Gson;
import org.immutables.value.Value;

@Value.Immutable
@Gson.TypeAdapters(emptyAsNulls = true)
@SuppressWarnings("deprecation")
public abstract class ApplicationUpdateModel extends AbstractImmutableModel {

  @Override
  public void validate() {
    super.validate();
    Expect.expectTrue(getType().isValid(), "type is invalid");
  }

  @SerializedName("type")
  @Value.Default
  public ApplicationUpdateType getType() {
    // Used when the JSON has no type key, so an update with no stated policy is treated as
    // OPTIONAL.
    return ApplicationUpdateType.OPTIONAL;
  }

  @SerializedName("application")
  public abstract ApplicationModel getApplication();

}
