// Stand-in for RoxieMobile's networkingapi (no registry here serves it), written from its callers.
package com.roxiemobile.networkingapi.network.rest.request;

import com.roxiemobile.networkingapi.network.http.MediaType;
import com.roxiemobile.networkingapi.network.rest.HttpBody;
import java.io.IOException;
import okio.Buffer;

/** An URL-encoded form, encoded by OkHttp's FormBody. */
public final class FormBody implements HttpBody {
    private static final MediaType FORM_URLENCODED = MediaType.valueOf("application/x-www-form-urlencoded");

    private final byte[] mBody;

    private FormBody(okhttp3.FormBody body) {
        Buffer buffer = new Buffer();
        try {
            body.writeTo(buffer);
        }
        catch (IOException e) {
            throw new AssertionError(e);
        }
        mBody = buffer.readByteArray();
    }

    @Override
    public MediaType mediaType() {
        return FORM_URLENCODED;
    }

    @Override
    public byte[] body() {
        return mBody;
    }

    public static final class Builder {
        private final okhttp3.FormBody.Builder mBuilder = new okhttp3.FormBody.Builder();

        public Builder put(String name, String value) {
            mBuilder.add(name, value);
            return this;
        }

        public FormBody build() {
            return new FormBody(mBuilder.build());
        }
    }
}
