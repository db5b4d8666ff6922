// Stand-in for RoxieMobile's materialdesign library (no registry here serves it), written from its callers.
package com.roxiemobile.materialdesign.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import com.roxiemobile.materialdesign.R;
import com.roxiemobile.materialdesign.ui.activity.base.BaseFragmentActivity;
import com.roxiemobile.materialdesign.ui.routing.RootIntentBuilder;
import com.roxiemobile.materialdesign.util.ActivityUtils;

/** Shows the fragment named in its intent as its whole content. */
public class RootFragmentActivity extends BaseFragmentActivity {

    public static void actionStart(Context context, Class<? extends Fragment> fragmentClass) {
        actionStart(context, fragmentClass, null);
    }

    public static void actionStart(Context context, Class<? extends Fragment> fragmentClass, Bundle extras) {
        ActivityUtils.startActivity(context, new RootIntentBuilder()
                .activity(RootFragmentActivity.class, null)
                .fragment(fragmentClass, extras)
                .build(context));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mdg__activity_root);
        if (savedInstanceState == null) {
            RootIntentBuilder.showFragment(this);
        }
    }
}
