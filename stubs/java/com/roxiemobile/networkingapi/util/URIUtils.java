// Stand-in for RoxieMobile's networkingapi (no registry here serves it), written from its callers.
package com.roxiemobile.networkingapi.util;

import java.net.URI;
import java.net.URISyntaxException;

public final class URIUtils {
    private URIUtils() {}

    /** The URI of the text, or null when it is not one. */
    public static URI tryParseURI(String value) {
        try {
            return (value != null) ? new URI(value) : null;
        }
        catch (URISyntaxException e) {
            return null;
        }
    }
}
