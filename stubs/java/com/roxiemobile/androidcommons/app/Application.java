// Stand-in for RoxieMobile's androidcommons (no registry here serves it), written from its callers.
package com.roxiemobile.androidcommons.app;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** The app's base Application: reads the installed package's version. */
public class Application extends android.app.Application {

    /** The installed package's version name, or null when it cannot be read. */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return (info != null) ? info.versionName : null;
    }

    /** The installed package's version code, or null when it cannot be read. */
    @SuppressWarnings("deprecation")
    public static Integer getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return (info != null) ? info.versionCode : null;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
