/*
 * Serves a screen of test buttons, each bound by an AndroidAnnotations @Click handler, that either
 * open a video in an external player or fire one request at the backend. Every network handler
 * follows the same path: it builds a callback, reads the base URI, authentication headers and
 * cookie store from the inherited NetworkContext, wraps them in a request entity, builds a task
 * tagged with getUniqueTag(), and hands task and callback to TaskQueue. The login, preflight and
 * logout handlers target the base URI itself and only log whether a session cookie came back. The
 * listing handlers append a fixed service path, deserialize one JSON member of the response into a
 * model array, and log only how many elements it held. No state is kept between clicks; each
 * handler reads the network context afresh.
 */
package com.fenvador.video.ui.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.gson.GsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.roxiemobile.androidcommons.data.mapper.DataMapper;
import com.roxiemobile.androidcommons.diagnostics.ExpectationException;
import com.roxiemobile.androidcommons.logging.Logger;
import com.roxiemobile.materialdesign.ui.fragment.BaseFragment;
import com.roxiemobile.materialdesign.util.ActivityUtils;
import com.roxiemobile.networkingapi.network.http.HttpCookie;
import com.roxiemobile.networkingapi.network.rest.Call;
import com.roxiemobile.networkingapi.network.rest.CallbackDecorator;
import com.roxiemobile.networkingapi.network.rest.TaskQueue;
import com.roxiemobile.networkingapi.network.rest.request.BasicRequestEntity;
import com.roxiemobile.networkingapi.network.rest.request.FormBody;
import com.roxiemobile.networkingapi.network.rest.request.RequestEntity;
import com.roxiemobile.networkingapi.network.rest.request.VoidBody;
import com.roxiemobile.networkingapi.network.rest.response.ResponseEntity;
import com.roxiemobile.networkingapi.util.CookieUtils;
import com.fenvador.domainservices.data.model.ActorModel;
import com.fenvador.domainservices.data.model.CategoryModel;
import com.fenvador.domainservices.data.model.ChannelModel;
import com.fenvador.domainservices.data.model.TagModel;
import com.fenvador.domainservices.data.model.VideoModel;
import com.fenvador.domainservices.network.rest.v1.request.AuthenticateTask;
import com.fenvador.domainservices.network.rest.v1.request.CategoriesTask;
import com.fenvador.domainservices.network.rest.v1.request.ChannelsTask;
import com.fenvador.domainservices.network.rest.v1.request.LogoutTask;
import com.fenvador.domainservices.network.rest.v1.request.PornstarsTask;
import com.fenvador.domainservices.network.rest.v1.request.PreflightTask;
import com.fenvador.domainservices.network.rest.v1.request.TagsTask;
import com.fenvador.domainservices.network.rest.v1.request.VideosFromCategoryTask;
import com.fenvador.domainservices.network.rest.v1.request.VideosFromChannelTask;
import com.fenvador.domainservices.network.rest.v1.request.VideosTask;
import com.fenvador.domainservices.network.rest.v1.request.VideosWithActorTask;
import com.fenvador.domainservices.network.rest.v1.request.VideosWithTagTask;
import com.fenvador.video.R;
import com.fenvador.video.network.context.NetworkContext;
import com.fenvador.video.network.http.DefaultHttpHeaders;
import com.fenvador.video.ui.fragment.drawer.DummyDrawer;

import java.net.URI;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;

@EFragment(R.layout.screen_dummy)
public class DummyFragment
	extends BaseNetworkFragment
	implements BaseFragment.ActivityTitleProvider {

// Static Attributes

    private static final String TAG = DummyFragment.class.getSimpleName();

// Static Methods

	public static Fragment newInstance(Bundle arguments) {
		// Instantiates DummyFragment_, the subclass AndroidAnnotations generates from this class;
		// a plain DummyFragment would have no inflated layout and no @Click methods bound to their
		// buttons.
		Fragment fragment = new DummyFragment_();
		// A null argument is replaced by an empty Bundle, so getArguments() returns a non-null
		// Bundle for any code that reads it later.
		fragment.setArguments((arguments != null) ? arguments : new Bundle());
		return fragment;
	}

// Methods

	@Override
	protected void onInitInterface(Intent intent, Bundle arguments, Bundle savedInstanceState) {
		// The superclass setup runs first; the drawer menu is then swapped through the hosting
		// activity, which must be attached for getActivity() to return non-null.
		super.onInitInterface(intent, arguments, savedInstanceState);

		// Init Navigation Menu
		DummyDrawer.replaceDrawerMenu(getActivity());
	}

// ActivityTitleProvider

	@Override
	public String getActivityTitle() {
		// Resolved from resources on each call; getString throws IllegalStateException if the
		// fragment is not attached to a context at that moment.
		return getString(R.string.title_screen_dummy);
	}

	@Click(R.id.button_request_me)
	public void onClickRequestMe(View v) {
	}

	@Click(R.id.button_play_me)
	public void onClickPlayMe(View v) {
		// The soft keyboard is hidden before another activity takes the foreground.
		ActivityUtils.hideSoftKeyboard(getActivity());

		String uri = "http://www.pornogems.com/media/videos/iphone/1003.mp4";

		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Data and type are set in one call because setData clears a previously set type and
		// setType clears the data; the explicit video/mp4 type limits resolution to activities
		// that declare that MIME type.
		intent.setDataAndType(Uri.parse(uri), "video/mp4");
		// With no installed app that handles the video/mp4 view intent, the failure is logged.
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// The exception is only logged; the user gets no message and the screen stays as it
			// was.
			Logger.e(TAG, e);
		}
	}

    @Click(R.id.button_login)
    public void onClickLogin(View v) {
        // Only onSuccess is overridden; other outcomes of the call are left to CallbackDecorator's
        // own handling.
        CallbackDecorator<FormBody, JsonObject> callback = new CallbackDecorator<FormBody, JsonObject>() {

            @Override
            public void onSuccess(Call<FormBody> call, ResponseEntity<JsonObject> response) {

                {
                    // Only the presence of the session cookie is logged, never its value
                    HttpCookie httpCookie = CookieUtils.getCookie(response.cookieStore().getCookies(), "_dreamwalker_session");
                    // With the cookie present the log reads "LI + Session: ***", otherwise "LI +
                    // Session: null".
                    String cookie = (httpCookie != null) ? "***" : "null";
                    Logger.e(TAG, "LI + Session: " + cookie);

                    {
                        getNetworkContext().getCookieStore();

                        // This second lookup reads the same response cookie store as the first, so
                        // both LI lines report the same presence.
                        httpCookie = CookieUtils.getCookie(response.cookieStore().getCookies(), "_dreamwalker_session");
                        cookie = (httpCookie != null) ? "***" : "null";
                        Logger.e(TAG, "LI + Session: " + cookie);
                    }
                }
            }
        };

        // The form body carries two fields, username and password, with fixed values;
        // AuthenticateTask sends it as the request body.
        FormBody reqBody = new FormBody.Builder()
                .put("username", "name")
                .put("password", "pass")
                .build();

        // The context is read once and reused for URI, headers and cookie store, so all three come
        // from the same object.
        NetworkContext networkContext = getNetworkContext();

        // Create request entity
        RequestEntity<FormBody> requestEntity = new BasicRequestEntity.Builder<FormBody>()
                .uri(networkContext.getBaseUri())
                .headers(DefaultHttpHeaders.newHeaders(networkContext.getHttpAuthentication()))
                .cookieStore(networkContext.getCookieStore())
                .body(reqBody)
                .build();

        // Create task
        AuthenticateTask task = new AuthenticateTask.Builder()
                .tag(getUniqueTag())
                .requestEntity(requestEntity)
                .build();

        // Start the task
        TaskQueue.enqueue(task, callback, true);
    }

    /**
     * Sends a PreflightTask with no body to the base URI; its GS-prefixed log lines report whether
     * the response carried the session cookie.
     */
    @Click(R.id.button_preflight)
    public void onClickPreflight(View v) {
        CallbackDecorator<VoidBody, JsonObject> callback = new CallbackDecorator<VoidBody, JsonObject>() {

            @Override
            public void onSuccess(Call<VoidBody> call, ResponseEntity<JsonObject> response) {

                {
                    // Only the presence of the session cookie is logged, never its value
                    HttpCookie httpCookie = CookieUtils.getCookie(response.cookieStore().getCookies(), "_dreamwalker_session");
                    // Masks the cookie the same way as the login handler: "***" when found, "null"
                    // when not.
                    String cookie = (httpCookie != null) ? "***" : "null";
                    Logger.e(TAG, "GS + Session: " + cookie);

                    {
                        getNetworkContext().getCookieStore();

                        httpCookie = CookieUtils.getCookie(response.cookieStore().getCookies(), "_dreamwalker_session");
                        cookie = (httpCookie != null) ? "***" : "null";
                        Logger.e(TAG, "GS + Session: " + cookie);
                    }
                }
            }
        };

        // Built exactly like the login request except that no body is set, matching the VoidBody
        // type of the entity.
        NetworkContext networkContext = getNetworkContext();

        // Create request entity
        RequestEntity<VoidBody> requestEntity = new BasicRequestEntity.Builder<VoidBody>()
                .uri(networkContext.getBaseUri())
                .headers(DefaultHttpHeaders.newHeaders(networkContext.getHttpAuthentication()))
                .cookieStore(networkContext.getCookieStore())
                .build();

        // Create task
        PreflightTask task = new PreflightTask.Builder()
                .tag(getUniqueTag())
                .requestEntity(requestEntity)
                .build();

        // Start the task
        TaskQueue.enqueue(task, callback, true);
    }

    /**
     * Sends a LogoutTask with no body to the base URI; the LO-prefixed log lines show whether a
     * session cookie is present in the response cookie store afterwards.
     */
    @Click(R.id.button_logout)
    public void onClickLogout(View v) {
        CallbackDecorator<VoidBody, JsonObject> callback = new CallbackDecorator<VoidBody, JsonObject>() {

            @Override
            public void onSuccess(Call<VoidBody> call, ResponseEntity<JsonObject> response) {

                {
                    // Only the presence of the session cookie is logged, never its value
                    HttpCookie httpCookie = CookieUtils.getCookie(response.cookieStore().getCookies(), "_dreamwalker_session");
                    // As in the other session handlers, only presence is logged: "***" or "null".
                    String cookie = (httpCookie != null) ? "***" : "null";
                    Logger.e(TAG, "LO + Session: " + cookie);

                    {
                        getNetworkContext().getCookieStore();

                        httpCookie = CookieUtils.getCookie(response.cookieStore().getCookies(), "_dreamwalker_session");
                        cookie = (httpCookie != null) ? "***" : "null";
                        Logger.e(TAG, "LO + Session: " + cookie);
                    }
                }
            }
        };

        // Uses the same base URI, headers and cookie store as login and preflight.
        NetworkContext networkContext = getNetworkContext();

        // Create request entity
        RequestEntity<VoidBody> requestEntity = new BasicRequestEntity.Builder<VoidBody>()
                .uri(networkContext.getBaseUri())
                .headers(DefaultHttpHeaders.newHeaders(networkContext.getHttpAuthentication()))
                .cookieStore(networkContext.getCookieStore())
                .build();

        // Create task
        LogoutTask task = new LogoutTask.Builder()
                .tag(getUniqueTag())
                .requestEntity(requestEntity)
                .build();

        // Start the task
        TaskQueue.enqueue(task, callback, true);
    }

	/**
	 * Requests the full video list; the response is expected to hold a videos object whose items
	 * array maps to VideoModel[].
	 */
	@Click(R.id.button_get_videos)
	public void onClickGetVideos(View v) {
		CallbackDecorator<VoidBody, JsonObject> callback = new CallbackDecorator<VoidBody, JsonObject>() {
			@Override
			public void onSuccess(Call<VoidBody> call, ResponseEntity<JsonObject> response) {
				// The body is passed to GsonUtils without a null check of its own.
				JsonObject json = response.body();

				// Starts as null so that a failed or skipped mapping can be detected by the check
				// after the try block.
				VideoModel[] videos = null;

				// Only JsonSyntaxException and ExpectationException are caught; Gson's
				// getAsJsonArray casts the member, so items of another JSON type throws
				// ClassCastException out of onSuccess, while a missing items hands null to
				// DataMapper.
				try {

					// Get a nested JSON object
					JsonObject jsonObj = GsonUtils.getJsonObject(json, "videos", new JsonObject());

					// An empty JsonObject is supplied as the fallback for a missing videos member;
					// this check covers a null return from GsonUtils, in which case videos stays
					// null.
					if (jsonObj != null) {

						// Deserialize from JSON
						videos = DataMapper.fromJson(jsonObj.getAsJsonArray("items"), VideoModel[].class);
					}

				} catch (JsonSyntaxException | ExpectationException e) {
					// On a mapping failure videos stays null, so the count below is not logged.
					Logger.e(TAG, e);
				}

				if (videos != null) {
					// Only the element count is logged; for {"videos":{"items":[{…},{…}]}} the
					// array has length 2 and the log reads "2".
					Logger.d(TAG, "" + videos.length);
				}
			}
		};

		// Listing requests join the base URI's string form with a fixed service path, so a base
		// ending in "/" gives a double slash, and URI.create throws IllegalArgumentException if
		// the joined text is not a valid URI.
		NetworkContext networkContext = getNetworkContext();

		// Create request entity
		RequestEntity<VoidBody> requestEntity = new BasicRequestEntity.Builder<VoidBody>()
			.uri(URI.create(networkContext.getBaseUri() + "/redtube-service"))
			.headers(DefaultHttpHeaders.newHeaders(networkContext.getHttpAuthentication()))
			.cookieStore(networkContext.getCookieStore())
			.build();

		// Create task
		VideosTask task = new VideosTask.Builder()
			.tag(getUniqueTag())
			.requestEntity(requestEntity)
			.build();

		// Start the task
		TaskQueue.enqueue(task, callback, true);
	}

	/**
	 * Unlike the video handlers, categories arrive as a top-level array under categories and map
	 * straight to CategoryModel[].
	 */
	@Click(R.id.button_get_categories)
	public void onClickGetCategories(View v) {
		CallbackDecorator<VoidBody, JsonObject> callback = new CallbackDecorator<VoidBody, JsonObject>() {
			@Override
			public void onSuccess(Call<VoidBody> call, ResponseEntity<JsonObject> response) {
				// Parsing starts from the whole response body, looking up the categories member
				// directly.
				JsonObject json = response.body();

				CategoryModel[] categories = null;

				try {

					// Get a nested JSON array
					JsonArray jsonArr = GsonUtils.getJsonArray(json, "categories", new JsonArray());

					// A null return from GsonUtils leaves categories null, so nothing is logged;
					// the empty JsonArray is the fallback offered for a missing member.
					if (jsonArr != null) {

						// Deserialize from JSON
						categories = DataMapper.fromJson(jsonArr, CategoryModel[].class);
					}

				} catch (JsonSyntaxException | ExpectationException e) {
					// A malformed categories payload is logged here instead of propagating, and
					// the count log is skipped.
					Logger.e(TAG, e);
				}

				if (categories != null) {
					// For {"categories":[a,b,c]} three models are mapped and the log reads "3".
					Logger.d(TAG, "" + categories.length);
				}
			}
		};

		NetworkContext networkContext = getNetworkContext();

		// Create request entity
		RequestEntity<VoidBody> requestEntity = new BasicRequestEntity.Builder<VoidBody>()
			.uri(URI.create(networkContext.getBaseUri() + "/redtube-service"))
			.headers(DefaultHttpHeaders.newHeaders(networkContext.getHttpAuthentication()))
			.cookieStore(networkContext.getCookieStore())
			.build();

		// Create task
		CategoriesTask task = new CategoriesTask.Builder()
			.tag(getUniqueTag())
			.requestEntity(requestEntity)
			.build();

		// Start the task
		TaskQueue.enqueue(task, callback, true);
	}

	/**
	 * Requests videos for a single category; the task is built with categoryId fixed at 100, and
	 * the response is parsed like the full video list.
	 */
	@Click(R.id.button_get_videos_from_category)
	public void onClickGetVideosFromCategory(View v) {
		CallbackDecorator<VoidBody, JsonObject> callback = new CallbackDecorator<VoidBody, JsonObject>() {
			@Override
			public void onSuccess(Call<VoidBody> call, ResponseEntity<JsonObject> response) {
				JsonObject json = response.body();

				VideoModel[] videos = null;

				try {

					// Get a nested JSON object
					JsonObject jsonObj = GsonUtils.getJsonObject(json, "videos", new JsonObject());

					// The same guard as the full video list: only a non-null videos object reaches
					// DataMapper.
					if (jsonObj != null) {

						// Deserialize from JSON
						videos = DataMapper.fromJson(jsonObj.getAsJsonArray("items"), VideoModel[].class);
					}

				} catch (JsonSyntaxException | ExpectationException e) {
					// Mapping errors leave videos null, so no count is logged for this category
					// request.
					Logger.e(TAG, e);
				}

				if (videos != null) {
					Logger.d(TAG, "" + videos.length);
				}
			}
		};

		// Request setup is identical to the other listing handlers; only the task type and its
		// categoryId differ.
		NetworkContext networkContext = getNetworkContext();

		// Create request entity
		RequestEntity<VoidBody> requestEntity = new BasicRequestEntity.Builder<VoidBody>()
			.uri(URI.create(networkContext.getBaseUri() + "/redtube-service"))
			.headers(DefaultHttpHeaders.newHeaders(networkContext.getHttpAuthentication()))
			.cookieStore(networkContext.getCookieStore())
			.build();

		// Create task
		VideosFromCategoryTask task = new VideosFromCategoryTask.Builder()
			.tag(getUniqueTag())
			.categoryId(100)
			.requestEntity(requestEntity)
			.build();

		// Start the task
		TaskQueue.enqueue(task, callback, true);
	}

	/**
	 * Requests the channel list, read from a top-level channels array into ChannelModel[].
	 */
	@Click(R.id.button_get_channels)
	public void onClickGetChannels(View v) {
		CallbackDecorator<VoidBody, JsonObject> callback = new CallbackDecorator<VoidBody, JsonObject>() {
			@Override
			public void onSuccess(Call<VoidBody> call, ResponseEntity<JsonObject> response) {
				JsonObject json = response.body();

				ChannelModel[] channels = null;

				try {

					// Get a nested JSON array
					JsonArray jsonArr = GsonUtils.getJsonArray(json, "channels", new JsonArray());

					// Channels are mapped only when GsonUtils returns an array; a null result
					// leaves channels null and skips the count.
					if (jsonArr != null) {

						// Deserialize from JSON
						channels = DataMapper.fromJson(jsonArr, ChannelModel[].class);
					}

				} catch (JsonSyntaxException | ExpectationException e) {
					Logger.e(TAG, e);
				}

				if (channels != null) {
					// Logs the number of channels mapped, for example "4" for a four-element
					// channels array.
					Logger.d(TAG, "" + channels.length);
				}
			}
		};

		NetworkContext networkContext = getNetworkContext();

		// Create request entity
		RequestEntity<VoidBody> requestEntity = new BasicRequestEntity.Builder<VoidBody>()
			.uri(URI.create(networkContext.getBaseUri() + "/redtube-service"))
			.headers(DefaultHttpHeaders.newHeaders(networkContext.getHttpAuthentication()))
			.cookieStore(networkContext.getCookieStore())
			.build();

		// Create task
		ChannelsTask task = new ChannelsTask.Builder()
			.tag(getUniqueTag())
			.requestEntity(requestEntity)
			.build();

		// Start the task
		TaskQueue.enqueue(task, callback, true);
	}

	/**
	 * Requests videos for channelId 100; the response uses the same videos.items layout as the
	 * other video lists.
	 */
	@Click(R.id.button_get_videos_from_channel)
	public void onClickGetVideosFromChannel(View v) {
		CallbackDecorator<VoidBody, JsonObject> callback = new CallbackDecorator<VoidBody, JsonObject>() {
			@Override
			public void onSuccess(Call<VoidBody> call, ResponseEntity<JsonObject> response) {
				JsonObject json = response.body();

				VideoModel[] videos = null;

				try {

					// Get a nested JSON object
					JsonObject jsonObj = GsonUtils.getJsonObject(json, "videos", new JsonObject());

					// Only a non-null videos object is passed on to the items lookup and mapping.
					if (jsonObj != null) {

						// Deserialize from JSON
						videos = DataMapper.fromJson(jsonObj.getAsJsonArray("items"), VideoModel[].class);
					}

				} catch (JsonSyntaxException | ExpectationException e) {
					Logger.e(TAG, e);
				}

				if (videos != null) {
					// Logs how many VideoModel entries the items array of this channel response
					// held.
					Logger.d(TAG, "" + videos.length);
				}
			}
		};

		NetworkContext networkContext = getNetworkContext();

		// Create request entity
		RequestEntity<VoidBody> requestEntity = new BasicRequestEntity.Builder<VoidBody>()
			.uri(URI.create(networkContext.getBaseUri() + "/redtube-service"))
			.headers(DefaultHttpHeaders.newHeaders(networkContext.getHttpAuthentication()))
			.cookieStore(networkContext.getCookieStore())
			.build();

		// Create task
		VideosFromChannelTask task = new VideosFromChannelTask.Builder()
			.tag(getUniqueTag())
			.channelId(100)
			.requestEntity(requestEntity)
			.build();

		// Start the task
		TaskQueue.enqueue(task, callback, true);
	}

	/**
	 * Requests the actor list through PornstarsTask and reads the top-level actors array into
	 * ActorModel[].
	 */
	@Click(R.id.button_get_actors)
	public void onClickGetActors(View v) {
		CallbackDecorator<VoidBody, JsonObject> callback = new CallbackDecorator<VoidBody, JsonObject>() {
			@Override
			public void onSuccess(Call<VoidBody> call, ResponseEntity<JsonObject> response) {
				JsonObject json = response.body();

				ActorModel[] actors = null;

				try {

					// Get a nested JSON array
					JsonArray jsonArr = GsonUtils.getJsonArray(json, "actors", new JsonArray());

					// A null return from GsonUtils skips mapping, leaving actors null and nothing
					// logged.
					if (jsonArr != null) {

						// Deserialize from JSON
						actors = DataMapper.fromJson(jsonArr, ActorModel[].class);
					}

				} catch (JsonSyntaxException | ExpectationException e) {
					// Mapping errors for the actors array are logged, and the handler then ends
					// without a count.
					Logger.e(TAG, e);
				}

				if (actors != null) {
					Logger.d(TAG, "" + actors.length);
				}
			}
		};

		NetworkContext networkContext = getNetworkContext();

		// Create request entity
		RequestEntity<VoidBody> requestEntity = new BasicRequestEntity.Builder<VoidBody>()
			.uri(URI.create(networkContext.getBaseUri() + "/redtube-service"))
			.headers(DefaultHttpHeaders.newHeaders(networkContext.getHttpAuthentication()))
			.cookieStore(networkContext.getCookieStore())
			.build();

		// Create task
		PornstarsTask task = new PornstarsTask.Builder()
			.tag(getUniqueTag())
			.requestEntity(requestEntity)
			.build();

		// Start the task
		TaskQueue.enqueue(task, callback, true);
	}

	/**
	 * Builds a VideosWithActorTask with actorId fixed at 100; the response is parsed like the
	 * other video lists.
	 */
	@Click(R.id.button_get_videos_with_pornstar)
	public void onClickGetVideosWithPornstar(View v) {
		CallbackDecorator<VoidBody, JsonObject> callback = new CallbackDecorator<VoidBody, JsonObject>() {
			@Override
			public void onSuccess(Call<VoidBody> call, ResponseEntity<JsonObject> response) {
				JsonObject json = response.body();

				VideoModel[] videos = null;

				try {

					// Get a nested JSON object
					JsonObject jsonObj = GsonUtils.getJsonObject(json, "videos", new JsonObject());

					// The videos object must be non-null before its items array is read and
					// mapped.
					if (jsonObj != null) {

						// Deserialize from JSON
						videos = DataMapper.fromJson(jsonObj.getAsJsonArray("items"), VideoModel[].class);
					}

				} catch (JsonSyntaxException | ExpectationException e) {
					Logger.e(TAG, e);
				}

				if (videos != null) {
					// Logs the count of videos returned for the actor, for example "0" when items
					// is an empty array and DataMapper yields an empty result.
					Logger.d(TAG, "" + videos.length);
				}
			}
		};

		NetworkContext networkContext = getNetworkContext();

		// Create request entity
		RequestEntity<VoidBody> requestEntity = new BasicRequestEntity.Builder<VoidBody>()
			.uri(URI.create(networkContext.getBaseUri() + "/redtube-service"))
			.headers(DefaultHttpHeaders.newHeaders(networkContext.getHttpAuthentication()))
			.cookieStore(networkContext.getCookieStore())
			.build();

		// Create task
		VideosWithActorTask task = new VideosWithActorTask.Builder()
			.tag(getUniqueTag())
			.actorId(100)
			.requestEntity(requestEntity)
			.build();

		// Start the task
		TaskQueue.enqueue(task, callback, true);
	}

	/**
	 * Requests the tag list, read from a top-level tags array into TagModel[].
	 */
	@Click(R.id.button_get_tags)
	public void onClickGetTags(View v) {
		CallbackDecorator<VoidBody, JsonObject> callback = new CallbackDecorator<VoidBody, JsonObject>() {
			@Override
			public void onSuccess(Call<VoidBody> call, ResponseEntity<JsonObject> response) {
				JsonObject json = response.body();

				TagModel[] tags = null;

				try {

					// Get a nested JSON array
					JsonArray jsonArr = GsonUtils.getJsonArray(json, "tags", new JsonArray());

					// A null return from GsonUtils leaves tags null, so the count below is
					// skipped.
					if (jsonArr != null) {

						// Deserialize from JSON
						tags = DataMapper.fromJson(jsonArr, TagModel[].class);
					}

				} catch (JsonSyntaxException | ExpectationException e) {
					Logger.e(TAG, e);
				}

				if (tags != null) {
					// Logs how many TagModel entries were mapped from the tags array.
					Logger.d(TAG, "" + tags.length);
				}
			}
		};

		NetworkContext networkContext = getNetworkContext();

		// Create request entity
		RequestEntity<VoidBody> requestEntity = new BasicRequestEntity.Builder<VoidBody>()
			.uri(URI.create(networkContext.getBaseUri() + "/redtube-service"))
			.headers(DefaultHttpHeaders.newHeaders(networkContext.getHttpAuthentication()))
			.cookieStore(networkContext.getCookieStore())
			.build();

		// Create task
		TagsTask task = new TagsTask.Builder()
			.tag(getUniqueTag())
			.requestEntity(requestEntity)
			.build();

		// Start the task
		TaskQueue.enqueue(task, callback, true);
	}

	/**
	 * Requests videos for tagId 100 and logs how many VideoModel entries the items array held.
	 */
	@Click(R.id.button_get_videos_with_tag)
	public void onClickGetVideosWithTag(View v) {
		CallbackDecorator<VoidBody, JsonObject> callback = new CallbackDecorator<VoidBody, JsonObject>() {
			@Override
			public void onSuccess(Call<VoidBody> call, ResponseEntity<JsonObject> response) {
				JsonObject json = response.body();

				VideoModel[] videos = null;

				try {

					// Get a nested JSON object
					JsonObject jsonObj = GsonUtils.getJsonObject(json, "videos", new JsonObject());

					// Same guard as every video handler: the nested videos object must be non-null
					// before mapping.
					if (jsonObj != null) {

						// Deserialize from JSON
						videos = DataMapper.fromJson(jsonObj.getAsJsonArray("items"), VideoModel[].class);
					}

				} catch (JsonSyntaxException | ExpectationException e) {
					Logger.e(TAG, e);
				}

				if (videos != null) {
					Logger.d(TAG, "" + videos.length);
				}
			}
		};

		// Request setup matches the other listing handlers: same service path, authentication
		// headers and cookie store, with only the task type and its tagId differing.
		NetworkContext networkContext = getNetworkContext();

		// Create request entity
		RequestEntity<VoidBody> requestEntity = new BasicRequestEntity.Builder<VoidBody>()
			.uri(URI.create(networkContext.getBaseUri() + "/redtube-service"))
			.headers(DefaultHttpHeaders.newHeaders(networkContext.getHttpAuthentication()))
			.cookieStore(networkContext.getCookieStore())
			.build();

		// Create task
		VideosWithTagTask task = new VideosWithTagTask.Builder()
			.tag(getUniqueTag())
			.tagId(100)
			.requestEntity(requestEntity)
			.build();

		// Start the task
		TaskQueue.enqueue(task, callback, true);
	}

}
