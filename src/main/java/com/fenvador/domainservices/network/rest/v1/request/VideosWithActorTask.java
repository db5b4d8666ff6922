/*
 * Lists the videos that feature one actor, a page at a time, with a GET request. The Builder keeps
 * the actor id next to the inherited paging settings and rejects a non-positive id in
 * checkInvalidState. newTask then creates the task, which stores the id in a final field.
 * callExecute builds the VIDEOS_WITH_ACTOR route from the request URI, actor id, offset and count,
 * then sends it through newClient().get. This class does not override onSuccess.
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

public final class VideosWithActorTask extends PaginatedListTask {

    // Private Fields

    private final int mActorId;


    // Constructors

    protected VideosWithActorTask(@NonNull Builder builder) {
        super(builder);
        // Taken from the builder at construction and fixed from then on.
        mActorId = builder.mActorId;
    }


    // Getters / Setters / Other Public Methods

    public final int actorId() {
        return mActorId;
    }


    // Abstract Methods

    @Override
    protected HttpResult callExecute() {
        HttpRoute route = RestApiRoute.VIDEOS_WITH_ACTOR(requestEntity().uri(), actorId(), offset(), count());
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

        private int mActorId;


        // Constructors

        public Builder() {
        }

        public Builder(@NonNull VideosWithActorTask task) {
            super(task);
            // Keeps the actor id when a Builder is seeded from an existing task, so the copy still
            // passes the check below.
            mActorId = task.mActorId;
        }


        // Getters / Setters / Other Public Methods

        public Builder actorId(int actorId) {
            mActorId = actorId;
            return this;
        }

        // Overridden Methods

        @Override
        protected void checkInvalidState() {
            super.checkInvalidState();

            // Runs after the base checks; an actor id left at Java's default of 0 fails, so
            // actorId must be called with 1 or more.
            Require.requireTrue(mActorId > 0, "actorId < 1");
        }

        @NonNull
        @Override
        protected Task<VoidBody, JsonObject> newTask() {
            return new VideosWithActorTask(this);
        }
    }
}
