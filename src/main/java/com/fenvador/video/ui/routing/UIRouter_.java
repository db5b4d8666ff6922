/*
 * Lazily creates the single UIRouter on the first getInstance_ call, bound to the application
 * context. It injects AuthenticationManager from that manager's own singleton accessor. Later
 * calls return the same instance and ignore their context argument.
 */
package com.fenvador.video.ui.routing;

import android.content.Context;

import com.fenvador.video.app.manager.AuthenticationManager_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UIRouter_ extends UIRouter {

    //region Fields

    private Context context_;
    private static UIRouter_ instance_;

    //endregion

    //region Constructor

    private UIRouter_(Context context) {
        context_ = context;
    }

    //endregion

    //region Implementation

    public static UIRouter_ getInstance_(Context context) {
        if (instance_ == null) {
            // The current view-change notifier is swapped out while the instance is built and
            // restored afterwards.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance_ = new UIRouter_(context.getApplicationContext());
            instance_.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance_;
    }

    private void init_() {
        mAuthenticationManager = AuthenticationManager_.getInstance_(context_);
    }

    //endregion
}
