/*
 * Request task that POSTs to the logout route for the request URI without a request body and
 * parses the reply into a JsonObject with the vendor JSON converter. Tasks come from Builder, and
 * newBuilder() copies a task back into a builder for rebuilding.
 */
package com.fenvador.domainservices.network.rest.v1.request;

import android.support.annotation.NonNull;

import com.google.gson.JsonObject;
import com.roxiemobile.networkingapi.network.rest.CallResult;
import com.roxiemobile.networkingapi.network.rest.CallResultConverter;
import com.roxiemobile.networkingapi.network.rest.HttpResult;
import com.roxiemobile.networkingapi.network.rest.Task;
import com.roxiemobile.networkingapi.network.rest.request.AbstractTask;
import com.roxiemobile.networkingapi.network.rest.request.VoidBody;
import com.roxiemobile.networkingapi.network.rest.routing.HttpRoute;
import com.fenvador.domainservices.network.rest.v1.converter.VendorJsonObjectConverter;
import com.fenvador.domainservices.network.rest.v1.request.base.VendorAbstractTask;
import com.fenvador.domainservices.network.rest.v1.routing.RestApiRoute;

/**
 * The class is not final, but its constructor is private, so only Builder.newTask() can create it.
 */
public class LogoutTask extends VendorAbstractTask<VoidBody, JsonObject>
{
    private static final CallResultConverter<byte[], JsonObject> CONVERTER = new VendorJsonObjectConverter();

    private LogoutTask(@NonNull Builder builder) {
        // All state comes from the base builder. This task adds no fields of its own.
        super(builder);

    }

    @Override
    protected HttpResult callExecute()
    {
        // The logout route is derived from the URI already held in the request entity.
        HttpRoute route = RestApiRoute.LOGOUT(requestEntity().uri());
        // Uses POST although the body type is VoidBody, so the request is sent without any body
        // content.
        return newClient().post(newRequestEntity(route));
    }

    @Override
    protected CallResult<JsonObject> onSuccess(CallResult<byte[]> httpResult)
    {
        // The shared converter accepts the vendor JSON type or application/json.
        return CONVERTER.convert(httpResult);
    }

    @Override
    protected Builder newBuilder() {
        // Returns a builder seeded from this task so the request can be changed and rebuilt.
        return new Builder(this);
    }

    // ------------------------------------------------------------------------
    // Classes
    // ------------------------------------------------------------------------

    public static final class Builder extends AbstractTask.Builder<VoidBody, JsonObject, Builder>
    {
        public Builder() {

        }

        /**
         * Seeds the builder from an existing task. This is the path newBuilder() uses.
         */
        public Builder(@NonNull LogoutTask task) {
            super(task);

        }

        @NonNull
        @Override
        protected Task<VoidBody, JsonObject> newTask() {
            // Builds the task from this builder's state.
            return new LogoutTask(this);
        }
    }
}
