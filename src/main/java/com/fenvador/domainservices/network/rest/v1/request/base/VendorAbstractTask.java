/*
 * Common base for this API's tasks. It gives every subclass one shared HTTP client configuration
 * and puts a fixed Accept header ahead of the headers inherited from the parent task.
 */
package com.fenvador.domainservices.network.rest.v1.request.base;

import android.support.annotation.NonNull;

import com.roxiemobile.networkingapi.network.http.HttpHeaders;
import com.roxiemobile.networkingapi.network.rest.HttpBody;
import com.roxiemobile.networkingapi.network.rest.config.HttpClientConfig;
import com.roxiemobile.networkingapi.network.rest.request.AbstractTask;
import com.roxiemobile.networkingapi.network.rest.request.TaskBuilder;
import com.fenvador.domainservices.network.rest.v1.config.VendorDefaultHttpClientConfig;

@SuppressWarnings("WeakerAccess")
public abstract class VendorAbstractTask<Ti extends HttpBody, To> extends AbstractTask<Ti, To> {

  // Protected Constructors

  protected VendorAbstractTask(@NonNull TaskBuilder<Ti, To> builder) {
    super(builder);
  }

  // Protected Methods

  @NonNull
  @Override
  protected HttpClientConfig httpClientConfig() {
    return VENDOR_DEFAULT_HTTP_CLIENT_CONFIG;
  }

  @NonNull
  @Override
  protected HttpHeaders httpHeaders() {
    // The read-only default headers are passed first and the parent's headers second;
    // mergeHttpHeaders combines the two sets.
    return HttpHeaders.mergeHttpHeaders(DEFAULT_HTTP_HEADERS, super.httpHeaders());
  }

  // Private Static Fields

  private static final HttpClientConfig VENDOR_DEFAULT_HTTP_CLIENT_CONFIG = new VendorDefaultHttpClientConfig();

  /**
   * Built once through an anonymous subclass initializer, then wrapped read-only so no task can
   * change the shared headers.
   */
  private static final HttpHeaders DEFAULT_HTTP_HEADERS = HttpHeaders.readOnlyHttpHeaders(new HttpHeaders() {{
    // Lists the versioned vendor media type first, with plain JSON as the alternative.
    add("Accept", "application/vnd.dreamwalker.v1+json, application/json");
  }});
}
