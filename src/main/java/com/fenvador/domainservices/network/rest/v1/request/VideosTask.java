/*
 * Lists all videos page by page with a GET request to the VIDEOS route, built from the request URI
 * plus the offset and count inherited from PaginatedListTask. Unlike the category, channel, actor
 * and tag variants it needs no extra id, so its Builder adds no fields or checks. It overrides
 * onSuccess to run the byte result through a shared converter that produces a Gson JsonObject.
 */
package com.fenvador.domainservices.network.rest.v1.request;

import android.support.annotation.NonNull;

import com.google.gson.JsonObject;
import com.roxiemobile.networkingapi.network.rest.CallResult;
import com.roxiemobile.networkingapi.network.rest.CallResultConverter;
import com.roxiemobile.networkingapi.network.rest.HttpResult;
import com.roxiemobile.networkingapi.network.rest.Task;
import com.roxiemobile.networkingapi.network.rest.request.VoidBody;
import com.roxiemobile.networkingapi.network.rest.routing.HttpRoute;
import com.fenvador.domainservices.network.rest.v1.converter.VendorJsonObjectConverter;
import com.fenvador.domainservices.network.rest.v1.request.base.PaginatedListTask;
import com.fenvador.domainservices.network.rest.v1.routing.RestApiRoute;

public class VideosTask extends PaginatedListTask {

    // Private Constants

    private static final CallResultConverter<byte[], JsonObject> CONVERTER = new VendorJsonObjectConverter();


    // Constructors

    protected VideosTask(@NonNull Builder builder) {
        super(builder);
    }


    // Abstract Methods

    @Override
    protected HttpResult callExecute() {
        HttpRoute route = RestApiRoute.VIDEOS(requestEntity().uri(), offset(), count());
        // Only offset and count shape the page; no filter id goes into the route.
        return newClient().get(newRequestEntity(route));
    }

    @Override
    protected CallResult<JsonObject> onSuccess(CallResult<byte[]> httpResult) {
        // Replaces the inherited success handling with this class's own converter instance.
        return CONVERTER.convert(httpResult);
    }


    // Overridden Methods

    @Override
    protected Builder newBuilder() {
        // Copies this task's paging settings into a new Builder.
        return new Builder(this);
    }

    // Builder

    public static final class Builder extends PaginatedListTask.Builder<Builder> {

        // Constructors

        public Builder() {
        }

        public Builder(@NonNull VideosTask task) {
            super(task);
        }


        // Overridden Methods

        @NonNull
        @Override
        protected Task<VoidBody, JsonObject> newTask() {
            return new VideosTask(this);
        }
    }
}
