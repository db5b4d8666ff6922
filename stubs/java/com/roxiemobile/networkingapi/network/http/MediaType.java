// Stand-in for RoxieMobile's networkingapi (no registry here serves it), written from its callers.
package com.roxiemobile.networkingapi.network.http;

import java.nio.charset.Charset;
import java.util.Locale;

/** A media type with its parameters, read through OkHttp's parser. */
public final class MediaType {
    public static final MediaType ALL = valueOf("*/*");
    public static final MediaType APPLICATION_JSON = valueOf("application/json");
    public static final MediaType APPLICATION_XHTML_XML = valueOf("application/xhtml+xml");
    public static final MediaType APPLICATION_XML = valueOf("application/xml");
    public static final MediaType TEXT_HTML = valueOf("text/html");

    private final okhttp3.MediaType mValue;

    private MediaType(okhttp3.MediaType value) {
        mValue = value;
    }

    /** The media type of the text, or null when it is not one. */
    public static MediaType valueOf(String value) {
        okhttp3.MediaType parsed = (value != null) ? okhttp3.MediaType.parse(value) : null;
        return (parsed != null) ? new MediaType(parsed) : null;
    }

    public String getType() {
        return mValue.type();
    }

    public String getSubtype() {
        return mValue.subtype();
    }

    public Charset getCharset(Charset defaultCharset) {
        return mValue.charset(defaultCharset);
    }

    /** Whether one of the two includes the other, wildcards included. */
    public boolean isCompatibleWith(MediaType other) {
        return other != null && matches(getType(), other.getType()) && matches(getSubtype(), other.getSubtype());
    }

    private static boolean matches(String a, String b) {
        return "*".equals(a) || "*".equals(b) || a.toLowerCase(Locale.ENGLISH).equals(b.toLowerCase(Locale.ENGLISH));
    }

    @Override
    public String toString() {
        return mValue.toString();
    }
}
