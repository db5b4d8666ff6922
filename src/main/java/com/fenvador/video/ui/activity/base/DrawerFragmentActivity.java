/*
 * Activity base built on RootDrawerFragmentActivity and processed by AndroidAnnotations through
 * @EActivity. Interface setup passes straight to the parent, and the after-injection hook holds no
 * steps for subclasses to run. Every static createIntent and actionStart overload throws
 * UnsupportedOperationException on any call, so none of them returns an Intent or starts an
 * activity.
 */
package com.fenvador.video.ui.activity.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.roxiemobile.materialdesign.ui.activity.RootDrawerFragmentActivity;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EActivity;

@EActivity
public class DrawerFragmentActivity extends RootDrawerFragmentActivity {

    /**
     * AndroidAnnotations calls this once dependencies are injected; its body is empty, so an
     * override in a subclass is the only place to add work at that point.
     */
    @AfterInject
    public void _beforeInit() {}

    @Override
    protected void onInitInterface(@NonNull Intent intent, @Nullable Bundle extras,
            @Nullable Bundle savedInstanceState) {
        super.onInitInterface(intent, extras, savedInstanceState);
    }

    /**
     * Returns true on every call and takes no other action; it does not pass the press to the
     * parent's handling.
     */
    @Override
    public boolean onHomePressed() {
        return true;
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
