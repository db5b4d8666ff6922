/*
 * Adds layout inflation, view lookup and click wiring to DummyFragment for a screen of buttons.
 * The lifecycle drives it: onCreate registers the fragment as a listener on its own notifier,
 * onCreateView keeps the root view in contentView_, and onViewCreated fires the notifier. Firing
 * the notifier calls onViewChanged, which binds each button to a handler method on the parent
 * class. findViewById searches only contentView_, so it returns null outside the span between
 * onCreateView and onDestroyView. The nested builder creates instances that carry an arguments
 * bundle.
 */
package com.fenvador.video.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvador.video.R;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DummyFragment_
    extends DummyFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that holds this fragment as its listener once onCreate has run;
     * onViewCreated fires it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view returned by onCreateView. It is null before that call and again after
     * onDestroyView.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier the current static one, so the registration in init_
        // lands on it and not on whichever notifier was current before.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Registration has to happen while the swap is in effect. If it ran after the restore, it
        // would attach to the previous notifier and onViewChanged would never be called here.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Puts the earlier notifier back, so registrations made elsewhere are not affected by this
        // fragment.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Calls the parent's findViewById rather than the override below, so view binding does not
        // depend on contentView_.
        return super.findViewById(id);
    }

    @Override
    public View findViewById(int id) {
        // With no root held, which is before onCreateView or after onDestroyView, every lookup
        // yields null.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A root view supplied by the parent takes precedence. The screen_dummy layout is inflated
        // only when the parent returns null.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // attachToRoot is false: the container only supplies layout parameters, and the
            // returned view is attached by the fragment machinery.
            contentView_ = inflater.inflate(R.layout.screen_dummy, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the reference after teardown, so the old views are not kept and lookups return
        // null until the next onCreateView.
        contentView_ = null;
    }

    private void init_(Bundle savedInstanceState) {
        // The static registration attaches to whatever notifier is current, and onCreate has made
        // that onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires only after the parent has handled the new view. The notifier passes this fragment
        // back as the HasViews source, which leads to onViewChanged(this).
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static DummyFragment_.FragmentBuilder_ builder() {
        return new DummyFragment_.FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All fourteen buttons are looked up first. Any id missing from the current layout gives
        // null, and that button is left without a listener.
        View view_button_request_me = hasViews.internalFindViewById(R.id.button_request_me);
        View view_button_play_me = hasViews.internalFindViewById(R.id.button_play_me);
        View view_button_login = hasViews.internalFindViewById(R.id.button_login);
        View view_button_preflight = hasViews.internalFindViewById(R.id.button_preflight);
        View view_button_logout = hasViews.internalFindViewById(R.id.button_logout);
        View view_button_get_videos = hasViews.internalFindViewById(R.id.button_get_videos);
        View view_button_get_categories = hasViews.internalFindViewById(R.id.button_get_categories);
        View view_button_get_videos_from_category = hasViews.internalFindViewById(R.id.button_get_videos_from_category);
        View view_button_get_channels = hasViews.internalFindViewById(R.id.button_get_channels);
        View view_button_get_videos_from_channel = hasViews.internalFindViewById(R.id.button_get_videos_from_channel);
        View view_button_get_pornstars = hasViews.internalFindViewById(R.id.button_get_pornstars);
        View view_button_get_videos_with_pornstar = hasViews.internalFindViewById(R.id.button_get_videos_with_pornstar);
        View view_button_get_tags = hasViews.internalFindViewById(R.id.button_get_tags);
        View view_button_get_videos_with_tag = hasViews.internalFindViewById(R.id.button_get_videos_with_tag);
        // Each button follows the same pattern: a null check, then a listener that forwards the
        // clicked view to one inherited handler method.
        if (view_button_request_me!= null) {
            view_button_request_me.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    DummyFragment_.this.onClickRequestMe(view);
                }
            }
            );
        }
        if (view_button_play_me!= null) {
            view_button_play_me.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    DummyFragment_.this.onClickPlayMe(view);
                }
            }
            );
        }
        if (view_button_login!= null) {
            view_button_login.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    DummyFragment_.this.onClickLogin(view);
                }
            }
            );
        }
        if (view_button_preflight!= null) {
            view_button_preflight.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    DummyFragment_.this.onClickPreflight(view);
                }
            }
            );
        }
        if (view_button_logout!= null) {
            view_button_logout.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    DummyFragment_.this.onClickLogout(view);
                }
            }
            );
        }
        if (view_button_get_videos!= null) {
            view_button_get_videos.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    DummyFragment_.this.onClickGetVideos(view);
                }
            }
            );
        }
        if (view_button_get_categories!= null) {
            view_button_get_categories.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    DummyFragment_.this.onClickGetCategories(view);
                }
            }
            );
        }
        if (view_button_get_videos_from_category!= null) {
            view_button_get_videos_from_category.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    DummyFragment_.this.onClickGetVideosFromCategory(view);
                }
            }
            );
        }
        if (view_button_get_channels!= null) {
            view_button_get_channels.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    DummyFragment_.this.onClickGetChannels(view);
                }
            }
            );
        }
        if (view_button_get_videos_from_channel!= null) {
            view_button_get_videos_from_channel.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    DummyFragment_.this.onClickGetVideosFromChannel(view);
                }
            }
            );
        }
        // The pornstars button is wired to onClickGetActors, not to a method named after the
        // button.
        if (view_button_get_pornstars!= null) {
            view_button_get_pornstars.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    DummyFragment_.this.onClickGetActors(view);
                }
            }
            );
        }
        if (view_button_get_videos_with_pornstar!= null) {
            view_button_get_videos_with_pornstar.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    DummyFragment_.this.onClickGetVideosWithPornstar(view);
                }
            }
            );
        }
        if (view_button_get_tags!= null) {
            view_button_get_tags.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    DummyFragment_.this.onClickGetTags(view);
                }
            }
            );
        }
        if (view_button_get_videos_with_tag!= null) {
            view_button_get_videos_with_tag.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    DummyFragment_.this.onClickGetVideosWithTag(view);
                }
            }
            );
        }
        // The no-argument onViewChanged hook runs only after every listener is attached, so code
        // in it sees the buttons already wired.
        onViewChanged();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<DummyFragment_.FragmentBuilder_, DummyFragment>
    {


        @Override
        public DummyFragment build() {
            DummyFragment_ fragment_ = new DummyFragment_();
            // Hands over the bundle the builder collected; the fragment reads it back through
            // getArguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
