/*
 * Drawer activity one level below DrawerFragmentActivity, also marked @EActivity for
 * AndroidAnnotations. It inherits the empty after-injection hook and the home handling that
 * returns true, and sends interface setup up the chain to RootDrawerFragmentActivity. Its static
 * createIntent and actionStart overloads hide the parent's overloads with the same signatures, and
 * each one also throws UnsupportedOperationException.
 */
package com.fenvador.video.ui.activity.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import org.androidannotations.annotations.EActivity;

@EActivity
public class TopDrawerFragmentActivity extends DrawerFragmentActivity {

    @Override
    protected void onInitInterface(@NonNull Intent intent, @Nullable Bundle extras,
            @Nullable Bundle savedInstanceState) {
        // Only forwards, so any steps a subclass adds after its own super call run once the whole
        // parent chain has set up the interface.
        super.onInitInterface(intent, extras, savedInstanceState);
    }

    public static Intent createIntent(@NonNull Context context) {
        throw new UnsupportedOperationException();
    }

    public static Intent createIntent(@NonNull Context context,
            @Nullable Class<? extends android.support.v4.app.Fragment> fragmentToShow,
            @Nullable Bundle fragmentArguments) {
        throw new UnsupportedOperationException();
    }

    public static void actionStart(@NonNull Context context,
            @Nullable Class<? extends android.support.v4.app.Fragment> fragmentToShow) {
        throw new UnsupportedOperationException();
    }

    public static void actionStart(@NonNull Context context,
            @Nullable Class<? extends android.support.v4.app.Fragment> fragmentToShow,
            @Nullable Bundle fragmentArguments) {
        throw new UnsupportedOperationException();
    }
}
