/*
 * Shows a video service as three swipeable tabs, but only after a startup chain succeeds: Play
 * services check, anonymous Firebase sign-in, download of a JSON configuration from Firebase
 * Storage, an optional app-update check, and finally a REST call that returns videos, categories
 * and tags. Each step that finishes calls the next one, and any failure ends in the LayoutSwitcher
 * error layout, whose retry button restarts the chain at requestService. The configuration, the
 * three lists and the error flag are kept in instance state, so a recreated activity goes straight
 * to the tabs or the error layout without any new sign-in or request. Loading, error, data and
 * update modes each reset the tab strip and pager so that only one of them is on screen.
 */
package com.fenvador.video.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.gson.GsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.roxiemobile.androidcommons.concurrent.ParallelWorkerThreadExecutor;
import com.roxiemobile.androidcommons.concurrent.ThreadUtils;
import com.roxiemobile.androidcommons.data.Constants;
import com.roxiemobile.androidcommons.data.mapper.DataMapper;
import com.roxiemobile.androidcommons.diagnostics.ExpectationException;
import com.roxiemobile.androidcommons.diagnostics.Require;
import com.roxiemobile.androidcommons.logging.Logger;
import com.roxiemobile.androidcommons.util.BundleUtils;
import com.roxiemobile.androidcommons.util.CollectionUtils;
import com.roxiemobile.materialdesign.ui.activity.RootDrawerFragmentActivity;
import com.roxiemobile.materialdesign.ui.routing.RootIntentBuilder;
import com.roxiemobile.materialdesign.util.ActivityUtils;
import com.roxiemobile.networkingapi.network.rest.Call;
import com.roxiemobile.networkingapi.network.rest.CallbackDecorator;
import com.roxiemobile.networkingapi.network.rest.TaskQueue;
import com.roxiemobile.networkingapi.network.rest.request.BasicRequestEntity;
import com.roxiemobile.networkingapi.network.rest.request.RequestEntity;
import com.roxiemobile.networkingapi.network.rest.request.VoidBody;
import com.roxiemobile.networkingapi.network.rest.response.ResponseEntity;
import com.roxiemobile.networkingapi.network.rest.response.RestApiError;
import com.fenvador.domainservices.data.model.ApplicationModel;
import com.fenvador.domainservices.data.model.ApplicationUpdateModel;
import com.fenvador.domainservices.data.model.CategoryModel;
import com.fenvador.domainservices.data.model.FirebaseConfigurationModel;
import com.fenvador.domainservices.data.model.ServiceModel;
import com.fenvador.domainservices.data.model.TagModel;
import com.fenvador.domainservices.data.model.VideoModel;
import com.fenvador.domainservices.network.rest.v1.request.VideosTask;
import com.fenvador.video.R;
import com.fenvador.video.app.Application;
import com.fenvador.video.network.context.NetworkContext;
import com.fenvador.video.network.http.DefaultHttpHeaders;
import com.fenvador.video.ui.fragment.EmptyFragment;
import com.fenvador.video.ui.fragment.drawer.DummyDrawer;
import com.fenvador.video.ui.fragment.screen.categories.CategoriesFragment;
import com.fenvador.video.ui.fragment.screen.facade.AppUpdateFragment;
import com.fenvador.video.ui.fragment.screen.tags.TagsFragment;
import com.fenvador.video.ui.fragment.screen.video_feed.VideoFeedFragment;
import com.fenvador.video.ui.layout.LayoutSwitcher;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

/**
 * Screen that hosts the browse tabs inside the drawer-based root activity and receives retry taps
 * from the loading/error layout.
 */
@EActivity(R.layout.activity_tabbed_browse)
public class TabbedBrowseActivity extends RootDrawerFragmentActivity implements LayoutSwitcher.RetryButtonListener {
    //<editor-fold desc="Constants">

    public static final String EXTRA_SERVICE = "urn:roxiemobile:shared:extra.SERVICE";
    /**
     * Bundle key under which the selected tab index is saved and later restored.
     */
    public static final String POSITION = "urn:extra:POSITION";

    private static final String TAG = TabbedBrowseActivity.class.getSimpleName();

    /**
     * Request code passed to the Play services error dialog.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    //</editor-fold>


    //<editor-fold desc="ActionStart">

    public static Bundle newExtras(ServiceModel service) {
        // The service is stored as a Serializable, and onInit reads it back from the nested
        // activity-arguments bundle.
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_SERVICE, service);
        return bundle;
    }

    /**
     * Starts this activity with EmptyFragment as the root fragment and the service in the activity
     * extras.
     */
    public static void actionStart(Context context, ServiceModel service) {
        Intent intent = new RootIntentBuilder()
                .activity(TabbedBrowseActivity.class, TabbedBrowseActivity.newExtras(service))
                .fragment(EmptyFragment.class)
                .build(context);
        ActivityUtils.startActivity(context, intent);
    }

    public static void actionStart(Context context, Class<? extends Fragment> fragmentClass, ServiceModel service) {
        throw new UnsupportedOperationException();
    }

    public static void actionStart(Context context, Class<? extends Fragment> fragmentClass, Bundle extras, ServiceModel service) {
        throw new UnsupportedOperationException();
    }

    //</editor-fold>


    //<editor-fold desc="Fields">

    private LayoutSwitcher mLayoutSwitcher;

    /**
     * Fetched again in every onInit, so it is not part of the saved state.
     */
    private FirebaseAuth mFirebaseAuth;

    /**
     * Once set, requestService skips sign-in and the configuration download, including after
     * recreation.
     */
    @InstanceState
    protected FirebaseConfigurationModel mFirebaseConfig;

    @InstanceState
    protected ServiceModel mService;

    /**
     * Stays null until a response gives a non-empty array, so null means not loaded or not usable.
     */
    @InstanceState
    protected ArrayList<VideoModel> mVideos;

    @InstanceState
    protected ArrayList<CategoryModel> mCategories;

    @InstanceState
    protected ArrayList<TagModel> mTags;

    /**
     * Saved so that a recreated activity shows the error layout with its retry button instead of
     * starting a new request.
     */
    @InstanceState
    protected boolean mLoadingError = false;

    @ViewById(R.id.view_tabs)
    protected TabLayout mTabLayout;

    @ViewById(R.id.view_pager)
    protected ViewPager mViewPager;

    //</editor-fold>


    //<editor-fold desc="Activity's Lifecycle">

    @Override
    protected void onInit(Intent intent, Bundle extras, Bundle savedInstanceState) {
        // Reads mService only on a fresh start, because after recreation the @InstanceState field
        // already holds it.
        super.onInit(intent, extras, savedInstanceState);

        // Read the service from the launch extras
        if (savedInstanceState == null && extras != null) {
            final Bundle activityBundle = extras.getBundle("urn:roxiemobile:shared:extra.ACTIVITY");
            final Bundle activityArguments = BundleUtils.get(activityBundle, "urn:roxiemobile:shared:extra.ARGUMENTS");
            mService = BundleUtils.get(activityArguments, EXTRA_SERVICE);
        }

        // Initialize Firebase Auth
        mFirebaseAuth = FirebaseAuth.getInstance();
    }

    /**
     * Chooses the first screen: the saved error layout, the tabs if all three lists survived
     * recreation, or otherwise the start of the loading chain.
     */
    @Override
    protected void onInitInterface(Intent intent, Bundle extras, Bundle savedInstanceState) {
        super.onInitInterface(intent, extras, savedInstanceState);

        // Initialize LayoutSwitcher
        if (mLayoutSwitcher == null) {
            mLayoutSwitcher = new LayoutSwitcher(findViewById(R.id.mdg__fragment_content), R.id.view_pager, this);
        }

        // Replace Drawer Menu
        DummyDrawer.replaceDrawerMenu(this);

        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(mService.getTitle());
        }

        if (mLoadingError) {
            switchToErrorMode();

        } else if ((mVideos != null) && (mCategories != null) && (mTags != null)) {
            switchToDataMode();

        } else {
            requestService();
        }
    }

    /**
     * With no tabs, as in loading or error mode, TabLayout reports position -1, and that value is
     * what gets saved.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save current tab
        int currentPos = mTabLayout.getSelectedTabPosition();
        outState.putInt(POSITION, currentPos);
    }

    /**
     * getInt yields 0 if no position was saved.
     */
    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Restore current tab
        int position = savedInstanceState.getInt(POSITION);
        mViewPager.setCurrentItem(position);
    }

    //</editor-fold>


    //<editor-fold desc="LayoutSwitcher.RetryButtonListener">

    @Override
    public final void onRetry() {
        // Restarts at requestService, which downloads the configuration again only if it is still
        // missing.
        requestService();
    }

    //</editor-fold>


    //<editor-fold desc="Private Methods">

    private void dispatchService(@NonNull ServiceModel service,
                                 List<VideoModel> videos, List<CategoryModel> categories, List<TagModel> tags) {
        // Creates a new adapter each time and passes it read-only views of the lists, so the pages
        // cannot change the activity's lists.
        Require.requireNotNull(service, "service is null");

        final FragmentManager fragmentManager = getSupportFragmentManager();

        final BrowsePagerAdapter pagerAdapter = new BrowsePagerAdapter(fragmentManager, this, service,
                CollectionUtils.safeUnmodifiableList(videos),
                CollectionUtils.safeUnmodifiableList(categories),
                CollectionUtils.safeUnmodifiableList(tags));

        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mViewPager.setAdapter(pagerAdapter);

        mTabLayout = (TabLayout) findViewById(R.id.view_tabs);
        mTabLayout.setupWithViewPager(mViewPager);

        // Set custom tab text color
        ColorStateList colors = getResources().getColorStateList(R.color.play_header_list_tab_text_color);
        mTabLayout.setTabTextColors(colors);

        // Set current tab position
        mViewPager.setCurrentItem(1);
    }

    /**
     * Central step of the chain, called again after the configuration loads and on retry; the
     * three lists are cleared first, so the check at the end of onSuccess sees only data from this
     * response.
     */
    private void requestService() {
        switchToLoadingMode();

        mVideos = null;
        mCategories = null;
        mTags = null;

        ApplicationUpdateModel applicationUpdate = null;

        if (mFirebaseConfig != null) {
            applicationUpdate = mFirebaseConfig.getApplicationUpdate();
        }

        if (mFirebaseConfig == null) {
            requestAuthentication();

        } else if (isNewVersionAvailable(applicationUpdate)) {
            switchToApplicationUpdateMode(applicationUpdate);

        } else {
            Logger.d(TAG, "Loading service details");

            // The callback reads and writes the activity's fields directly, and its results decide
            // whether the tabs or the error layout are shown.
            CallbackDecorator<VoidBody, JsonObject> callback = new CallbackDecorator<VoidBody, JsonObject>() {
                @Override
                public void onSuccess(Call<VoidBody> call, ResponseEntity<JsonObject> entity) {

                    try {
                        // Videos sit in an "items" array under a "videos" object, whereas
                        // categories and tags are top-level arrays.
                        JsonObject jsonObj = GsonUtils.getJsonObject(entity.body(), "videos", new JsonObject());
                        if (jsonObj != null) {
                            VideoModel[] videos = DataMapper.fromJson(jsonObj.getAsJsonArray("items"), VideoModel[].class);
                            if ((videos != null) && (videos.length > 0)) {
                                mVideos = CollectionUtils.toArrayList(videos);
                            }
                        }

                        // A missing key falls back to an empty array, which leaves mCategories
                        // null and leads to the error layout; the same holds when the array is
                        // present but empty.
                        JsonArray jsonArr = GsonUtils.getJsonArray(entity.body(), "categories", new JsonArray());
                        if (jsonArr != null) {
                            CategoryModel[] categories = DataMapper.fromJson(jsonArr, CategoryModel[].class);
                            if ((categories != null) && (categories.length > 0)) {
                                mCategories = CollectionUtils.toArrayList(categories);
                            }
                        }

                        jsonArr = GsonUtils.getJsonArray(entity.body(), "tags", new JsonArray());
                        if (jsonArr != null) {
                            TagModel[] tags = DataMapper.fromJson(jsonArr, TagModel[].class);
                            if ((tags != null) && (tags.length > 0)) {
                                mTags = CollectionUtils.toArrayList(tags);
                            }
                        }

                    } catch (JsonSyntaxException | ExpectationException e) {
                        // A parse error is only logged; lists filled before it keep their values,
                        // the rest stay null, and the check below then shows the error layout.
                        Logger.e(TAG, e);
                    }

                    // All three lists must be present, so a response with 20 videos and 5
                    // categories but "tags": [] still shows the error layout.
                    if ((mVideos != null) && (mCategories != null) && (mTags != null)) {
                        switchToDataMode();

                    } else {
                        switchToErrorMode();
                    }
                }

                @Override
                public void onFailure(Call<VoidBody> call, RestApiError error) {
                    switchToErrorMode();
                }

                // A cancelled call leaves the loading layout in place and does not raise an error.
                @Override
                public void onCancel(Call<VoidBody> call) {
                    switchToLoadingMode();
                }
            };


            NetworkContext netContext = Application.getNetworkContext();

            // The request targets the service's own link and carries the shared auth headers and
            // cookie store from the application network context.
            RequestEntity<VoidBody> entity = new BasicRequestEntity
                    .Builder<VoidBody>()
                    .uri(mService.getLink())
                    .headers(DefaultHttpHeaders.newHeaders(netContext.getHttpAuthentication()))
                    .cookieStore(netContext.getCookieStore())
                    .build();

            VideosTask task = new VideosTask
                    .Builder()
                    .tag("TODO: getCustomTag()")
                    .requestEntity(entity)
                    .build();

            TaskQueue.enqueue(task, callback, true);
        }
    }

    /**
     * Reuses an existing Firebase user; otherwise signs in anonymously before the configuration is
     * fetched.
     */
    private void requestAuthentication() {
        if (!checkPlayServices()) {
            switchToErrorMode();
            return;
        }

        if (mFirebaseAuth.getCurrentUser() != null) {
            // Already signed in
            requestConfiguration();
        } else {
            Logger.d(TAG, "Authenticate anonymously");
            mFirebaseAuth
                .signInAnonymously()
                .addOnCompleteListener(this, task -> {
                    if (task.isSuccessful()) {
                        requestConfiguration();
                    } else {
                        // Sign-in failed, show the error layout
                        switchToErrorMode();
                    }
                });
        }
    }

    /**
     * The Play services check is repeated here because this method is also reached directly when a
     * user is already signed in.
     */
    private void requestConfiguration() {
        if (!checkPlayServices()) {
            switchToErrorMode();
            return;
        }

        if (mFirebaseConfig != null) {
            requestService();
        } else {
            Logger.d(TAG, "Loading configuration");

            FirebaseStorage fbStorage = FirebaseStorage.getInstance();
            // Download retries give up after 15,000 ms, so the failure listener runs instead of
            // waiting indefinitely.
            fbStorage.setMaxDownloadRetryTimeMillis(15000);

            StorageReference fbStorageRef = null;

            try {
                fbStorageRef = fbStorage.getReferenceFromUrl("gs://app-config.example/public/config/production.json");

            } catch (Exception e) {
                // fbStorageRef then stays null, so no download starts and the error layout
                // remains.
                Logger.e(TAG, e);
                switchToErrorMode();
            }

            if (fbStorageRef != null) {
                fbStorageRef
                    .getStream()
                    .addOnSuccessListener(ParallelWorkerThreadExecutor.shared(), taskSnapshot -> {
                        try (InputStreamReader streamReader = new InputStreamReader(taskSnapshot.getStream(), Constants.Charsets.UTF_8)) {
                            // The field is assigned on the worker thread before requestService is
                            // posted, so requestService sees the configuration and goes on to the
                            // update check.
                            mFirebaseConfig = DataMapper.fromJson(streamReader, FirebaseConfigurationModel.class);

                            // Execute in a UI thread
                            ThreadUtils.runOnUiThread(this::requestService);

                        } catch (Exception error) {
                            // Any read or mapping error leaves mFirebaseConfig null, so a later
                            // retry downloads the configuration again.
                            Logger.e(TAG, error);
                            // Execute in a UI thread
                            ThreadUtils.runOnUiThread(this::switchToErrorMode);
                        }
                    })
                    .addOnFailureListener(error -> {
                        Logger.e(TAG, "Loading configuration error", error);
                        // Execute in a UI thread
                        ThreadUtils.runOnUiThread(this::switchToErrorMode);
                    });
            }
        }
    }

    /**
     * Returns true only when Play services report ConnectionResult.SUCCESS; for any other code it
     * shows the resolution dialog when one exists.
     */
    private boolean checkPlayServices() {
        boolean success = false;

        GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();

        int errorCode = apiAvailability.isGooglePlayServicesAvailable(this);

        if (errorCode == ConnectionResult.SUCCESS) {
            success = true;
        }

        // Dismissing the resolution dialog finishes the activity, so the user cannot continue
        // without Play services. An error that the user cannot resolve has no dialog, and the
        // error layout stays.
        if (!success) {
            Dialog dialog = apiAvailability.getErrorDialog(this, errorCode, PLAY_SERVICES_RESOLUTION_REQUEST,
                    (DialogInterface dialogInterface) -> finish());

            if (dialog != null) {
                dialog.show();
            }
        }

        return success;
    }

    /**
     * Returns true only when the update entry names this app's package (case-insensitive) and
     * offers a higher build number.
     */
    private boolean isNewVersionAvailable(ApplicationUpdateModel applicationUpdate) {
        boolean result = false;

        if (applicationUpdate != null) {
            final ApplicationModel application = applicationUpdate.getApplication();
            final Integer installedVersionCode = Application.getVersionCode();
            final String packageName = getPackageName();

            // A null installed version code counts as 0: with build 43 and installed code 42 the
            // update screen is shown, and with an equal code of 43 it is not.
            result = (application.getId().equalsIgnoreCase(packageName) &&
                    (application.getBuild() > (installedVersionCode == null ? 0 : installedVersionCode)));
        }

        return result;
    }

    /**
     * Removes the tabs and the adapter so that no pages from an earlier load remain behind the
     * progress layout.
     */
    private void switchToLoadingMode() {
        mLayoutSwitcher.switchToLoadingMode();
        // Clearing the flag means a recreation during loading starts a new request rather than
        // showing the error layout.
        mLoadingError = false;

        mTabLayout.setVisibility(View.GONE);
        mTabLayout.removeAllTabs();
        mViewPager.setAdapter(null);
    }

    /**
     * Sets the flag that onInitInterface checks after recreation to show this layout again.
     */
    private void switchToErrorMode() {
        mLayoutSwitcher.switchToErrorMode();
        mLoadingError = true;

        mTabLayout.setVisibility(View.GONE);
        mTabLayout.removeAllTabs();
        mViewPager.setAdapter(null);
    }

    /**
     * Requires all three lists to be non-null; the adapter and tabs are built before the content
     * layout becomes visible.
     */
    private void switchToDataMode() {
        dispatchService(mService, mVideos, mCategories, mTags);

        mTabLayout.setVisibility(View.VISIBLE);

        mLayoutSwitcher.switchToDataMode();
    }

    /**
     * Shows the update screen instead of the tabs. Data mode is used only to make the content
     * container visible, and the tab strip and pager are hidden inside it.
     */
    private void switchToApplicationUpdateMode(ApplicationUpdateModel applicationUpdate) {
        mLayoutSwitcher.switchToDataMode();

        mTabLayout.setVisibility(View.GONE);
        mTabLayout.removeAllTabs();

        mViewPager.setVisibility(View.GONE);
        mViewPager.setAdapter(null);

        Fragment fragment = AppUpdateFragment.newInstance(AppUpdateFragment.newExtras(applicationUpdate));
        ViewGroup layout = (ViewGroup) findViewById(R.id.mdg__fragment_content);
        // Every child view of the content container is removed before the update fragment replaces
        // its contents.
        layout.removeAllViews();
        getSupportFragmentManager().beginTransaction()
            .replace(R.id.mdg__fragment_content, fragment)
            .commit();
    }

    //</editor-fold>


    //<editor-fold desc="Inner Classes">

    public static class BrowsePagerAdapter extends FragmentPagerAdapter {
        /**
         * Fixed page count; getItem and getPageTitle cover exactly positions 0 to 2.
         */
        private static final int NUM_ITEMS = 3;

        private Context mContext;
        private ServiceModel mService;

        private List<VideoModel> mVideos;
        private List<CategoryModel> mCategories;
        private List<TagModel> mTags;

        public BrowsePagerAdapter(FragmentManager fragmentManager, Context context, ServiceModel service,
                         List<VideoModel> videos, List<CategoryModel> categories, List<TagModel> tags) {
            super(fragmentManager);

            mContext = context;
            mService = service;
            mVideos = videos;
            mCategories = categories;
            mTags = tags;
        }

        // Returns total number of pages
        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {

            Fragment fragment;

            // Position 1 is the video feed, which dispatchService selects as the first page;
            // categories are on the left and tags on the right.
            switch (position) {
                case 0:
                    fragment = CategoriesFragment.newInstance(mService, mCategories);
                    break;
                case 1:
                    fragment = VideoFeedFragment.newInstance(VideoFeedFragment.newExtras(mService, mVideos));
                    break;
                case 2:
                    fragment = TagsFragment.newInstance(mService, mTags);
                    break;
                default:
                    fragment = null;
                    break;
            }

            return fragment;
        }

        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {

            // These titles must match the page order used in getItem, because TabLayout labels the
            // tabs from them.
            String title;

            switch (position) {
                case 0:
                    title = "Categories";
                    break;
                case 1:
                    title = "Home";
                    break;
                case 2:
                    title = "Tags";
                    break;
                default:
                    title = null;
                    break;
            }

            return title;
        }
    }

    //</editor-fold>
}
