// Stand-in for RoxieMobile's materialdesign library (no registry here serves it), written from its callers.
package com.roxiemobile.materialdesign.ui.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import com.roxiemobile.materialdesign.R;

/**
 * An activity with a drawer around its content: a layout given to setContentView goes into the
 * content container, the drawer menu into R.id.mdg__layout_drawer_menu; Up opens the drawer.
 */
public abstract class BaseDrawerFragmentActivity extends BaseFragmentActivity {
    private DrawerLayout mDrawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.mdg__activity_base_drawer);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.mdg__drawer_layout);
    }

    @Override
    public void setContentView(int layoutResID) {
        if (mDrawerLayout == null) {
            super.setContentView(layoutResID);
        }
        else {
            LayoutInflater.from(this).inflate(layoutResID, (ViewGroup) findViewById(R.id.mdg__layout_content), true);
        }
    }

    @Override
    protected void onInitInterface(Intent intent, Bundle extras, Bundle savedInstanceState) {
        super.onInitInterface(intent, extras, savedInstanceState);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public void addDrawerListener(DrawerLayout.DrawerListener listener) {
        mDrawerLayout.addDrawerListener(listener);
    }

    public void removeDrawerListener(DrawerLayout.DrawerListener listener) {
        mDrawerLayout.removeDrawerListener(listener);
    }

    public void openDrawerMenu() {
        mDrawerLayout.openDrawer(Gravity.START);
    }

    public void closeDrawerMenu() {
        mDrawerLayout.closeDrawer(Gravity.START);
    }

    @Override
    public boolean onHomePressed() {
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            closeDrawerMenu();
        }
        else {
            openDrawerMenu();
        }
        return true;
    }
}
