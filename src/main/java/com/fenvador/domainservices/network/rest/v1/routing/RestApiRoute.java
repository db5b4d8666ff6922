/*
 * Static factories that turn a base URI into HttpRoute objects, one per API endpoint. Paged routes
 * first check their id and paging arguments through Require, which throws on bad input. They then
 * attach offset and count as query parameters. All numbers are formatted through a private helper
 * fixed to an English locale, so the digits do not change with the device's locale.
 */
package com.fenvador.domainservices.network.rest.v1.routing;

import com.roxiemobile.androidcommons.diagnostics.Require;
import com.roxiemobile.networkingapi.network.rest.routing.HttpRoute;

import java.net.URI;
import java.util.Locale;

@SuppressWarnings({"unused", "WeakerAccess", "StringConcatenationMissingWhitespace"})
public class RestApiRoute {

  // Root route with no path appended.
  public static HttpRoute BASE(URI baseUri) {
    return HttpRoute.buildRoute(baseUri);
  }

  @Deprecated
  public static HttpRoute AUTHENTICATE(URI baseUri) {
    return HttpRoute.buildRoute(baseUri, "/authenticate");
  }

  @Deprecated
  public static HttpRoute TOKEN(URI baseUri) {
    return HttpRoute.buildRoute(baseUri, "/oauth/token");
  }

  public static HttpRoute LOGOUT(URI baseUri) {
    return HttpRoute.buildRoute(baseUri, "/logout");
  }

  // Paged list of all videos. For example, offset 0 with count 15 adds only count=15, while offset
  // 30 with count 15 adds offset=30 and count=15.
  public static HttpRoute VIDEOS(URI baseUri, final int offset, final int count) {
    Require.requireTrue(offset >= 0, "offset < 0");
    Require.requireTrue(count > 0, "count < 1");

    return HttpRoute
      .buildRoute(baseUri, "/videos",
        new HttpRoute.QueryParams() {{

          // A zero offset is left out of the query rather than sent as offset=0.
          if (offset > 0) {
            add(QueryParam.OFFSET, format("%d", offset));
          }
          add(QueryParam.COUNT, format("%d", count));
        }}
      );
  }

  public static HttpRoute CATEGORIES(URI baseUri) {
    return HttpRoute.buildRoute(baseUri, "/categories");
  }

  // The category id becomes a path segment; for example, id 7 gives /categories/7.
  public static HttpRoute VIDEOS_FROM_CATEGORY(URI baseUri, final int categoryId, final int offset, final int count) {
    Require.requireTrue(categoryId > 0, "categoryId < 1");
    Require.requireTrue(offset >= 0, "offset < 0");
    Require.requireTrue(count > 0, "count < 1");

    return HttpRoute
      .buildRoute(baseUri, format("/categories/%d", categoryId),
        new HttpRoute.QueryParams() {{

          if (offset > 0) {
            add(QueryParam.OFFSET, format("%d", offset));
          }
          add(QueryParam.COUNT, format("%d", count));
        }}
      );
  }

  public static HttpRoute CHANNELS(URI baseUri) {
    return HttpRoute.buildRoute(baseUri, "/channels");
  }

  // Same paging rules as the category route, with the channel id as the path segment.
  public static HttpRoute VIDEOS_FROM_CHANNEL(URI baseUri, final int channelId, final int offset, final int count) {
    Require.requireTrue(channelId > 0, "channelId < 1");
    Require.requireTrue(offset >= 0, "offset < 0");
    Require.requireTrue(count > 0, "count < 1");

    return HttpRoute
      .buildRoute(baseUri, format("/channels/%d", channelId),
        new HttpRoute.QueryParams() {{

          if (offset > 0) {
            add(QueryParam.OFFSET, format("%d", offset));
          }
          add(QueryParam.COUNT, format("%d", count));
        }}
      );
  }

  public static HttpRoute PORNSTARS(URI baseUri) {
    return HttpRoute.buildRoute(baseUri, "/pornstars");
  }

  // Videos for one performer, addressed under /actors/{id} with the same paging rules.
  public static HttpRoute VIDEOS_WITH_ACTOR(URI baseUri, final int actorId, final int offset, final int count) {
    Require.requireTrue(actorId > 0, "actorId < 1");
    Require.requireTrue(offset >= 0, "offset < 0");
    Require.requireTrue(count > 0, "count < 1");

    return HttpRoute
      .buildRoute(baseUri, format("/actors/%d", actorId),
        new HttpRoute.QueryParams() {{

          if (offset > 0) {
            add(QueryParam.OFFSET, format("%d", offset));
          }
          add(QueryParam.COUNT, format("%d", count));
        }}
      );
  }

  public static HttpRoute TAGS(URI baseUri) {
    return HttpRoute.buildRoute(baseUri, "/tags");
  }

  // Same pattern, with the tag id as the path segment.
  public static HttpRoute VIDEOS_WITH_TAG(URI baseUri, final int tagId, final int offset, final int count) {
    Require.requireTrue(tagId > 0, "tagId < 1");
    Require.requireTrue(offset >= 0, "offset < 0");
    Require.requireTrue(count > 0, "count < 1");

    return HttpRoute
      .buildRoute(baseUri, format("/tags/%d", tagId),
        new HttpRoute.QueryParams() {{

          if (offset > 0) {
            add(QueryParam.OFFSET, format("%d", offset));
          }
          add(QueryParam.COUNT, format("%d", count));
        }}
      );
  }

  // The id is put into the path as given; for example, "abc" gives /videos/abc/files.
  public static HttpRoute PRESENTATIONS(URI baseUri, String videoId) {
    Require.requireNotEmpty(videoId, "videoId is empty");

    return HttpRoute.buildRoute(baseUri, format("/videos/%s/files", videoId));
  }

  // Private Static Methods

  private static String format(String format, Object... args) {
    // Locale-independent formatting
    return String.format(Locale.ENGLISH, format, args);
  }

  private static String dasherize(String text) {
    return text != null ? text.replace('_', '-') : "";
  }

  // Private Interface

  interface QueryParam {
    /**
     * Query parameter names as they are sent in the URL.
     */
    String API_KEY = "api_key";
    String CLIENT_ID = "client_id";
    String OFFSET = "offset";
    String COUNT = "count";
  }
}
