/*
 * Describes a video as an abstract value type whose concrete form is ImmutableVideoModel. Its
 * builder needs id, title, image link, HD flag and link, allows a null description and makes
 * duration optional. validate adds to the base checks a non-empty id and title, a positive
 * duration, and image and video links accepted by a validator configured with http and https.
 */
package com.fenvador.domainservices.data.model;

import android.support.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.roxiemobile.androidcommons.data.validator.UrlValidator;
import com.roxiemobile.androidcommons.diagnostics.Expect;
import com.fenvador.domainservices.data.model.abstractions.AbstractImmutableModel;

import java.net.URI;

import org.immutables.gson.Gson;
import org.immutables.value.Value;

@Value.Immutable
@Gson.TypeAdapters(emptyAsNulls = true)
public abstract class VideoModel extends AbstractImmutableModel {

    // Fields
    // ----------------------------------------------------------------------

    private static final UrlValidator VALIDATOR = new UrlValidator(new String[] { "http", "https" }, 8L);

    // Public properties
    // ----------------------------------------------------------------------

    @SerializedName("id")
    public abstract String getId();

    @SerializedName("title")
    public abstract String getTitle();

    @Nullable
    @SerializedName("description")
    public abstract String getDescription();

    @SerializedName("image_link")
    public abstract URI getImageLink();

    @Value.Default @SerializedName("duration")
    public int getDuration() {
        // ImmutableVideoModel falls back to this -1 when its builder never sets a duration, and -1
        // then fails the duration > 0 check in validate.
        return -1;
    }

    @SerializedName("is_hd")
    public abstract boolean getIsHD();

    @SerializedName("link")
    public abstract URI getLink();


    // Validatable interface
    // ----------------------------------------------------------------------

    @Override
    public void validate() {
        super.validate();

        // Additional checks
        Expect.expectNotEmpty(getId(), "id is empty");
        Expect.expectNotEmpty(getTitle(), "title is empty");
        // Both URIs are checked in their string form by the same static validator, which every
        // VideoModel shares.
        Expect.expectTrue(VALIDATOR.isValid(getImageLink().toString()), "imageLink is invalid");
        // A duration of 1 passes, while 0 or the default -1 fails.
        Expect.expectTrue(getDuration() > 0, "duration is less or equal to 0");
        Expect.expectTrue(VALIDATOR.isValid(getLink().toString()), "link is invalid");
    }
}
