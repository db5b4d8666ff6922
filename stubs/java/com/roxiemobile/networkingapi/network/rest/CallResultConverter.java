// Stand-in for RoxieMobile's networkingapi (no registry here serves it), written from its callers.
package com.roxiemobile.networkingapi.network.rest;

public interface CallResultConverter<Ti, To> {
    CallResult<To> convert(CallResult<Ti> result);
}
