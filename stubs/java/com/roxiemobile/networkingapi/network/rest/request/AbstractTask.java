// Stand-in for RoxieMobile's networkingapi (no registry here serves it), written from its callers.
package com.roxiemobile.networkingapi.network.rest.request;

import com.roxiemobile.androidcommons.diagnostics.Require;
import com.roxiemobile.networkingapi.network.http.HttpHeaders;
import com.roxiemobile.networkingapi.network.rest.CallResult;
import com.roxiemobile.networkingapi.network.rest.HttpBody;
import com.roxiemobile.networkingapi.network.rest.HttpClient;
import com.roxiemobile.networkingapi.network.rest.HttpResult;
import com.roxiemobile.networkingapi.network.rest.Task;
import com.roxiemobile.networkingapi.network.rest.config.DefaultHttpClientConfig;
import com.roxiemobile.networkingapi.network.rest.config.HttpClientConfig;
import com.roxiemobile.networkingapi.network.rest.routing.HttpRoute;

/** A task that makes one HTTP request with its client config and headers, then converts the answer. */
public abstract class AbstractTask<Ti extends HttpBody, To> implements Task<Ti, To> {
    private static final HttpClientConfig DEFAULT_HTTP_CLIENT_CONFIG = new DefaultHttpClientConfig();

    private final String mTag;
    private final RequestEntity<Ti> mRequestEntity;

    protected AbstractTask(TaskBuilder<Ti, To> builder) {
        Builder<Ti, To, ?> source = (Builder<Ti, To, ?>) builder;
        mTag = source.mTag;
        mRequestEntity = source.mRequestEntity;
    }

    @Override
    public final String tag() {
        return mTag;
    }

    @Override
    public final RequestEntity<Ti> requestEntity() {
        return mRequestEntity;
    }

    @Override
    public final CallResult<To> execute() {
        HttpResult result = callExecute();
        return result.isSuccess() ? onSuccess(result) : CallResult.<To>failure(result.error());
    }

    protected abstract HttpResult callExecute();

    protected abstract CallResult<To> onSuccess(CallResult<byte[]> httpResult);

    protected abstract TaskBuilder<Ti, To> newBuilder();

    protected HttpClientConfig httpClientConfig() {
        return DEFAULT_HTTP_CLIENT_CONFIG;
    }

    /** The task's own headers; the request entity's headers win over them. */
    protected HttpHeaders httpHeaders() {
        return new HttpHeaders();
    }

    protected final HttpClient newClient() {
        return new HttpClient(httpClientConfig());
    }

    /** The request entity, sent to the route's address, with the task's headers added. */
    protected final RequestEntity<Ti> newRequestEntity(HttpRoute route) {
        return new BasicRequestEntity.Builder<>(mRequestEntity)
                .uri(route.toURI())
                .headers(HttpHeaders.mergeHttpHeaders(mRequestEntity.headers(), httpHeaders()))
                .build();
    }

    @SuppressWarnings("unchecked")
    public abstract static class Builder<Ti extends HttpBody, To, BuilderType extends TaskBuilder<Ti, To>>
            implements TaskBuilder<Ti, To> {
        private String mTag;
        private RequestEntity<Ti> mRequestEntity;

        public Builder() {}

        public Builder(AbstractTask<Ti, To> task) {
            mTag = task.mTag;
            mRequestEntity = task.mRequestEntity;
        }

        @Override
        public BuilderType tag(String tag) {
            mTag = tag;
            return (BuilderType) this;
        }

        @Override
        public BuilderType requestEntity(RequestEntity<Ti> requestEntity) {
            mRequestEntity = requestEntity;
            return (BuilderType) this;
        }

        public <T extends Task<Ti, To>> T build() {
            checkInvalidState();
            return (T) newTask();
        }

        protected void checkInvalidState() {
            Require.requireNotNull(mRequestEntity, "requestEntity is null");
            Require.requireNotNull(mRequestEntity.uri(), "uri is null");
        }

        protected abstract Task<Ti, To> newTask();
    }
}
