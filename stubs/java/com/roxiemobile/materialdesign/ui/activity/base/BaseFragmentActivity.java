// Stand-in for RoxieMobile's materialdesign library (no registry here serves it), written from its callers.
package com.roxiemobile.materialdesign.ui.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import com.roxiemobile.materialdesign.R;

/**
 * An activity that initialises itself in two steps: onInit from onCreate, and onInitInterface once
 * its content is set and bound. Its content fragment goes into R.id.mdg__layout_content.
 */
public abstract class BaseFragmentActivity extends AppCompatActivity {

    /** A content fragment that handles Up itself. */
    public interface FragmentHomePressed {
        boolean onHomePressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onInit(getIntent(), getIntent().getExtras(), savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        onInitInterface(getIntent(), getIntent().getExtras(), savedInstanceState);
    }

    protected void onInit(Intent intent, Bundle extras, Bundle savedInstanceState) {
    }

    protected void onInitInterface(Intent intent, Bundle extras, Bundle savedInstanceState) {
    }

    public void replaceContentLayout(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.mdg__layout_content, fragment).commit();
    }

    /** Up goes to the content fragment when it handles it, else to onHomePressed. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.mdg__layout_content);
            if ((fragment instanceof FragmentHomePressed && ((FragmentHomePressed) fragment).onHomePressed())
                    || onHomePressed()) {
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    public boolean onHomePressed() {
        return false;
    }
}
