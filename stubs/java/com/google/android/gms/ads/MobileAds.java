// Plain stand-in, not a rebuild: the Google Mobile Ads SDK. There are no ads here.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
