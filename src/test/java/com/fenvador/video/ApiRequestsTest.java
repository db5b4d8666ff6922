/*
 * Sends three requests through the app's network context and TaskQueue and checks what comes back:
 * a video page, a client-credentials token request, and a category request that must fail. run
 * turns TaskQueue's callbacks into a return value by storing the outcome in an AtomicReference and
 * idling until it is set. Requests are built the way the app builds them, from DefaultHttpHeaders
 * and the context's credentials and cookie store.
 */
package com.fenvador.video;

import static org.junit.Assert.assertEquals;

import com.fenvador.domainservices.data.model.TokenModel;
import com.fenvador.domainservices.data.model.TokenType;
import com.fenvador.domainservices.data.model.VideoModel;
import com.fenvador.domainservices.network.rest.v1.request.TokenTask;
import com.fenvador.domainservices.network.rest.v1.request.VideosFromCategoryTask;
import com.fenvador.domainservices.network.rest.v1.request.VideosTask;
import com.fenvador.video.app.Application;
import com.fenvador.video.network.context.NetworkContext;
import com.fenvador.video.network.http.DefaultHttpHeaders;
import com.google.gson.JsonObject;
import com.roxiemobile.androidcommons.data.mapper.DataMapper;
import com.roxiemobile.networkingapi.network.rest.Call;
import com.roxiemobile.networkingapi.network.rest.CallbackDecorator;
import com.roxiemobile.networkingapi.network.rest.HttpBody;
import com.roxiemobile.networkingapi.network.rest.Task;
import com.roxiemobile.networkingapi.network.rest.TaskQueue;
import com.roxiemobile.networkingapi.network.rest.request.BasicRequestEntity;
import com.roxiemobile.networkingapi.network.rest.request.FormBody;
import com.roxiemobile.networkingapi.network.rest.request.RequestEntity;
import com.roxiemobile.networkingapi.network.rest.request.VoidBody;
import com.roxiemobile.networkingapi.network.rest.response.ResponseEntity;
import com.roxiemobile.networkingapi.network.rest.response.RestApiError;
import java.net.URI;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;

/** Requests of each kind that the app makes reach stubs/server and come back parsed. */
public class ApiRequestsTest extends AppTestCase {
    private static final URI SERVICE = URI.create("http://staging.api.example/service/one");

    @Test
    public void requestsReachTheServerAndComeBackParsed() throws Exception {
        // With offset 15 the page must start at Video 16, and five items must come back.
        JsonObject page = (JsonObject) run(new VideosTask.Builder().offset(15)
                .tag("t").requestEntity(entity(SERVICE)).build());
        VideoModel[] videos = DataMapper.fromJson(page.getAsJsonObject("videos").getAsJsonArray("items"), VideoModel[].class);
        assertEquals(5, videos.length);
        assertEquals("Video 16", videos[0].getTitle());

        NetworkContext context = Application.getNetworkContext();
        // The token request posts a client_credentials grant with the client's Basic credentials
        // to the base URI, and the answer must parse as a bearer token.
        FormBody form = new FormBody.Builder().put("grant_type", "client_credentials").build();
        JsonObject token = (JsonObject) run(new TokenTask.Builder().tag("t")
                .requestEntity(new BasicRequestEntity.Builder<FormBody>().uri(context.getBaseUri())
                        .headers(DefaultHttpHeaders.newHeaders(context.getBasicAuthentication())).body(form).build())
                .build());
        assertEquals(TokenType.BEARER, DataMapper.fromJson(token, TokenModel.class).getType());

        // Category 100 passes the route's id check but must come back as an application-layer
        // error, so run returns the RestApiError instead of a body.
        Object failure = run(new VideosFromCategoryTask.Builder().categoryId(100)
                .tag("t").requestEntity(entity(SERVICE)).build());
        assertEquals(RestApiError.Type.APPLICATION_LAYER, ((RestApiError) failure).getType());
    }

    private static RequestEntity<VoidBody> entity(URI uri) {
        NetworkContext context = Application.getNetworkContext();
        // getHttpAuthentication is read when the entity is built, so the credentials depend on
        // whether a token is stored at that moment.
        return new BasicRequestEntity.Builder<VoidBody>().uri(uri)
                .headers(DefaultHttpHeaders.newHeaders(context.getHttpAuthentication()))
                .cookieStore(context.getCookieStore()).build();
    }

    /** Runs the task through TaskQueue: the JSON body on success, else the error. */
    private static <Ti extends HttpBody> Object run(Task<Ti, JsonObject> task) throws InterruptedException {
        // Holds either the body or the error. An AtomicReference makes a value set inside the
        // callback visible to the waiting loop.
        AtomicReference<Object> outcome = new AtomicReference<>();
        TaskQueue.enqueue(task, new CallbackDecorator<Ti, JsonObject>() {
            @Override
            public void onSuccess(Call<Ti> call, ResponseEntity<JsonObject> response) {
                outcome.set(response.body());
            }

            @Override
            public void onFailure(Call<Ti> call, RestApiError error) {
                outcome.set(error);
            }
        }, true);
        // Waits until the callback has stored an outcome.
        idleUntil(() -> outcome.get() != null);
        return outcome.get();
    }
}
