/*
 * Application subclass that, once created, offers process-wide services through static getters: an
 * event bus, a network context with a cookie store, an analytics tracker and a short instance id.
 * attachBaseContext sets up logging and analytics first. onCreate then publishes the instance and
 * builds the rest, so the static getters fail until onCreate has run. It also keeps preflight data
 * for one hour.
 */
package com.fenvador.video.app;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.roxiemobile.androidcommons.logging.LogcatLogger;
import com.roxiemobile.androidcommons.logging.Logger;
import com.roxiemobile.networkingapi.network.http.PersistentCookieStore;
import com.fenvador.domainservices.data.model.PreflightModel;
import com.fenvador.video.R;
import com.fenvador.video.network.NetworkConfig;
import com.fenvador.video.network.context.BasicNetworkContext;
import com.fenvador.video.network.context.NetworkContext;

import de.greenrobot.event.EventBus;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;

public class Application extends com.roxiemobile.androidcommons.app.Application {

  public Application() {
    super();
  }

  // Public Methods

  @NonNull
  public static Application getInstance() {
    return sInstance;
  }

  @NonNull
  public static String getInstanceId() {
    // Stays null if no Firebase app was present when onCreate ran.
    return sInstance.mInstanceId;
  }

  @NonNull
  public static Context getContext() {
    return sInstance.getApplicationContext();
  }

  @NonNull
  public static EventBus getEventBus() {
    return sInstance.mEventBus;
  }

  @NonNull
  public static NetworkContext getNetworkContext() {
    return sInstance.mNetworkContext;
  }

  @Deprecated
  @NonNull
  public static Tracker getDefaultTracker() {
    return sInstance.mTracker;
  }

  public static String getVersionName() {
    return getVersionName(sInstance);
  }

  public static Integer getVersionCode() {
    return getVersionCode(sInstance);
  }

  // Preflight data expires one hour after it was set
  @Deprecated
  public void setPreflight(PreflightModel preflight) {
    this.mPreflight = preflight;
    // 3_600_000 ms is one hour.
    mPreflightExpirationTime = System.currentTimeMillis() + 3_600_000;
  }

  @Deprecated
  public PreflightModel getPreflight() {
    // An expired value is cleared when read, so later calls also return null until the value is
    // set again.
    if (System.currentTimeMillis() > mPreflightExpirationTime) {
      this.mPreflight = null;
    }

    return mPreflight;
  }

  // Protected Methods

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);

    // Log output is set to Suppress before anything else runs.
    Logger.shared().logLevel(Logger.LogLevel.Suppress).logger(new LogcatLogger());

    // Analytics gets its context here, ahead of onCreate; config throws if it is called a second
    // time.
    Analytics.config(this);
  }

  @Override
  public void onCreate() {
    super.onCreate();

    // Set after super.onCreate, so the static getters see this instance from here on.
    sInstance = this;

    if (!FirebaseApp.getApps(this).isEmpty()) {
      FirebaseInstanceId fii = FirebaseInstanceId.getInstance();
      // Joins the Firebase id and its creation time in hex with a colon, then takes the MD5 digest
      // of that string.
      byte[] md5 = DigestUtils.md5(fii.getId() + ":" + Long.toHexString(fii.getCreationTime()));

      // The 16 digest bytes become 32 hex characters, which are cut to the first 20.
      mInstanceId = new String(Hex.encodeHex(md5));
      mInstanceId = mInstanceId.substring(0, 20);
    }

    // The bus stays quiet when no subscriber handles an event, and it does not rethrow exceptions
    // from subscribers.
    mEventBus = EventBus.builder()
      .logNoSubscriberMessages(false)
      .sendNoSubscriberEvent(false)
      .throwSubscriberException(false)
      .build();

    // The network context combines the fixed base URI with a cookie store created from this
    // application.
    mNetworkContext = new BasicNetworkContext(this, NetworkConfig.BASE_URI, new PersistentCookieStore(this));

    GoogleAnalytics ga = GoogleAnalytics.getInstance(this);
    // With dry run off, hits are actually sent.
    ga.setDryRun(false);
    mTracker = ga.newTracker(getString(R.string.ga_trackingId));
  }

  // Private Static Fields

  private static Application sInstance;

  // Private Fields

  private EventBus mEventBus;
  private NetworkContext mNetworkContext;
  private String mInstanceId;

  private Tracker mTracker;

  private PreflightModel mPreflight;
  private long mPreflightExpirationTime;

}
