// Stand-in for RoxieMobile's networkingapi (no registry here serves it), written from its callers.
package com.roxiemobile.networkingapi.network.http;

import java.io.Serializable;
import okhttp3.Cookie;
import okhttp3.HttpUrl;

/** A cookie that can be kept (Serializable); matching and parsing hand on to OkHttp's Cookie. */
public final class HttpCookie implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String mName;
    private final String mValue;
    private final long mExpiresAt;
    private final String mDomain;
    private final String mPath;
    private final boolean mSecure;
    private final boolean mHttpOnly;
    private final boolean mHostOnly;

    public HttpCookie(Cookie cookie) {
        mName = cookie.name();
        mValue = cookie.value();
        mExpiresAt = cookie.expiresAt();
        mDomain = cookie.domain();
        mPath = cookie.path();
        mSecure = cookie.secure();
        mHttpOnly = cookie.httpOnly();
        mHostOnly = cookie.hostOnly();
    }

    public String getName() {
        return mName;
    }

    public String getValue() {
        return mValue;
    }

    public boolean hasExpired() {
        return mExpiresAt <= System.currentTimeMillis();
    }

    public boolean matches(HttpUrl url) {
        return toCookie().matches(url);
    }

    /** The same name, domain and path: a new one replaces the old. */
    public boolean isSameAs(HttpCookie other) {
        return mName.equals(other.mName) && mDomain.equals(other.mDomain) && mPath.equals(other.mPath);
    }

    public Cookie toCookie() {
        Cookie.Builder builder = new Cookie.Builder().name(mName).value(mValue).expiresAt(mExpiresAt).path(mPath);
        builder = mHostOnly ? builder.hostOnlyDomain(mDomain) : builder.domain(mDomain);
        if (mSecure) {
            builder.secure();
        }
        if (mHttpOnly) {
            builder.httpOnly();
        }
        return builder.build();
    }
}
