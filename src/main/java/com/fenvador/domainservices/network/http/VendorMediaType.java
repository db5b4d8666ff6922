/*
 * Holds the vendor JSON media type twice: as a raw string for places that need text, and as a
 * parsed MediaType for converters.
 */
package com.fenvador.domainservices.network.http;

import com.roxiemobile.networkingapi.network.http.MediaType;

public interface VendorMediaType {

    // ------------------------------------------------------------------------
    // Constants
    // ------------------------------------------------------------------------

    String APPLICATION_VND_DREAMWALKER_V1_JSON_VALUE = "application/vnd.dreamwalker.v1+json";

    /**
     * Parsed from the string constant above, so the two forms cannot drift apart.
     */
    MediaType APPLICATION_VND_DREAMWALKER_V1_JSON = MediaType.valueOf(APPLICATION_VND_DREAMWALKER_V1_JSON_VALUE);
}
