/*
 * Request task that GETs the base route for the request URI and returns the response body as raw
 * bytes. It swaps in the grabber client config, which has the vendor timeouts and adds only the
 * logging interceptor, in debug builds. It also merges an Accept header allowing any media type
 * into the base headers. A pass-through converter hands the bytes back without parsing them as
 * JSON.
 */
package com.fenvador.domainservices.network.rest.v1.request;

import android.support.annotation.NonNull;

import com.roxiemobile.networkingapi.network.http.HttpHeaders;
import com.roxiemobile.networkingapi.network.rest.CallResult;
import com.roxiemobile.networkingapi.network.rest.CallResultConverter;
import com.roxiemobile.networkingapi.network.rest.HttpResult;
import com.roxiemobile.networkingapi.network.rest.Task;
import com.roxiemobile.networkingapi.network.rest.config.HttpClientConfig;
import com.roxiemobile.networkingapi.network.rest.converter.PassThroughConverter;
import com.roxiemobile.networkingapi.network.rest.request.AbstractTask;
import com.roxiemobile.networkingapi.network.rest.request.VoidBody;
import com.roxiemobile.networkingapi.network.rest.routing.HttpRoute;
import com.fenvador.domainservices.network.rest.v1.config.GrabberHttpClientConfig;
import com.fenvador.domainservices.network.rest.v1.request.base.VendorAbstractTask;
import com.fenvador.domainservices.network.rest.v1.routing.RestApiRoute;

public class DownloadTask extends VendorAbstractTask<VoidBody, byte[]>
{
    // ------------------------------------------------------------------------
    // Static
    // ------------------------------------------------------------------------

    private static final HttpClientConfig CUSTOM_HTTP_CLIENT_CONFIG = new GrabberHttpClientConfig();

    /**
     * The headers are made read-only because this one static instance is merged into every
     * download request.
     */
    protected static final HttpHeaders CUSTOM_HTTP_HEADERS = HttpHeaders.readOnlyHttpHeaders(new HttpHeaders() {{
        add("Accept", "*/*");
    }});

    // ------------------------------------------------------------------------
    // Fields
    // ------------------------------------------------------------------------

    private static final CallResultConverter<byte[], byte[]> CONVERTER = new PassThroughConverter();

    // ------------------------------------------------------------------------
    // Constructors
    // ------------------------------------------------------------------------

    private DownloadTask(@NonNull Builder builder) {
        // All state comes from the base builder. This task adds no fields of its own.
        super(builder);

    }

    // ------------------------------------------------------------------------
    // Overrides/Overloads
    // ------------------------------------------------------------------------

    @Override
    protected HttpResult callExecute()
    {
        // Uses the base route over the request entity's URI, so the download address comes
        // entirely from that URI.
        HttpRoute route = RestApiRoute.BASE(requestEntity().uri());
        return newClient().get(newRequestEntity(route));
    }

    @NonNull
    @Override
    protected HttpClientConfig httpClientConfig() {
        // Replaces the base task's client config, so downloads do not get the user-agent or gzip
        // interceptors from the extractor config.
        return CUSTOM_HTTP_CLIENT_CONFIG;
    }

    @NonNull
    @Override
    protected HttpHeaders httpHeaders() {
        // Merges the custom Accept header with the base task's headers. Which value wins for a
        // duplicate header name is decided by mergeHttpHeaders.
        return HttpHeaders.mergeHttpHeaders(CUSTOM_HTTP_HEADERS, super.httpHeaders());
    }

    @Override
    protected CallResult<byte[]> onSuccess(CallResult<byte[]> httpResult)
    {
        // The pass-through converter returns the body as bytes rather than parsing it.
        return CONVERTER.convert(httpResult);
    }

    @Override
    protected Builder newBuilder() {
        // Returns a builder seeded from this task so the download can be changed and rebuilt.
        return new Builder(this);
    }

    // ------------------------------------------------------------------------
    // Classes
    // ------------------------------------------------------------------------

    public static final class Builder extends AbstractTask.Builder<VoidBody, byte[], Builder>
    {
        public Builder() {

        }

        /**
         * Seeds the builder from an existing task. This is the path newBuilder() uses.
         */
        public Builder(@NonNull DownloadTask task) {
            super(task);

        }

        @NonNull
        @Override
        protected Task<VoidBody, byte[]> newTask() {
            // The constructor is private, so this is the only way to create the task.
            return new DownloadTask(this);
        }
    }
}
