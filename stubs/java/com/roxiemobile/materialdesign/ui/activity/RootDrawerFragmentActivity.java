// Stand-in for RoxieMobile's materialdesign library (no registry here serves it), written from its callers.
package com.roxiemobile.materialdesign.ui.activity;

import android.os.Bundle;
import com.roxiemobile.materialdesign.ui.activity.base.BaseDrawerFragmentActivity;
import com.roxiemobile.materialdesign.ui.routing.RootIntentBuilder;

/** A drawer activity that shows the fragment named in its intent as its content. */
public class RootDrawerFragmentActivity extends BaseDrawerFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            RootIntentBuilder.showFragment(this);
        }
    }
}
