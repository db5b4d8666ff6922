package com.fenvador.domainservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.fenvador.domainservices.network.rest.v1.request.VideosTask;
import com.google.gson.JsonObject;
import com.roxiemobile.networkingapi.network.rest.Call;
import com.roxiemobile.networkingapi.network.rest.CallbackDecorator;
import com.roxiemobile.networkingapi.network.rest.TaskQueue;
import com.roxiemobile.networkingapi.network.rest.request.BasicRequestEntity;
import com.roxiemobile.networkingapi.network.rest.request.VoidBody;
import com.roxiemobile.networkingapi.network.rest.response.ResponseEntity;
import com.roxiemobile.networkingapi.network.rest.response.RestApiError;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskQueueTest {
    private HttpServer mServer;
    private final AtomicReference<String> mQuery = new AtomicReference<>();

    @Before
    public void startServer() throws Exception {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/ok/videos", exchange -> {
            mQuery.set(exchange.getRequestURI().getQuery());
            byte[] body = "{\"videos\":{\"items\":[]}}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/vnd.dreamwalker.v1+json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        mServer.createContext("/broken/videos", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        mServer.start();
    }

    @After
    public void stopServer() {
        mServer.stop(0);
    }

    @Test
    public void pageReachesOnSuccessAndErrorReachesOnFailure() {
        AtomicReference<Object> outcome = run("/ok", 30);
        assertEquals("offset=30&count=15", mQuery.get());
        assertNotNull(((JsonObject) outcome.get()).getAsJsonObject("videos"));

        outcome = run("/broken", 0);
        assertEquals(RestApiError.Type.APPLICATION_LAYER, ((RestApiError) outcome.get()).getType());
    }

    private AtomicReference<Object> run(String path, int offset) {
        AtomicReference<Object> outcome = new AtomicReference<>();
        URI uri = URI.create("http://127.0.0.1:" + mServer.getAddress().getPort() + path);
        VideosTask task = new VideosTask.Builder()
                .offset(offset)
                .tag("test")
                .requestEntity(new BasicRequestEntity.Builder<VoidBody>().uri(uri).build())
                .build();
        TaskQueue.enqueue(task, new CallbackDecorator<VoidBody, JsonObject>() {
            @Override
            public void onSuccess(Call<VoidBody> call, ResponseEntity<JsonObject> response) {
                outcome.set(response.body());
            }

            @Override
            public void onFailure(Call<VoidBody> call, RestApiError error) {
                outcome.set(error);
            }
        }, true);
        long deadline = System.currentTimeMillis() + 10000;
        while (outcome.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        return outcome;
    }
}
