/*
 * Request task that POSTs a form body to the authenticate route and parses the reply into a
 * JsonObject with the vendor JSON converter. Tasks are created only through Builder: newTask()
 * builds the task from the builder's state, and newBuilder() turns a task back into a builder so
 * it can be rebuilt with changes. callExecute() makes the HTTP call, and onSuccess() converts a
 * successful byte result into JSON.
 */
package com.fenvador.domainservices.network.rest.v1.request;

import android.support.annotation.NonNull;

import com.google.gson.JsonObject;
import com.roxiemobile.networkingapi.network.rest.CallResult;
import com.roxiemobile.networkingapi.network.rest.CallResultConverter;
import com.roxiemobile.networkingapi.network.rest.HttpResult;
import com.roxiemobile.networkingapi.network.rest.Task;
import com.roxiemobile.networkingapi.network.rest.request.AbstractTask;
import com.roxiemobile.networkingapi.network.rest.request.FormBody;
import com.roxiemobile.networkingapi.network.rest.routing.HttpRoute;
import com.fenvador.domainservices.network.rest.v1.converter.VendorJsonObjectConverter;
import com.fenvador.domainservices.network.rest.v1.request.base.VendorAbstractTask;
import com.fenvador.domainservices.network.rest.v1.routing.RestApiRoute;

public final class AuthenticateTask extends VendorAbstractTask<FormBody, JsonObject>
{
    // ------------------------------------------------------------------------
    // Fields
    // ------------------------------------------------------------------------

    private static final CallResultConverter<byte[], JsonObject> CONVERTER = new VendorJsonObjectConverter();

    // ------------------------------------------------------------------------
    // Constructors
    // ------------------------------------------------------------------------

    private AuthenticateTask(@NonNull Builder builder) {
        // All of the task's state comes from the base builder. This task adds no fields of its
        // own.
        super(builder);

    }

    // ------------------------------------------------------------------------
    // Overrides/Overloads
    // ------------------------------------------------------------------------

    @Override
    protected HttpResult callExecute()
    {
        // The route is derived from the URI already held in the request entity.
        // newRequestEntity(route) then builds the entity that is actually sent.
        HttpRoute route = RestApiRoute.AUTHENTICATE(requestEntity().uri());
        // Uses POST so that the FormBody carried by the request entity is sent as the request
        // body.
        return newClient().post(newRequestEntity(route));
    }

    @Override
    protected CallResult<JsonObject> onSuccess(CallResult<byte[]> httpResult)
    {
        // Parsing is delegated to the shared converter, which accepts the vendor JSON type or
        // application/json.
        return CONVERTER.convert(httpResult);
    }

    @Override
    protected Builder newBuilder() {
        // Copies this task's settings into a new builder, so a caller can change one setting and
        // build a new task.
        return new Builder(this);
    }

    // ------------------------------------------------------------------------
    // Classes
    // ------------------------------------------------------------------------

    public static final class Builder extends AbstractTask.Builder<FormBody, JsonObject, Builder>
    {
        /**
         * Starts empty. The URI and the form body must be set through the base builder methods
         * before building.
         */
        public Builder() {

        }

        /**
         * Seeds the builder from an existing task. This is the path newBuilder() uses.
         */
        public Builder(@NonNull AuthenticateTask task) {
            super(task);

        }

        @NonNull
        @Override
        protected Task<FormBody, JsonObject> newTask() {
            // This is the only way to construct the task, since the constructor is private.
            return new AuthenticateTask(this);
        }
    }
}
