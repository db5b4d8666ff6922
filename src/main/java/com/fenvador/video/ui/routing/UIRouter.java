/*
 * Singleton router that changes the signed-in state through AuthenticationManager and then
 * restarts the app via InitialActivity. signIn passes the token and account to authenticate, and
 * signOut calls the manager's signOut. In both, the change is made before the restart.
 */
package com.fenvador.video.ui.routing;

import android.content.Context;
import android.support.annotation.NonNull;

import com.roxiemobile.androidcommons.diagnostics.Require;
import com.fenvador.domainservices.data.model.TokenModel;
import com.fenvador.domainservices.data.model.UserAccountModel;
import com.fenvador.video.app.manager.AuthenticationManager;
import com.fenvador.video.ui.activity.InitialActivity;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

/**
 * Singleton scope: the one instance built by UIRouter_ shares one AuthenticationManager across all
 * callers.
 */
@EBean(scope = EBean.Scope.Singleton)
public class UIRouter {

    //region Fields

    @Bean
    protected AuthenticationManager mAuthenticationManager;

    //endregion

    //region Constructors

    protected UIRouter() {
    }

    //endregion

    //region Implementation

    public void signIn(@NonNull Context context, @NonNull TokenModel token, UserAccountModel userAccount) {
        // The context check runs before authenticate is called.
        Require.requireNotNull(context, "context is null"); //$NON-NLS-1$

        // Sign in
        mAuthenticationManager.authenticate(token, userAccount);

        // Restart application
        InitialActivity.restartApplication(context);
    }

    /**
     * Mirrors signIn, but passes true as the second argument to restartApplication.
     */
    public void signOut(@NonNull Context context) {
        Require.requireNotNull(context, "context is null"); //$NON-NLS-1$

        // Sign out
        mAuthenticationManager.signOut();

        // Restart application
        InitialActivity.restartApplication(context, true);
    }

    //endregion
}
