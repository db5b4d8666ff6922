/*
 * Switches a content view between a loading, an error and a data layer, or none of them, by
 * setting the target layer VISIBLE and the previous one GONE. Every public switch goes through
 * performSwitch, which hides the layer of the recorded state, shows the layer of the new state and
 * then records it in mState. The error layer's retry button gets a click listener only while that
 * layer is shown, and a click moves to loading before calling the caller's RetryButtonListener. A
 * delayed loading switch is cancelled by any switch made before its delay ends.
 */
package com.fenvador.video.ui.layout;

import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvador.video.R;

public class LayoutSwitcher {
    //region Fields

    private final RetryButtonListener mRetryListener;
    /**
     * Layer ids are looked up under mContentLayout each time a layer changes, and an id that is
     * not found there is skipped.
     */
    private final int mLoadingLayerId;
    private final int mErrorLayerId;
    private final int mDataLayerId;
    private final View mContentLayout;
    private final View.OnClickListener mRetryClickListener;
    private final Handler mHandler;
    /**
     * Set by switchToLoadingDelayed and cleared by every performSwitch call; the posted runnable
     * switches to loading only while this is still true.
     */
    private boolean mPendingLoad;
    /**
     * The state last applied by performSwitch; its layer is the one hidden on the next switch.
     */
    private State mState;

    //endregion

    //region Interface

    public interface RetryButtonListener {
        public void onRetry();
    }

    /**
     * BLANK_MODE shows no layer, so switching to it only hides the current one.
     */
    public enum State {
        LOADING_MODE, ERROR_MODE, DATA_MODE, BLANK_MODE
    }

    //endregion

    //region Constructor

    /**
     * Constructs a new <code>LayoutSwitcher</code>, using default errorPage, loadingLayer ids (<code>layout_error_indicator</code> and <code>layout_loading_indicator</code>)
     *
     * @param contentLayout the main content <code>ViewGroup</code>
     * @param dataLayerId the layer id of the data layer
     * @param retryButtonListener the <code>RetryButtonListener</code>
     */
    public LayoutSwitcher(@NonNull View contentLayout, @IdRes int dataLayerId,
            @NonNull RetryButtonListener retryButtonListener) {
        // Starts in BLANK_MODE and then hides all three layers, so the view matches the recorded
        // state whatever visibilities the layout starts with.
        this(contentLayout, dataLayerId,
                R.id.layout_error_indicator, R.id.layout_loading_indicator, retryButtonListener,
                State.BLANK_MODE);
        setDataVisible(false, false);
        setLoadingVisible(false);
        setErrorVisible(false, null);
    }

    /**
     * Constructs a new <code>LayoutSwitcher</code>
     *
     * @param contentLayout the main content <code>ViewGroup</code>
     * @param dataLayerId the layer id of the data layer
     * @param errorPageId the layer id of the error indicator layer
     * @param loadingPageId the layer id of the loading indicator layer
     * @param retryListener the <code>RetryButtonListener</code>
     */
    public LayoutSwitcher(@NonNull View contentLayout, @IdRes int dataLayerId,
            @IdRes int errorPageId, @IdRes int loadingPageId, @NonNull RetryButtonListener retryListener,
            @NonNull State initialState) {
        // No layer visibility is changed here, so the layout must already match initialState,
        // because performSwitch only hides the layer of the recorded state.
        mContentLayout = contentLayout;
        mDataLayerId = dataLayerId;
        mErrorLayerId = errorPageId;
        mLoadingLayerId = loadingPageId;
        mRetryListener = retryListener;
        mState = initialState;
        // Loading is shown before onRetry runs, so a listener that switches to data or error
        // synchronously ends in that state instead of being overwritten by loading.
        mRetryClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchToLoadingMode();
                mRetryListener.onRetry();
            }
        };
        // new Handler() binds to the Looper of the constructing thread, so delayed runnables run
        // on that thread.
        mHandler = new Handler();
        mPendingLoad = false;
    }

    //endregion

    //region Implementation

    public final void switchToLoadingMode() {
        performSwitch(State.LOADING_MODE, null);
    }

    public final void switchToErrorMode() {
        performSwitch(State.ERROR_MODE, null);
    }

    public final void switchToErrorMode(String error) {
        performSwitch(State.ERROR_MODE, error);
    }

    public final void switchToDataMode() {
        performSwitch(State.DATA_MODE, null);
    }

    /**
     * The delay is in milliseconds. Example: switchToLoadingDelayed(300) followed by
     * switchToDataMode() at 100 ms clears mPendingLoad, so the runnable that fires at 300 ms does
     * nothing and no loading layer appears. The runnable stays posted and is only neutralized by
     * the flag.
     */
    public final void switchToLoadingDelayed(int duration) {
        mPendingLoad = true;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mPendingLoad) {
                    switchToLoadingMode();
                }
            }
        }, duration);
    }

    /**
     * mPendingLoad is cleared even when the state does not change. Switching to the current state
     * does nothing else, so switchToErrorMode(error) while already in ERROR_MODE leaves the old
     * message on screen.
     */
    public final void performSwitch(State state, String error) {
        mPendingLoad = false;
        if (mState != state) {
            // Hide the old state's layer first; BLANK_MODE has none.
            switch (mState) {
                case LOADING_MODE:
                    setLoadingVisible(false);
                    break;
                case ERROR_MODE:
                    setErrorVisible(false, null);
                    break;
                case DATA_MODE:
                    setDataVisible(false, state == State.LOADING_MODE);
                    break;
                default:
                    break;
            }

            switch (state) {
                case LOADING_MODE:
                    setLoadingVisible(true);
                    break;
                case ERROR_MODE:
                    setErrorVisible(true, error);
                    break;
                case DATA_MODE:
                    setDataVisible(true, false);
                    break;
                case BLANK_MODE:
                    break;
                default:
                    throw new IllegalStateException("Invalid mode " + state + "should be LOADING_MODE, ERROR_MODE, DATA_MODE, or BLANK_MODE");
            }
            // Recorded last, so the next switch hides the layer shown here.
            mState = state;
        }
    }

    private void setDataVisible(boolean visible, boolean loadingMode) {
        // Looks the data layer up on each call and does nothing if it is not found.
        ViewGroup dataLayer = (ViewGroup)mContentLayout.findViewById(mDataLayerId);
        if (dataLayer != null) {
            dataLayer.setVisibility((visible ? View.VISIBLE : View.GONE));
        }
    }

    private void setLoadingVisible(boolean visible) {
        ViewGroup loadingLayer = (ViewGroup)mContentLayout.findViewById(mLoadingLayerId);
        if (loadingLayer != null) {
            loadingLayer.setVisibility((visible ? View.VISIBLE : View.GONE));
        }
    }

    /**
     * A message is set only when both the label and error are non-null, so a null error keeps
     * whatever text the label already had. The retry listener is attached on show and removed on
     * hide, so the button triggers a retry only while the error layer is visible.
     */
    private void setErrorVisible(boolean visible, String error) {
        ViewGroup errorLayer = (ViewGroup)mContentLayout.findViewById(mErrorLayerId);
        if (errorLayer != null) {
            if (visible) {
                TextView errorLabel = (TextView)errorLayer.findViewById(R.id.label_error_message);
                if (errorLabel != null && error != null) {
                    errorLabel.setText(error);
                }
                View retryButton = errorLayer.findViewById(R.id.button_retry);
                retryButton.setOnClickListener(mRetryClickListener);
                errorLayer.setVisibility(View.VISIBLE);
            } else {
                errorLayer.setVisibility(View.GONE);
                View retryButton = errorLayer.findViewById(R.id.button_retry);
                retryButton.setOnClickListener(null);
            }
        }
    }

    //endregion

}
