/*
 * A launch entry point that does all its work in the injection callback and then finishes without
 * showing any screen of its own. On start it locks the orientation, records Install, Update and
 * Launch analytics events, resets the session through restartApplication, initializes the mobile
 * ads SDK and then finishes. restartApplication is static and takes any Context. It empties the
 * shared cookie store, clears the preflight and signs out when asked to or when no token exists,
 * and then opens the tabbed browser on a fixed service entry.
 */
package com.fenvador.video.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.roxiemobile.androidcommons.util.ArrayUtils;
import com.roxiemobile.androidcommons.util.StringUtils;
import com.roxiemobile.materialdesign.util.ActivityUtils;
import com.roxiemobile.networkingapi.network.http.CookieStore;
import com.roxiemobile.networkingapi.util.URIUtils;
import com.fenvador.domainservices.data.model.ImmutableServiceModel;
import com.fenvador.domainservices.data.model.ServiceModel;
import com.fenvador.domainservices.data.model.TokenModel;
import com.fenvador.video.R;
import com.fenvador.video.app.Application;
import com.fenvador.video.app.Preferences;
import com.fenvador.video.app.manager.AuthenticationManager;

import java.util.Locale;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;

@EActivity
public class InitialActivity
        extends Activity {

    @Bean
    protected AuthenticationManager mAuthenticationManager;


    public static void restartApplication(Context context) {
        // Keeps an existing session, so a sign-out happens here only when no token is stored.
        restartApplication(context, false);
    }

    public static void restartApplication(Context context, boolean signOut) {
        // clean cookie storage
        CookieStore cookieStore = Application.getNetworkContext().getCookieStore();
        // Cookies are cleared on every restart, even when the token is kept.
        cookieStore.removeAll();

        // clear session
        AuthenticationManager authManager = AuthenticationManager.getInstance(context);
        TokenModel token = authManager.token();
        // if we did not successfully login, or user wants to sign out
        if ((signOut)
                || (token == null)) {
            Application.getInstance().setPreflight(null);
            authManager.signOut();
        }

        // starts tabbed web view
        ServiceModel serviceModel = ImmutableServiceModel.builder()
                .title("Watch RedTube") // TODO: unhardcode?
                .link(URIUtils.tryParseURI("http://staging.api.example/service/redtube")) // TODO: unhardcode?
                .build();
        // The browser activity is started whether or not a sign-out happened.
        TabbedBrowseActivity.actionStart(context, serviceModel);
    }


    /**
     * Runs once the beans have been injected. Every step happens here, and the final finish()
     * closes this activity so that only the started browser remains.
     */
    @AfterInject
    protected void _beforeInit() {
        // Request only one orientation during the application lifecycle
        ActivityUtils.lockActivityOrientation(this);

        // send events
        sendLaunchEvent();

        // application init
        restartApplication(this);

        //get an instance of the MobileAds object, which initializes the mobile advertising SDK.
        MobileAds.initialize(getApplicationContext(), getString(R.string.ad_app_id));


        finish();
    }

    private void sendLaunchEvent() {
        String currentVersion = Application.getVersionName();
        int currentBuild = Application.getVersionCode();
        // The resource format string receives the version name and then the build number.
        String label = String.format(Locale.ENGLISH, getString(R.string.ga_label__application_version), currentVersion, currentBuild);

        Tracker tracker = Application.getDefaultTracker();
        tracker.setScreenName(getString(R.string.ga_screen_title__initial_screen));
        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder()
                .setCategory("Application")
                .setLabel(label);
        String lastKnownVersion = Preferences.getLastKnownVersionName();
        // An empty stored version means a first run. The current version is sent as an Install
        // event and saved, so the update check below sees equal versions and skips.
        if (TextUtils.isEmpty(lastKnownVersion)) {
            lastKnownVersion = currentVersion;
            if (!TextUtils.isEmpty(lastKnownVersion)) {
                tracker.send(eventBuilder
                        .setAction("Install")
                        .build());
                Preferences.setLastKnownVersionName(lastKnownVersion);
            }
        }

        // Update fires only when both versions are non-empty and differ: with 1.2 stored and 1.3
        // current, an Update is sent and 1.3 is saved.
        if (StringUtils.isAllNotEmpty(ArrayUtils.toArray(currentVersion, lastKnownVersion))
                && !currentVersion.equals(lastKnownVersion)) {
            tracker.send(eventBuilder
                    .setAction("Update")
                    .build());
            Preferences.setLastKnownVersionName(currentVersion);
        }

        // Launch is sent on every start, after any Install or Update. The same builder is reused,
        // so only the action differs between the hits.
        tracker.send(eventBuilder
                .setAction("Launch")
                .build());
    }

}
