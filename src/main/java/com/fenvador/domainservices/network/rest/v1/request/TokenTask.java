/*
 * Requests a token by POSTing a form body to the TOKEN route and converting the response bytes
 * into a Gson JsonObject. The class is marked deprecated. Its constructor is private, so instances
 * come only from Builder.newTask. callExecute builds the route from the request entity's URI and
 * posts through newClient, and onSuccess passes the byte result to the shared converter.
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

@Deprecated
public final class TokenTask extends VendorAbstractTask<FormBody, JsonObject> {

    // Private Constants

    private static final CallResultConverter<byte[], JsonObject> CONVERTER = new VendorJsonObjectConverter();

    // Constructors

    private TokenTask(@NonNull Builder builder) {
        // Private, unlike the protected constructors of the other tasks here; only the nested
        // Builder can reach it.
        super(builder);
    }


    // Abstract Methods

    @Override
    protected HttpResult callExecute() {
        HttpRoute route = RestApiRoute.TOKEN(requestEntity().uri());
        // POST carries the FormBody set on the builder to the route built from the entity's URI.
        return newClient().post(newRequestEntity(route));
    }

    @Override
    protected CallResult<JsonObject> onSuccess(CallResult<byte[]> httpResult) {
        return CONVERTER.convert(httpResult);
    }


    // Overridden Methods

    @Override
    protected Builder newBuilder() {
        // Returns a Builder prefilled from this task's state, for building a variant.
        return new Builder(this);
    }

    // Builder

    public static final class Builder extends AbstractTask.Builder<FormBody, JsonObject, Builder> {

        // Constructors

        public Builder() {
        }

        public Builder(@NonNull TokenTask task) {
            super(task);
        }


        // Overridden Methods

        @NonNull
        @Override
        protected Task<FormBody, JsonObject> newTask() {
            return new TokenTask(this);
        }
    }
}
