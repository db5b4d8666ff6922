/*
 * Request task that GETs the base route for the request URI and parses the reply into a JsonObject
 * with the vendor JSON converter. It sends the same kind of request as the catalog task, but it
 * carries no model and its builder adds no state check. Tasks are created through Builder, and
 * newBuilder() copies a task back into a builder so the request can be rebuilt with changes.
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

public final class PreflightTask extends VendorAbstractTask<VoidBody, JsonObject>
{
    // ------------------------------------------------------------------------
    // Fields
    // ------------------------------------------------------------------------

    private static final CallResultConverter<byte[], JsonObject> CONVERTER = new VendorJsonObjectConverter();

    // ------------------------------------------------------------------------
    // Constructors
    // ------------------------------------------------------------------------

    private PreflightTask(@NonNull Builder builder) {
        // All state comes from the base builder. This task adds no fields of its own.
        super(builder);

    }

    // ------------------------------------------------------------------------
    // Overrides/Overloads
    // ------------------------------------------------------------------------

    @Override
    protected HttpResult callExecute()
    {
        // Uses the base route over the request entity's URI, so the address comes entirely from
        // that URI.
        HttpRoute route = RestApiRoute.BASE(requestEntity().uri());
        // GET with a VoidBody, so no request body is sent.
        return newClient().get(newRequestEntity(route));
    }

    @Override
    protected CallResult<JsonObject> onSuccess(CallResult<byte[]> httpResult)
    {
        // The shared converter accepts the vendor JSON type or application/json. Replies in other
        // media types are left to the converter's own handling.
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
        /**
         * Starts empty. The URI must be set through the base builder methods before building.
         */
        public Builder() {

        }

        /**
         * Seeds the builder from an existing task. This is the path newBuilder() uses.
         */
        public Builder(@NonNull PreflightTask task) {
            super(task);

        }

        @NonNull
        @Override
        protected Task<VoidBody, JsonObject> newTask() {
            // The constructor is private, so this is the only way to create the task.
            return new PreflightTask(this);
        }
    }
}
