/*
 * Gives requests a fixed base URI and cookie store, and chooses their credentials. On each call
 * getHttpAuthentication asks the shared AuthenticationManager for the current token and returns
 * bearer credentials for it. With no token it returns the client's Basic credentials from
 * NetworkConfig. Because the token is read when the call is made, a sign-in or sign-out affects
 * the next request built, not ones already built.
 */
package com.fenvador.video.network.context;

import android.content.Context;
import com.fenvador.domainservices.data.model.TokenModel;
import com.fenvador.video.app.manager.AuthenticationManager;
import com.fenvador.video.network.NetworkConfig;
import com.roxiemobile.networkingapi.network.http.CookieStore;
import com.roxiemobile.networkingapi.network.http.HttpAuthentication;
import com.roxiemobile.networkingapi.network.http.auth.BasicAuthentication;
import com.roxiemobile.networkingapi.network.http.auth.BearerAuthentication;
import java.net.URI;

public class BasicNetworkContext implements NetworkContext {
    private final Context mContext;
    private final URI mBaseUri;
    private final CookieStore mCookieStore;

    public BasicNetworkContext(Context context, URI baseUri, CookieStore cookieStore) {
        // Keeps the application context rather than the one passed in, so holding it for this
        // object's lifetime does not hold an activity.
        mContext = context.getApplicationContext();
        mBaseUri = baseUri;
        mCookieStore = cookieStore;
    }

    @Override
    public URI getBaseUri() {
        return mBaseUri;
    }

    @Override
    public CookieStore getCookieStore() {
        return mCookieStore;
    }

    @Override
    public HttpAuthentication getBasicAuthentication() {
        return new BasicAuthentication(NetworkConfig.CLIENT_ID, NetworkConfig.CLIENT_SECRET);
    }

    @Override
    public HttpAuthentication getBearerAuthentication(TokenModel token) {
        // token must be non-null; only its access token goes into the credentials.
        return new BearerAuthentication(token.getAccessToken());
    }

    @Override
    public HttpAuthentication getHttpAuthentication() {
        TokenModel token = AuthenticationManager.getInstance(mContext).token();
        return (token != null) ? getBearerAuthentication(token) : getBasicAuthentication();
    }
}
