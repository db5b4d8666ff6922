/*
 * Checks that parsing through DataMapper both reads model fields and rejects values the models
 * refuse, with rejection seen as a JsonSyntaxException. It also checks that RestApiRoute builds
 * the expected query string for each list route and checks its arguments.
 */
package com.fenvador.domainservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.fenvador.domainservices.data.model.TokenModel;
import com.fenvador.domainservices.data.model.TokenType;
import com.fenvador.domainservices.data.model.VideoModel;
import com.fenvador.domainservices.network.rest.v1.routing.RestApiRoute;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.roxiemobile.androidcommons.data.mapper.DataMapper;
import java.net.URI;
import org.junit.Test;

public class DataMapperModelTest {
    /**
     * Video JSON with the duration left as a format slot, so one template serves the accepted case
     * (90) and the refused one (0).
     */
    private static final String VIDEO = "{\"id\":\"7\",\"title\":\"Seven\",\"image_link\":\"http://localhost/7.jpg\","
            + "\"link\":\"http://localhost/7\",\"is_hd\":true,\"duration\":%d}";

    @Test
    public void modelsAreReadAndValidated() {
        VideoModel video = DataMapper.fromJson(JsonParser.parseString(String.format(VIDEO, 90)), VideoModel.class);
        assertEquals("Seven", video.getTitle());
        assertEquals(90, video.getDuration());
        assertTrue(video.getIsHD());

        TokenModel token = DataMapper.fromJson("{\"access_token\":\"abc\",\"token_type\":\"bearer\"}", TokenModel.class);
        assertEquals(TokenType.BEARER, token.getType());

        // Duration 0 and token type mac must both be refused; assertRefused fails if either one
        // parses.
        assertRefused(String.format(VIDEO, 0), VideoModel.class);
        assertRefused("{\"access_token\":\"abc\",\"token_type\":\"mac\"}", TokenModel.class);
    }

    @Test
    public void routesKeepTheQueryRules() {
        URI base = URI.create("http://h.example/service/x/");
        // With offset 0 the query carries only count, while offset 30 appears ahead of count.
        assertEquals("http://h.example/service/x/videos?count=15", RestApiRoute.VIDEOS(base, 0, 15).toURI().toString());
        assertEquals("http://h.example/service/x/tags/3?offset=30&count=15",
                RestApiRoute.VIDEOS_WITH_TAG(base, 3, 30, 15).toURI().toString());
        try {
            // A category id below 1 must throw IllegalArgumentException with exactly this message.
            RestApiRoute.VIDEOS_FROM_CATEGORY(base, 0, 0, 15);
            fail("category id 0 accepted");
        }
        catch (IllegalArgumentException expected) {
            assertEquals("categoryId < 1", expected.getMessage());
        }
    }

    /**
     * Passes only when fromJson throws JsonSyntaxException; any other exception propagates and
     * errors the test.
     */
    private static void assertRefused(String json, Class<?> type) {
        try {
            DataMapper.fromJson(json, type);
            fail("accepted: " + json);
        }
        catch (JsonSyntaxException expected) {
            // validate() refused it
        }
    }
}
