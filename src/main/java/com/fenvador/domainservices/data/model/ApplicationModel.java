/*
 * Describes a published application as an immutable value read from JSON: an id, a type, a
 * version, a build number and a download link. validate runs the base checks first and then the
 * field rules. type falls back to APPLICATION when the JSON omits it.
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
@SuppressWarnings("deprecation")
public abstract class ApplicationModel extends AbstractImmutableModel {

  /**
   * Checks run in this order: base checks, type, version, build, then link. Build 0 fails its
   * check while build 1 passes.
   */
  @Override
  public void validate() {
    super.validate();
    Expect.expectTrue(getType().isValid(), "type is invalid");
    Expect.expectNotBlank(getVersion(), "version is empty");
    Expect.expectTrue((getBuild() > 0), "build is less or equal to 0");
    // The link is checked through its string form against a validator built for the http and https
    // schemes.
    Expect.expectTrue(VALIDATOR.isValid(getLink().toString()), "link is invalid");
  }

  @SerializedName("id")
  public abstract String getId();

  @SerializedName("type")
  @Value.Default
  public ApplicationType getType() {
    // Immutables uses this value when the builder was never given a type.
    return ApplicationType.APPLICATION;
  }

  @SerializedName("version")
  public abstract String getVersion();

  @SerializedName("build")
  public abstract int getBuild();

  @SerializedName("link")
  public abstract URI getLink();

  private static final UrlValidator VALIDATOR = new UrlValidator(new String[] {"http", "https"}, 8L);

}
