package com.fenvador.video.network;

import java.net.URI;

/**
 * Where the API lives and the client credentials that the app sends with Basic authentication
 * before a user signs in.
 */
public final class NetworkConfig {
    public static final URI BASE_URI = URI.create("http://staging.api.example");

    /**
     * These are sent as Basic authentication whenever no user token is held (see
     * BasicNetworkContext).
     */
    public static final String CLIENT_ID = "video-android";
    public static final String CLIENT_SECRET = "video-android-secret";

    private NetworkConfig() { }
}
