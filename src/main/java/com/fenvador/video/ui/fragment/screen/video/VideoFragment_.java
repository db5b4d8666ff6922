/*
 * Gives VideoFragment its view binding and state persistence. onCreateView keeps the root view in
 * contentView_, onViewCreated fires onViewChanged to bind mAdView, mFilesLayout and the retry and
 * play clicks, and onDestroyView clears those references. The four @InstanceState fields are
 * written in onSaveInstanceState and restored in onCreate before super.onCreate, so the parent's
 * onInit already sees them.
 */
package com.fenvador.video.ui.fragment.screen.video;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.fenvador.domainservices.data.model.FileModel;
import com.fenvador.domainservices.data.model.ServiceModel;
import com.fenvador.domainservices.data.model.VideoModel;
import com.fenvador.video.R;

import java.util.ArrayList;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VideoFragment_ extends VideoFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is installed while init_ registers the listener, then the
        // previous notifier is put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return super.findViewById(id);
    }

    @Override
    public View findViewById(int id) {
        // Lookups go through the stored root, so before onCreateView or after onDestroyView they
        // return null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to inflating screen_video when the parent supplies no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.screen_video, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing these drops the destroyed view tree; the ad listener and the attach helpers
        // rely on the null checks that follow from this.
        mAdView = null;
        mFilesLayout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Runs before super.onCreate so that saved fields are in place when the parent
        // initializes.
        restoreSavedInstanceState_(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mAdView = ((AdView) hasViews.internalFindViewById(R.id.banner_ad_view));
        mFilesLayout = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_files_container));
        View view_retry = hasViews.internalFindViewById(R.id.button_retry);
        View view_play = hasViews.internalFindViewById(R.id.button_play);
        // Only buttons present in the content at this moment are wired; those inflated later by
        // replaceLayout are wired by the parent's helpers.
        if (view_retry!= null) {
            view_retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoFragment_.this.onClickRetry(view);
                }
            }
            );
        }
        if (view_play!= null) {
            view_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    VideoFragment_.this.onClickPlay(view);
                }
            }
            );
        }
        onViewChanged();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys must match those read in restoreSavedInstanceState_.
        outState.putSerializable("mService", mService);
        outState.putSerializable("mVideo", mVideo);
        outState.putSerializable("mFiles", mFiles);
        outState.putBoolean("mLoadingError", mLoadingError);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mService = ((ServiceModel) savedInstanceState.getSerializable("mService"));
            mVideo = ((VideoModel) savedInstanceState.getSerializable("mVideo"));
            mFiles = ((ArrayList<FileModel> ) savedInstanceState.getSerializable("mFiles"));
            // A missing key reads as false, the same as a fresh start.
            mLoadingError = savedInstanceState.getBoolean("mLoadingError");
        }
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, VideoFragment>
    {

        @Override
        public VideoFragment build() {
            VideoFragment_ fragment_ = new VideoFragment_();
            // The builder's accumulated args become the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
