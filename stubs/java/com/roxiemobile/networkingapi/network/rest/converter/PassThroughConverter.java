// Stand-in for RoxieMobile's networkingapi (no registry here serves it), written from its callers.
package com.roxiemobile.networkingapi.network.rest.converter;

import com.roxiemobile.networkingapi.network.rest.CallResult;
import com.roxiemobile.networkingapi.network.rest.CallResultConverter;

/** Hands the body's bytes on as they came. */
public class PassThroughConverter implements CallResultConverter<byte[], byte[]> {
    @Override
    public CallResult<byte[]> convert(CallResult<byte[]> result) {
        return result;
    }
}
