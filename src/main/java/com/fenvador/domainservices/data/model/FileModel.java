/*
 * Describes a downloadable file as an immutable value read from JSON: a title, a link and an HD
 * flag.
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
public abstract class FileModel extends AbstractImmutableModel {

  /**
   * Runs the base checks, then requires a non-empty title and a link whose string form passes the
   * http/https validator.
   */
  @Override
  public void validate() {
    super.validate();
    Expect.expectNotEmpty(getTitle(), "title is empty");
    Expect.expectTrue(VALIDATOR.isValid(getLink().toString()), "link is invalid");
  }

  @SerializedName("title")
  public abstract String getTitle();

  @SerializedName("link")
  public abstract URI getLink();

  /**
   * Defaults to false when is_hd is absent from the JSON, so only an explicit true marks a file as
   * HD.
   */
  @SerializedName("is_hd")
  @Value.Default
  public boolean isHD() {
    return false;
  }

  private static final UrlValidator VALIDATOR = new UrlValidator(new String[] {"http", "https"}, 8L);

}
