// Stand-in for RoxieMobile's networkingapi (no registry here serves it), written from its callers.
package com.roxiemobile.networkingapi.network.http.auth;

import com.roxiemobile.networkingapi.network.http.HttpAuthentication;

public final class BearerAuthentication implements HttpAuthentication {
    private final String mToken;

    public BearerAuthentication(String token) {
        mToken = token;
    }

    @Override
    public String getHeaderValue() {
        return "Bearer " + mToken;
    }
}
