/*
 * Request task that GETs the base route for the request URI and parses the reply into a JsonObject
 * with the vendor JSON converter. Besides the base request state, it carries a CatalogModel. The
 * builder's state check requires that model to be non-null. Tasks are built through Builder, and
 * newBuilder() copies a task, including its catalog, back into a builder.
 */
package com.fenvador.domainservices.network.rest.v1.request;

import android.support.annotation.NonNull;

import com.google.gson.JsonObject;
import com.roxiemobile.androidcommons.diagnostics.Require;
import com.roxiemobile.networkingapi.network.rest.CallResult;
import com.roxiemobile.networkingapi.network.rest.CallResultConverter;
import com.roxiemobile.networkingapi.network.rest.HttpResult;
import com.roxiemobile.networkingapi.network.rest.Task;
import com.roxiemobile.networkingapi.network.rest.request.AbstractTask;
import com.roxiemobile.networkingapi.network.rest.request.VoidBody;
import com.roxiemobile.networkingapi.network.rest.routing.HttpRoute;
import com.fenvador.domainservices.data.model.CatalogModel;
import com.fenvador.domainservices.network.rest.v1.converter.VendorJsonObjectConverter;
import com.fenvador.domainservices.network.rest.v1.request.base.VendorAbstractTask;
import com.fenvador.domainservices.network.rest.v1.routing.RestApiRoute;

public final class CatalogTask extends VendorAbstractTask<VoidBody, JsonObject>
{
    // ------------------------------------------------------------------------
    // Data
    // ------------------------------------------------------------------------

    private final CatalogModel mCatalog;

    // ------------------------------------------------------------------------
    // Fields
    // ------------------------------------------------------------------------

    private static final CallResultConverter<byte[], JsonObject> CONVERTER = new VendorJsonObjectConverter();

    // ------------------------------------------------------------------------
    // Constructors
    // ------------------------------------------------------------------------

    private CatalogTask(@NonNull Builder builder) {
        super(builder);

        // Takes the catalog from the builder, whose checkInvalidState() rejects a null catalog.
        mCatalog = builder.mCatalog;
    }

    // ------------------------------------------------------------------------
    // Overrides/Overloads
    // ------------------------------------------------------------------------

    @Override
    protected HttpResult callExecute()
    {
        // The base route is formed from the request entity's URI alone, so the address comes
        // entirely from that URI.
        HttpRoute route = RestApiRoute.BASE(requestEntity().uri());
        // GET with a VoidBody, so no request body is sent.
        return newClient().get(newRequestEntity(route));
    }

    @Override
    protected CallResult<JsonObject> onSuccess(CallResult<byte[]> httpResult)
    {
        // The response bytes are parsed by the shared converter, which accepts the vendor JSON
        // type or application/json.
        return CONVERTER.convert(httpResult);
    }

    @Override
    protected Builder newBuilder() {
        // Copies the task, including its catalog, into a new builder so the request can be
        // rebuilt.
        return new Builder(this);
    }

    // ------------------------------------------------------------------------
    // Classes
    // ------------------------------------------------------------------------

    public static final class Builder extends AbstractTask.Builder<VoidBody, JsonObject, Builder>
    {
        /**
         * Stays null until catalog() is called. Building without calling it fails the state check.
         */
        private CatalogModel mCatalog;

        // --------------------------------------------------------------------

        public Builder() {

        }

        public Builder(@NonNull CatalogTask task) {
            super(task);

            // Carries the catalog over, so a task rebuilt from this builder keeps the same model.
            mCatalog = task.mCatalog;
        }

        // --------------------------------------------------------------------

        public Builder catalog(CatalogModel catalog) {
            // Returns the builder for chaining. A null argument is accepted here and is only
            // rejected when the state is checked.
            mCatalog = catalog;
            return this;
        }

        @Override
        protected void checkInvalidState() {
            // The base checks run first, then the catalog requirement is added on top of them.
            super.checkInvalidState();
            // Throws if no catalog was set, so a built CatalogTask always holds one.
            Require.requireNotNull(mCatalog, "catalog is null");
        }

        // --------------------------------------------------------------------

        @NonNull
        @Override
        protected Task<VoidBody, JsonObject> newTask() {
            // The constructor is private, so this is the only way to create the task.
            return new CatalogTask(this);
        }
    }
}
