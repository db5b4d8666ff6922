// Plain stand-in, not a rebuild: Google Analytics' tracker: keeps each hit and logs it (tag "Tracker").
package com.google.android.gms.analytics;

import android.util.Log;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    private final String mTrackingId;
    private final List<Map<String, String>> mHits = new ArrayList<>();
    private String mScreenName;

    Tracker(String trackingId) {
        mTrackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        mScreenName = screenName;
    }

    public synchronized void send(Map<String, String> hit) {
        Map<String, String> kept = new HashMap<>(hit);
        kept.put("screen", mScreenName);
        mHits.add(kept);
        Log.i("Tracker", mTrackingId + " " + kept);
    }
}
