// Stand-in for RoxieMobile's networkingapi (no registry here serves it), written from its callers.
package com.roxiemobile.networkingapi.network.rest;

import com.roxiemobile.networkingapi.network.rest.response.ResponseEntity;
import com.roxiemobile.networkingapi.network.rest.response.RestApiError;

/** Told how a call ended: exactly one of the three. */
public interface Callback<Ti extends HttpBody, To> {
    void onSuccess(Call<Ti> call, ResponseEntity<To> response);

    void onFailure(Call<Ti> call, RestApiError error);

    void onCancel(Call<Ti> call);
}
