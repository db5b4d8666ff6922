// Stand-in for RoxieMobile's networkingapi (no registry here serves it), written from its callers.
package com.roxiemobile.networkingapi.network.rest;

import com.roxiemobile.networkingapi.network.rest.response.ResponseEntity;
import com.roxiemobile.networkingapi.network.rest.response.RestApiError;

/** A callback whose parts do nothing until they are overridden. */
public class CallbackDecorator<Ti extends HttpBody, To> implements Callback<Ti, To> {
    @Override
    public void onSuccess(Call<Ti> call, ResponseEntity<To> response) {
    }

    @Override
    public void onFailure(Call<Ti> call, RestApiError error) {
    }

    @Override
    public void onCancel(Call<Ti> call) {
    }
}
