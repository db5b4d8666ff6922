/*
 * Lists the videos of one channel a page at a time with a GET request. The Builder stores the
 * channel id with the inherited paging settings, and checkInvalidState adds a positive-id rule
 * after the base checks. newTask builds the task, which copies the id into a final field.
 * callExecute builds the VIDEOS_FROM_CHANNEL route from the request URI, channel id, offset and
 * count, then sends it with newClient().get. This class does not override onSuccess.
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

public final class VideosFromChannelTask extends PaginatedListTask {

    // Private Fields

    private final int mChannelId;


    // Constructors

    protected VideosFromChannelTask(@NonNull Builder builder) {
        super(builder);
        // Read once from the builder; later changes to that builder do not affect this task.
        mChannelId = builder.mChannelId;
    }


    // Getters / Setters / Other Public Methods

    public final int channelId() {
        return mChannelId;
    }


    // Abstract Methods

    @Override
    protected HttpResult callExecute() {
        HttpRoute route = RestApiRoute.VIDEOS_FROM_CHANNEL(requestEntity().uri(), channelId(), offset(), count());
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

        private int mChannelId;


        // Constructors

        public Builder() {
        }

        public Builder(@NonNull VideosFromChannelTask task) {
            super(task);
            // Copies the id so a Builder made from an existing task keeps its channel and passes
            // the check below unchanged.
            mChannelId = task.mChannelId;
        }


        // Getters / Setters / Other Public Methods

        public Builder channelId(int channelId) {
            mChannelId = channelId;
            return this;
        }

        // Overridden Methods

        @Override
        protected void checkInvalidState() {
            super.checkInvalidState();

            // With no call to channelId the field stays 0 and this check fails; for example,
            // channelId(3) passes and channelId(0) or channelId(-1) fail.
            Require.requireTrue(mChannelId > 0, "channelId < 1");
        }

        @NonNull
        @Override
        protected Task<VoidBody, JsonObject> newTask() {
            return new VideosFromChannelTask(this);
        }
    }
}
