// Stand-in for RoxieMobile's networkingapi (no registry here serves it), written from its callers.
package com.roxiemobile.networkingapi.network.http;

/** The credentials that go into a request's Authorization header. */
public interface HttpAuthentication {
    String getHeaderValue();
}
