// Stand-in for RoxieMobile's networkingapi (no registry here serves it), written from its callers.
package com.roxiemobile.networkingapi.network.http;

import java.net.URI;
import java.util.List;

/** Keeps the cookies that responses set and hands them to the requests they match. */
public interface CookieStore {
    /** Keeps the cookie; one that has expired removes its stored twin. */
    void add(URI uri, HttpCookie cookie);

    /** The unexpired cookies that match the URI. */
    List<HttpCookie> get(URI uri);

    /** All unexpired cookies. */
    List<HttpCookie> getCookies();

    boolean removeAll();
}
