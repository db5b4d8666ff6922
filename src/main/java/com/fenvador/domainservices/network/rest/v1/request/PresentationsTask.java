/*
 * Builds and runs a POST request that sends a byte-array body to the BASE route and turns the
 * response bytes into a Gson JsonObject. A Builder collects the request settings and creates the
 * task through newTask. callExecute builds the route from the request entity's URI and posts
 * through a client set up with the extractor config that httpClientConfig returns. onSuccess
 * passes the byte result through a converter shared by all instances.
 */
package com.fenvador.domainservices.network.rest.v1.request;

import android.support.annotation.NonNull;

import com.google.gson.JsonObject;
import com.roxiemobile.networkingapi.network.rest.CallResult;
import com.roxiemobile.networkingapi.network.rest.CallResultConverter;
import com.roxiemobile.networkingapi.network.rest.HttpResult;
import com.roxiemobile.networkingapi.network.rest.Task;
import com.roxiemobile.networkingapi.network.rest.config.HttpClientConfig;
import com.roxiemobile.networkingapi.network.rest.request.AbstractTask;
import com.roxiemobile.networkingapi.network.rest.request.ByteArrayBody;
import com.roxiemobile.networkingapi.network.rest.routing.HttpRoute;
import com.fenvador.domainservices.network.rest.v1.config.ExtractorHttpClientConfig;
import com.fenvador.domainservices.network.rest.v1.converter.VendorJsonObjectConverter;
import com.fenvador.domainservices.network.rest.v1.request.base.VendorAbstractTask;
import com.fenvador.domainservices.network.rest.v1.routing.RestApiRoute;

public final class PresentationsTask extends VendorAbstractTask<ByteArrayBody, JsonObject> {

    // Private Constants

    private static final HttpClientConfig CUSTOM_HTTP_CLIENT_CONFIG = new ExtractorHttpClientConfig();
    /**
     * Shared by all instances; onSuccess hands the byte-to-JsonObject conversion to it.
     */
    private static final CallResultConverter<byte[], JsonObject> CONVERTER = new VendorJsonObjectConverter();


    // Constructors

    protected PresentationsTask(@NonNull Builder builder) {
        super(builder);
    }


    // Abstract Methods

    @Override
    protected HttpResult callExecute() {
        HttpRoute route = RestApiRoute.BASE(requestEntity().uri());
        // Sent as POST to the route built just above; the URI from requestEntity() only seeds that
        // route.
        return newClient().post(newRequestEntity(route));
    }

    @NonNull
    @Override
    protected HttpClientConfig httpClientConfig() {
        return CUSTOM_HTTP_CLIENT_CONFIG;
    }

    @Override
    protected CallResult<JsonObject> onSuccess(CallResult<byte[]> httpResult) {
        return CONVERTER.convert(httpResult);
    }


    // Overridden Methods

    @Override
    protected Builder newBuilder() {
        // Copies this task's settings into a new Builder, so a changed variant can be built and
        // this instance is left alone.
        return new Builder(this);
    }

    // Builder

    public static final class Builder extends AbstractTask.Builder<ByteArrayBody, JsonObject, Builder> {

        // Constructors

        public Builder() {
        }

        public Builder(@NonNull PresentationsTask task) {
            super(task);
        }


        // Overridden Methods

        @NonNull
        @Override
        protected Task<ByteArrayBody, JsonObject> newTask() {
            return new PresentationsTask(this);
        }
    }
}
