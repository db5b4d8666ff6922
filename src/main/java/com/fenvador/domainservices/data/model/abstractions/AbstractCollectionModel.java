/*
 * Declares a deprecated base for collection models whose id, title and video count are abstract
 * accessors bound to JSON keys. Its validate() adds field checks on top of the parent's
 * validation.
 */
package com.fenvador.domainservices.data.model.abstractions;

import com.google.gson.annotations.SerializedName;
import com.roxiemobile.androidcommons.diagnostics.Expect;

@Deprecated
public abstract class AbstractCollectionModel extends AbstractImmutableModel
{
    // ------------------------------------------------------------------------
    // Public properties
    // ------------------------------------------------------------------------

    @SerializedName("id")
    public abstract int getId();

    @SerializedName("title")
    public abstract String getTitle();

    @SerializedName("video_count")
    public abstract int getVideoCount();

    @Override
    public void validate() {
        super.validate();
        // Runs after the parent checks. An id of 0 fails, but a video count of 0 passes, because
        // only negative counts are rejected. The title must also be non-empty.
        Expect.expectTrue(getId() > 0, "id is less or equal to 0");
        Expect.expectNotEmpty(getTitle(), "title is empty");
        Expect.expectTrue(getVideoCount() >= 0, "videoCount is less then 0");
    }
}
