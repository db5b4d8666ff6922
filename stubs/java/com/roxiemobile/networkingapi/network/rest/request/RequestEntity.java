// Stand-in for RoxieMobile's networkingapi (no registry here serves it), written from its callers.
package com.roxiemobile.networkingapi.network.rest.request;

import com.roxiemobile.networkingapi.network.http.CookieStore;
import com.roxiemobile.networkingapi.network.http.HttpHeaders;
import com.roxiemobile.networkingapi.network.rest.HttpBody;
import java.net.URI;

/** What a request is made of: its address, headers, cookie store and body. */
public interface RequestEntity<T extends HttpBody> {
    URI uri();

    HttpHeaders headers();

    CookieStore cookieStore();

    T body();
}
