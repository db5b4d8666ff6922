// Stand-in for RoxieMobile's networkingapi (no registry here serves it), written from its callers.
package com.roxiemobile.networkingapi.network.http;

import android.text.TextUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** HTTP headers by name (names compared without case); a read-only copy refuses changes. */
public class HttpHeaders {
    private final Map<String, List<String>> mHeaders = new LinkedHashMap<>();
    private boolean mReadOnly;

    public void add(String name, String value) {
        if (mReadOnly) {
            throw new UnsupportedOperationException("headers are read-only");
        }
        List<String> values = mHeaders.get(key(name));
        if (values == null) {
            values = new ArrayList<>();
            mHeaders.put(key(name), values);
        }
        values.add(value);
    }

    public void set(String name, String value) {
        if (mReadOnly) {
            throw new UnsupportedOperationException("headers are read-only");
        }
        mHeaders.remove(key(name));
        add(name, value);
    }

    public Map<String, List<String>> toMap() {
        return Collections.unmodifiableMap(mHeaders);
    }

    public void setAccept(List<MediaType> mediaTypes) {
        set("Accept", TextUtils.join(", ", mediaTypes));
    }

    public void setAcceptLanguage(String value) {
        set("Accept-Language", value);
    }

    public void setAuthorization(HttpAuthentication authentication) {
        set("Authorization", authentication.getHeaderValue());
    }

    public void setUserAgent(String value) {
        set("User-Agent", value);
    }

    /** A read-only copy. */
    public static HttpHeaders readOnlyHttpHeaders(HttpHeaders headers) {
        HttpHeaders result = mergeHttpHeaders(headers, null);
        result.mReadOnly = true;
        return result;
    }

    /** All headers of both; where both name a header, the first one's values win. */
    public static HttpHeaders mergeHttpHeaders(HttpHeaders first, HttpHeaders second) {
        HttpHeaders result = new HttpHeaders();
        for (HttpHeaders headers : new HttpHeaders[] {second, first}) {
            if (headers != null) {
                for (Map.Entry<String, List<String>> entry : headers.mHeaders.entrySet()) {
                    result.mHeaders.put(entry.getKey(), new ArrayList<>(entry.getValue()));
                }
            }
        }
        return result;
    }

    private static String key(String name) {
        return name.toLowerCase(java.util.Locale.ENGLISH);
    }
}
