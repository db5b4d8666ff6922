/*
 * Lists the videos of one category a page at a time with a GET request. The Builder holds the
 * category id alongside the paging settings it inherits, and checks in checkInvalidState that the
 * id is positive. It creates the task through newTask, and the task copies the id once in its
 * constructor. callExecute builds the VIDEOS_FROM_CATEGORY route from the request URI, the
 * category id and the inherited offset and count, then sends it with newClient().get. This class
 * does not override onSuccess.
 */
package com.fenvador.domainservices.network.rest.v1.request;

import android.support.annotation.NonNull;

import com.google.gson.JsonObject;
import com.roxiemobile.androidcommons.diagnostics.Require;
import com.roxiemobile.networkingapi.network.rest.HttpResult;
import com.roxiemobile.networkingapi.network.rest.Task;
import com.roxiemobile.networkingapi.network.rest.request.VoidBody;
import com.roxiemobile.networkingapi.network.rest.routing.HttpRoute;
import com.fenvador.domainservices.network.rest.v1.request.base.PaginatedListTask;
import com.fenvador.domainservices.network.rest.v1.routing.RestApiRoute;

public final class VideosFromCategoryTask extends PaginatedListTask {

    // Private Fields

    private final int mCategoryId;


    // Constructors

    protected VideosFromCategoryTask(@NonNull Builder builder) {
        super(builder);
        // Copied once into a final field, so the id cannot change after construction; newBuilder
        // is the way to get a task with another id.
        mCategoryId = builder.mCategoryId;
    }


    // Getters / Setters / Other Public Methods

    public final int categoryId() {
        return mCategoryId;
    }


    // Abstract Methods

    @Override
    protected HttpResult callExecute() {
        HttpRoute route = RestApiRoute.VIDEOS_FROM_CATEGORY(requestEntity().uri(), categoryId(), offset(), count());
        return newClient().get(newRequestEntity(route));
    }


    // Overridden Methods

    @Override
    protected Builder newBuilder() {
        return new Builder(this);
    }

    // Builder

    public static final class Builder extends PaginatedListTask.Builder<Builder> {

        // Private Fields

        private int mCategoryId;


        // Constructors

        public Builder() {
        }

        public Builder(@NonNull VideosFromCategoryTask task) {
            super(task);
            // Carries the id over so a Builder seeded from an existing task passes the positive-id
            // check without categoryId being set again.
            mCategoryId = task.mCategoryId;
        }


        // Getters / Setters / Other Public Methods

        public Builder categoryId(int categoryId) {
            mCategoryId = categoryId;
            return this;
        }

        // Overridden Methods

        @Override
        protected void checkInvalidState() {
            super.checkInvalidState();

            // An id that was never set keeps Java's default of 0 and fails this check, so
            // categoryId must be given 1 or more.
            Require.requireTrue(mCategoryId > 0, "categoryId < 1");
        }

        @NonNull
        @Override
        protected Task<VoidBody, JsonObject> newTask() {
            return new VideosFromCategoryTask(this);
        }
    }
}
