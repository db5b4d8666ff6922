package com.fenvador.video.network.context;

import com.fenvador.domainservices.data.model.TokenModel;
import com.roxiemobile.networkingapi.network.http.CookieStore;
import com.roxiemobile.networkingapi.network.http.HttpAuthentication;
import java.net.URI;

/**
 * What every request of the app is made with: the API's address, the shared cookie store and the
 * credentials.
 */
public interface NetworkContext {
    /**
     * This is the address requests are built against unless a request sets its own URI.
     */
    URI getBaseUri();

    CookieStore getCookieStore();

    /** The client's own credentials. */
    HttpAuthentication getBasicAuthentication();

    /**
     * This makes bearer credentials from the token's access token; BasicNetworkContext
     * dereferences token, so pass a non-null one.
     */
    HttpAuthentication getBearerAuthentication(TokenModel token);

    /** The signed-in user's bearer token, else the client's credentials. */
    HttpAuthentication getHttpAuthentication();
}
