// Stand-in for RoxieMobile's materialdesign library (no registry here serves it), written from its callers.
package com.roxiemobile.materialdesign.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import com.roxiemobile.materialdesign.R;
import com.roxiemobile.materialdesign.ui.activity.base.BaseFragmentActivity;
import java.util.UUID;

/**
 * A fragment that initialises itself in two steps: onInit from onCreate, and onInitInterface once
 * its view exists and the generated subclass has bound it.
 */
public abstract class BaseFragment extends Fragment {

    /** A fragment shown as the screen's content gives the activity its title. */
    public interface ActivityTitleProvider {
        String getActivityTitle();
    }

    private final String mUniqueTag = getClass().getName() + ":" + UUID.randomUUID();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onInit(getActivity().getIntent(), getArguments(), savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onInitInterface(getActivity().getIntent(), getArguments(), savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this instanceof ActivityTitleProvider && getFragmentManager().findFragmentById(R.id.mdg__layout_content) == this) {
            getActivity().setTitle(((ActivityTitleProvider) this).getActivityTitle());
        }
    }

    protected void onInit(Intent intent, Bundle arguments, Bundle savedInstanceState) {
    }

    protected void onInitInterface(Intent intent, Bundle arguments, Bundle savedInstanceState) {
    }

    /** Called by the generated subclass once it has bound its views. */
    public void onViewChanged() {
    }

    public BaseFragmentActivity getBaseActivity() {
        return (BaseFragmentActivity) getActivity();
    }

    /** A tag of this instance alone, for its network requests. */
    public String getUniqueTag() {
        return mUniqueTag;
    }
}
