/*
 * Puts a menu fragment into the drawer menu container of a RootDrawerFragmentActivity. Subclasses
 * call replaceDrawerMenu with their own class. The container's current fragment is compared by
 * exact class with the class returned by ClassUtils.nullSafeGeneratedClass. A new instance is
 * created and committed only when the two differ, so asking for the menu that is already shown
 * does nothing.
 */
package com.fenvador.video.ui.fragment.drawer.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.roxiemobile.androidcommons.diagnostics.Require;
import com.roxiemobile.materialdesign.ui.activity.RootDrawerFragmentActivity;
import com.roxiemobile.materialdesign.util.ClassUtils;
import com.roxiemobile.materialdesign.util.FragmentUtils;
import com.fenvador.video.R;

import org.androidannotations.annotations.EFragment;

@EFragment
public abstract class BaseMenuFragment extends Fragment {

    // -----------------------------------------------------------------------------------
    // Protected Static Methods
    // -----------------------------------------------------------------------------------

    protected static void replaceDrawerMenu(@NonNull Activity activity, @NonNull Class<? extends BaseMenuFragment> clazz, Bundle bundle) {
        // The cast to FragmentActivity a few lines below relies on this check passing first.
        Require.requireTrue(activity instanceof RootDrawerFragmentActivity, "activity is not assignable from RootDrawerFragmentActivity");
        Require.requireNotNull(clazz, "clazz is null");

        FragmentActivity fragmentActivity = (FragmentActivity) activity;
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        int contentId = R.id.mdg__layout_drawer_menu;

        // This is whatever fragment now fills the drawer menu container, or null when the
        // container is empty.
        Fragment fragment = fragmentManager.findFragmentById(contentId);
        // The generated class is the one shown, and the one made below.
        Class<? extends BaseMenuFragment> generatedClass = ClassUtils.nullSafeGeneratedClass(clazz);
        // A null fragment never matches, so an empty container always gets filled. When the same
        // class is already shown, the bundle is ignored and the existing fragment keeps its old
        // arguments.
        if (isMemberOf(generatedClass, fragment) == false) {
            // Perform insert
            fragment = FragmentUtils.instantiate(generatedClass, bundle);
            // If instantiation yields null, no transaction is started and the current menu stays
            // in place.
            if (fragment != null) {
                // Replace fragment menu
                fragmentManager.beginTransaction()
                        .replace(contentId, fragment)
                        .commit();
            }
        }
    }

    // -----------------------------------------------------------------------------------
    // Private Static Methods
    // -----------------------------------------------------------------------------------

    private static boolean isMemberOf(Class<?> clazz, Object fragment) {
        boolean result = false;
        if (clazz != null && fragment != null) {
            // This is an exact match by canonical name, so an instance of a subclass of clazz
            // gives false here, unlike isKindOf below.
            result = clazz.getCanonicalName().equals(fragment.getClass().getCanonicalName());
        }
        return result;
    }

    /**
     * isAssignableFrom also accepts subclasses, so a fragment whose class extends clazz gives true
     * here. A null clazz or fragment gives false.
     */
    private static boolean isKindOf(Class<?> clazz, Object fragment) {
        boolean result = false;
        if (clazz != null && fragment != null) {
            result = clazz.isAssignableFrom(fragment.getClass());
        }
        return result;
    }
}
