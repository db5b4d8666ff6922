// Stand-in for RoxieMobile's androidcommons (no registry here serves it), written from its callers.
package com.roxiemobile.androidcommons.util;

import android.os.Bundle;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class BundleUtils {
    private BundleUtils() {}

    /** The value of the key, or null when the bundle is null or lacks it. */
    @SuppressWarnings({"unchecked", "deprecation"})
    public static <T> T get(Bundle bundle, String key) {
        return (bundle != null) ? (T) bundle.get(key) : null;
    }

    public static void putSerializableArrayList(Bundle bundle, String key, List<? extends Serializable> list) {
        bundle.putSerializable(key, (list != null) ? new ArrayList<>(list) : null);
    }

    @SuppressWarnings({"unchecked", "deprecation"})
    public static <T extends Serializable> ArrayList<T> getSerializableArrayList(Bundle bundle, String key) {
        return (bundle != null) ? (ArrayList<T>) bundle.getSerializable(key) : null;
    }
}
