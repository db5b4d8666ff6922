// Stand-in for RoxieMobile's networkingapi (no registry here serves it), written from its callers.
package com.roxiemobile.networkingapi.util;

import com.roxiemobile.networkingapi.network.http.HttpCookie;
import java.util.List;

public final class CookieUtils {
    private CookieUtils() {}

    /** The first cookie of that name, or null. */
    public static HttpCookie getCookie(List<HttpCookie> cookies, String name) {
        if (cookies != null) {
            for (HttpCookie cookie : cookies) {
                if (cookie.getName().equals(name)) {
                    return cookie;
                }
            }
        }
        return null;
    }
}
