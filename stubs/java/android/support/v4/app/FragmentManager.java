// Stand-in for the Android support library (no registry here serves it), written from its callers;
// it hands on to the framework where the framework does the work.
package android.support.v4.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs the fragments of one FragmentActivity: puts each fragment's view into its container and
 * takes it through the lifecycle in the usual order, following the activity's own state.
 */
public class FragmentManager {
    private final FragmentActivity mActivity;
    private final List<Fragment> mAdded = new ArrayList<>();
    private final List<Runnable> mPending = new ArrayList<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mState = Fragment.INITIALIZING;
    private boolean mExecuting;

    FragmentManager(FragmentActivity activity) {
        mActivity = activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /** The fragment shown last in that container. */
    public Fragment findFragmentById(int id) {
        for (int i = mAdded.size() - 1; i >= 0; i--) {
            if (mAdded.get(i).mContainerId == id) {
                return mAdded.get(i);
            }
        }
        return null;
    }

    /** Runs the committed transactions now. */
    public boolean executePendingTransactions() {
        // A nested call, for example from a fragment callback run inside a transaction, returns
        // false here and leaves the queue to the outer loop, whereas the support library throws
        // IllegalStateException on recursive entry.
        if (mExecuting) {
            return false;
        }
        boolean didSomething = false;
        mExecuting = true;
        try {
            while (!mPending.isEmpty()) {
                mPending.remove(0).run();
                didSomething = true;
            }
        }
        finally {
            mExecuting = false;
        }
        return didSomething;
    }

    boolean isAdded(Fragment fragment) {
        return mAdded.contains(fragment);
    }

    void enqueue(Runnable transaction) {
        mPending.add(transaction);
        mHandler.post(this::executePendingTransactions);
    }

    void addFragment(int containerId, Fragment fragment) {
        fragment.mContainerId = containerId;
        fragment.mFragmentManager = this;
        mAdded.add(fragment);
        moveToState(fragment, mState);
    }

    void removeFragment(Fragment fragment) {
        if (mAdded.remove(fragment)) {
            moveToState(fragment, Fragment.INITIALIZING);
            fragment.mFragmentManager = null;
        }
    }

    void removeFragmentsIn(int containerId) {
        for (Fragment fragment : new ArrayList<>(mAdded)) {
            if (fragment.mContainerId == containerId) {
                removeFragment(fragment);
            }
        }
    }

    void dispatchState(int state) {
        mState = state;
        for (Fragment fragment : new ArrayList<>(mAdded)) {
            moveToState(fragment, state);
        }
    }

    /** Asks every fragment for its state, which it gets back when its view is made again. */
    void dispatchSaveInstanceState() {
        for (Fragment fragment : mAdded) {
            Bundle state = new Bundle();
            fragment.onSaveInstanceState(state);
            fragment.mSavedState = state;
        }
    }

    private void moveToState(Fragment f, int newState) {
        while (f.mState < newState) {
            switch (f.mState) {
                case Fragment.INITIALIZING:
                    // Unlike the support library, no onAttach or onDetach is called; the activity
                    // is only set here and cleared when the fragment falls back below CREATED.
                    f.mActivity = mActivity;
                    f.mFragmentManager = this;
                    f.onCreate(f.mSavedState);
                    break;
                case Fragment.CREATED:
                    ViewGroup container = (ViewGroup) mActivity.findViewById(f.mContainerId);
                    if (container == null) {
                        throw new IllegalArgumentException("No view found for id 0x"
                                + Integer.toHexString(f.mContainerId) + " for fragment " + f);
                    }
                    f.mView = f.onCreateView(LayoutInflater.from(mActivity), container, f.mSavedState);
                    if (f.mView != null) {
                        container.addView(f.mView);
                        f.onViewCreated(f.mView, f.mSavedState);
                    }
                    f.onActivityCreated(f.mSavedState);
                    f.onViewStateRestored(f.mSavedState);
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.onStart();
                    break;
                case Fragment.STARTED:
                    f.onResume();
                    break;
                default:
                    break;
            }
            f.mState++;
        }
        while (f.mState > newState) {
            switch (f.mState) {
                case Fragment.RESUMED:
                    f.onPause();
                    break;
                case Fragment.STARTED:
                    f.onStop();
                    break;
                case Fragment.ACTIVITY_CREATED:
                    f.onDestroyView();
                    if (f.mView != null) {
                        ViewParent parent = f.mView.getParent();
                        if (parent instanceof ViewGroup) {
                            ((ViewGroup) parent).removeView(f.mView);
                        }
                        f.mView = null;
                    }
                    break;
                case Fragment.CREATED:
                    f.onDestroy();
                    f.mActivity = null;
                    break;
                default:
                    break;
            }
            f.mState--;
        }
    }
}
