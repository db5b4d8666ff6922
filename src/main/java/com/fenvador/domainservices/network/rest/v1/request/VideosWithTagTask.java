/*
 * Lists the videos carrying one tag, a page at a time, with a GET request. The Builder holds the
 * tag id with the paging settings it inherits, and checkInvalidState adds a positive-id rule on
 * top of the base checks. newTask creates the task, which copies the id once. callExecute builds
 * the VIDEOS_WITH_TAG route from the request URI, tag id, offset and count, and sends it with
 * newClient().get. This class does not override onSuccess.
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

public final class VideosWithTagTask extends PaginatedListTask {

    // Private Fields

    private final int mTagId;


    // Constructors

    protected VideosWithTagTask(@NonNull Builder builder) {
        super(builder);
        // Final after construction; a different tag needs a new task built through newBuilder.
        mTagId = builder.mTagId;
    }


    // Getters / Setters / Other Public Methods

    public final int tagId() {
        return mTagId;
    }


    // Abstract Methods

    @Override
    protected HttpResult callExecute() {
        HttpRoute route = RestApiRoute.VIDEOS_WITH_TAG(requestEntity().uri(), tagId(), offset(), count());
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

        private int mTagId;


        // Constructors

        public Builder() {
        }

        public Builder(@NonNull VideosWithTagTask task) {
            super(task);
            // Copies the tag id so a derived Builder keeps the same tag unless tagId is called
            // again.
            mTagId = task.mTagId;
        }


        // Getters / Setters / Other Public Methods

        public Builder tagId(int tagId) {
            mTagId = tagId;
            return this;
        }

        // Overridden Methods

        @Override
        protected void checkInvalidState() {
            super.checkInvalidState();

            // An unset tag id stays 0 and fails here; for example, tagId(5) passes and tagId(0)
            // fails.
            Require.requireTrue(mTagId > 0, "tagId < 1");
        }

        @NonNull
        @Override
        protected Task<VoidBody, JsonObject> newTask() {
            return new VideosWithTagTask(this);
        }
    }
}
