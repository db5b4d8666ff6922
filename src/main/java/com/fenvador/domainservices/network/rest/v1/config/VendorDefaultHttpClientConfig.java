/*
 * Base HTTP client config for this API that replaces the library default connect and read timeouts
 * with the values in VendorTimeout. The extractor and grabber configs extend it.
 */
package com.fenvador.domainservices.network.rest.v1.config;

import com.roxiemobile.networkingapi.network.rest.config.DefaultHttpClientConfig;

public class VendorDefaultHttpClientConfig extends DefaultHttpClientConfig
{
    @Override
    public int connectTimeout() {
        return VendorTimeout.CONNECTION;
    }

    @Override
    public int readTimeout() {
        return VendorTimeout.READ;
    }

    // ------------------------------------------------------------------------
    // Interface
    // ------------------------------------------------------------------------

    private interface VendorTimeout {
        /**
         * Both timeouts share one value. Changing either one here affects every config built on
         * this class.
         */
        int CONNECTION = 15000;
        int READ = 15000;
    }
}
