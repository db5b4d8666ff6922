/*
 * Fetches tags with a GET request that has no body and converts the response bytes into a Gson
 * JsonObject. The Builder creates the task through newTask. callExecute builds the TAGS route from
 * the request entity's URI and issues a GET through newClient. onSuccess hands the byte result to
 * a converter shared by every instance. Unlike PresentationsTask, this class keeps the inherited
 * HTTP client config.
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

public class TagsTask extends VendorAbstractTask<VoidBody, JsonObject> {

    // Private Constants

    private static final CallResultConverter<byte[], JsonObject> CONVERTER = new VendorJsonObjectConverter();


    // Constructors

    protected TagsTask(@NonNull Builder builder) {
        super(builder);
    }


    // Abstract Methods

    @Override
    protected HttpResult callExecute() {
        HttpRoute route = RestApiRoute.TAGS(requestEntity().uri());
        // The VoidBody type parameter means no request body is supplied, which fits the GET used
        // here.
        return newClient().get(newRequestEntity(route));
    }

    @Override
    protected CallResult<JsonObject> onSuccess(CallResult<byte[]> httpResult) {
        // The conversion is handed off entirely to the shared converter, whose result is returned
        // unchanged.
        return CONVERTER.convert(httpResult);
    }


    // Overridden Methods

    @Override
    protected Builder newBuilder() {
        // Seeds a Builder from this task so callers can build a modified copy.
        return new Builder(this);
    }

    // Builder

    public static final class Builder extends AbstractTask.Builder<VoidBody, JsonObject, Builder> {

        // Constructors

        public Builder() {
        }

        public Builder(@NonNull TagsTask task) {
            super(task);
        }


        // Overridden Methods

        @NonNull
        @Override
        protected Task<VoidBody, JsonObject> newTask() {
            return new TagsTask(this);
        }
    }
}
