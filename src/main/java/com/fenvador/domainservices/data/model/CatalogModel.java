/*
 * Holds a catalog entry, a title and a link, as an immutable value read from JSON.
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
public abstract class CatalogModel extends AbstractImmutableModel {

  @Override
  public void validate() {
    super.validate();
    // After the base checks, the title must be non-empty and the link's string form must satisfy
    // the validator. That validator is built for the http and https schemes, so other link schemes
    // are checked against those two.
    Expect.expectNotEmpty(getTitle(), "title is empty");
    Expect.expectTrue(VALIDATOR.isValid(getLink().toString()), "link is invalid");
  }

  @SerializedName("title")
  public abstract String getTitle();

  @SerializedName("link")
  public abstract URI getLink();

  private static final UrlValidator VALIDATOR = new UrlValidator(new String[] {"http", "https"}, 8L);

}
