// Stand-in for RoxieMobile's networkingapi (no registry here serves it), written from its callers.
package com.roxiemobile.networkingapi.network.http.auth;

import com.roxiemobile.networkingapi.network.http.HttpAuthentication;

public final class BasicAuthentication implements HttpAuthentication {
    private final String mHeaderValue;

    public BasicAuthentication(String username, String password) {
        mHeaderValue = okhttp3.Credentials.basic(username, password);
    }

    @Override
    public String getHeaderValue() {
        return mHeaderValue;
    }
}
