// Stand-in for RoxieMobile's networkingapi (no registry here serves it), written from its callers.
package com.roxiemobile.networkingapi.network.rest.request;

import com.roxiemobile.networkingapi.network.rest.HttpBody;

public interface TaskBuilder<Ti extends HttpBody, To> {
    TaskBuilder<Ti, To> tag(String tag);

    TaskBuilder<Ti, To> requestEntity(RequestEntity<Ti> requestEntity);
}
