// Stand-in for the Android support library (no registry here serves it), written from its callers;
// it hands on to the framework where the framework does the work.
package android.support.v4.app;

import java.util.ArrayList;
import java.util.List;

/** Adds, replaces and removes fragments; commit() runs it on the main looper, as the real one does. */
public final class FragmentTransaction {
    private final FragmentManager mManager;
    private final List<Runnable> mOps = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        mManager = manager;
    }

    public FragmentTransaction add(int containerId, Fragment fragment) {
        mOps.add(() -> mManager.addFragment(containerId, fragment));
        return this;
    }

    public FragmentTransaction replace(int containerId, Fragment fragment) {
        mOps.add(() -> {
            mManager.removeFragmentsIn(containerId);
            mManager.addFragment(containerId, fragment);
        });
        return this;
    }

    public FragmentTransaction remove(Fragment fragment) {
        mOps.add(() -> mManager.removeFragment(fragment));
        return this;
    }

    public int commit() {
        mManager.enqueue(() -> {
            for (Runnable op : mOps) {
                op.run();
            }
        });
        // The library gives a negative number when nothing joins the back stack.
        return 0;
    }
}
