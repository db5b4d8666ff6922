// Stand-in for RoxieMobile's materialdesign library (no registry here serves it), written from its callers.
package com.roxiemobile.materialdesign.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public final class FragmentUtils {
    private FragmentUtils() {}

    public static <T extends Fragment> T instantiate(Class<T> fragmentClass, Bundle arguments) {
        try {
            T fragment = fragmentClass.getDeclaredConstructor().newInstance();
            fragment.setArguments((arguments != null) ? arguments : new Bundle());
            return fragment;
        }
        catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot instantiate " + fragmentClass, e);
        }
    }
}
