/*
 * Wraps the optional application update settings carried in a configuration payload as an
 * immutable value.
 */
package com.fenvador.domainservices.data.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.fenvador.domainservices.data.model.abstractions.AbstractImmutableModel;

import org.immutables.gson.Gson;
import org.immutables.value.Value;

@Value.Immutable
@Gson.TypeAdapters(emptyAsNulls = true)
@SuppressWarnings("deprecation")
public abstract class FirebaseConfigurationModel extends AbstractImmutableModel {

  /**
   * Adds no rules beyond the base checks.
   */
  @Override
  public void validate() {
    super.validate();
  }

  /**
   * Marked nullable, so a payload without application_update builds with null here rather than
   * failing as a missing attribute.
   */
  @SerializedName("application_update")
  @Nullable
  public abstract ApplicationUpdateModel getApplicationUpdate();

}
