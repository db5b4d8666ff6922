/*
 * Describes the preflight response as an abstract value type, from which the Immutables
 * annotations generate the concrete class and Gson adapters. Each of its four sections may be
 * null. validate runs the base checks and then requires that catalogs or services holds at least
 * one entry.
 */
package com.fenvador.domainservices.data.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.roxiemobile.androidcommons.diagnostics.Expect;
import com.roxiemobile.androidcommons.util.CollectionUtils;
import com.fenvador.domainservices.data.model.abstractions.AbstractImmutableModel;

import java.util.List;

import org.immutables.gson.Gson;
import org.immutables.value.Value;

@Value.Immutable
@Gson.TypeAdapters(emptyAsNulls = true)
public abstract class PreflightModel extends AbstractImmutableModel {

    // Public properties
    // ----------------------------------------------------------------------

    @Nullable
    @SerializedName("application_update")
    public abstract ApplicationUpdateModel getApplicationUpdate();

    @Nullable
    @SerializedName("user_account")
    public abstract UserAccountModel getUserAccount();

    @Nullable
    @SerializedName("catalogs")
    public abstract List<CatalogModel> getCatalogs();

    @Nullable
    @SerializedName("services")
    public abstract List<ServiceModel> getServices();


    // Validatable interface
    // ----------------------------------------------------------------------

    @Override
    public void validate() {
        // The added check passes when either list is non-empty. Empty catalogs with one service
        // passes, while two empty lists fail with "catalogs and services is empty".
        super.validate();

        // Additional checks
        Expect.expectTrue(CollectionUtils.isNotEmpty(getCatalogs()) || CollectionUtils.isNotEmpty(getServices()),
                "catalogs and services is empty");
    }
}
