// Stand-in for RoxieMobile's materialdesign library (no registry here serves it), written from its callers.
package com.roxiemobile.materialdesign.ui.routing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import com.roxiemobile.materialdesign.ui.activity.base.BaseFragmentActivity;
import com.roxiemobile.materialdesign.util.ClassUtils;
import com.roxiemobile.materialdesign.util.FragmentUtils;

/**
 * An intent for an activity (its generated class where there is one) and the fragment it shows.
 * Each part's arguments are nested under EXTRA_ARGUMENTS in its own bundle.
 */
public class RootIntentBuilder {
    public static final String EXTRA_ACTIVITY = "urn:roxiemobile:shared:extra.ACTIVITY";
    public static final String EXTRA_FRAGMENT = "urn:roxiemobile:shared:extra.FRAGMENT";
    public static final String EXTRA_ARGUMENTS = "urn:roxiemobile:shared:extra.ARGUMENTS";
    public static final String EXTRA_CLASS = "urn:roxiemobile:shared:extra.CLASS";

    private Class<? extends Activity> mActivityClass;
    private Bundle mActivityExtras;
    private Class<? extends Fragment> mFragmentClass;
    private Bundle mFragmentArguments;

    public RootIntentBuilder activity(Class<? extends Activity> activityClass, Bundle extras) {
        mActivityClass = activityClass;
        mActivityExtras = extras;
        return this;
    }

    public RootIntentBuilder fragment(Class<? extends Fragment> fragmentClass) {
        return fragment(fragmentClass, null);
    }

    public RootIntentBuilder fragment(Class<? extends Fragment> fragmentClass, Bundle arguments) {
        mFragmentClass = fragmentClass;
        mFragmentArguments = arguments;
        return this;
    }

    public Intent build(Context context) {
        Intent intent = new Intent(context, ClassUtils.nullSafeGeneratedClass(mActivityClass));
        Bundle activity = new Bundle();
        activity.putBundle(EXTRA_ARGUMENTS, mActivityExtras);
        intent.putExtra(EXTRA_ACTIVITY, activity);
        if (mFragmentClass != null) {
            Bundle fragment = new Bundle();
            fragment.putString(EXTRA_CLASS, mFragmentClass.getName());
            fragment.putBundle(EXTRA_ARGUMENTS, mFragmentArguments);
            intent.putExtra(EXTRA_FRAGMENT, fragment);
        }
        return intent;
    }

    /** Shows the fragment that the activity's intent names, made through its generated class. */
    @SuppressWarnings("unchecked")
    public static void showFragment(BaseFragmentActivity activity) {
        Bundle fragment = activity.getIntent().getBundleExtra(EXTRA_FRAGMENT);
        if (fragment != null) {
            try {
                Class<? extends Fragment> fragmentClass = (Class<? extends Fragment>) Class.forName(fragment.getString(EXTRA_CLASS));
                activity.replaceContentLayout(FragmentUtils.instantiate(
                        ClassUtils.nullSafeGeneratedClass(fragmentClass), fragment.getBundle(EXTRA_ARGUMENTS)));
            }
            catch (ClassNotFoundException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }
}
