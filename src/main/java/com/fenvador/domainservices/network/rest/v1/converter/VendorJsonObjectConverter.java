/*
 * JSON object converter for this API that accepts either the vendor v1 JSON media type or plain
 * application/json. It works by overriding the list of supported media types, and everything else
 * is inherited. The request tasks that return a JsonObject each hold a static instance.
 */
package com.fenvador.domainservices.network.rest.v1.converter;

import android.support.annotation.NonNull;

import com.roxiemobile.networkingapi.network.http.MediaType;
import com.roxiemobile.networkingapi.network.rest.converter.JsonObjectConverter;
import com.fenvador.domainservices.network.http.VendorMediaType;

/**
 * Only the supported media types differ from the library converter, so the parsing of bytes into a
 * JsonObject is inherited.
 */
public class VendorJsonObjectConverter extends JsonObjectConverter
{
    // ------------------------------------------------------------------------
    // Constants
    // ------------------------------------------------------------------------

    public final static String TAG = VendorJsonObjectConverter.class.getSimpleName();

    // ------------------------------------------------------------------------
    // Fields
    // ------------------------------------------------------------------------

    private static final MediaType[] SUPPORTED_MEDIA_TYPES = {
            VendorMediaType.APPLICATION_VND_DREAMWALKER_V1_JSON,
            MediaType.APPLICATION_JSON
    };

    // ------------------------------------------------------------------------
    // Overrides: JsonObjectConverter
    // ------------------------------------------------------------------------

    @Override
    @NonNull
    protected MediaType[] supportedMediaTypes() {
        // Returns the one static array on each call instead of building a new one. The vendor type
        // is listed before generic JSON.
        return SUPPORTED_MEDIA_TYPES;
    }
}
