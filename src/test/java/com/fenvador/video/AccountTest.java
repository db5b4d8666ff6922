/*
 * Drives the browse activity's navigation drawer and the About and Login screens under
 * Robolectric, checking the intents started more than the screens shown. choose opens the drawer
 * through the home item, clicks the entry whose text matches, idles, and returns the next started
 * intent. fragmentOf reads which fragment class a fragment-host intent carries. The Login test
 * expects the server to reject one password and accept another.
 */
package com.fenvador.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.widget.EditText;
import android.widget.TextView;
import com.fenvador.domainservices.data.model.ImmutableTokenModel;
import com.fenvador.domainservices.data.model.TokenType;
import com.fenvador.video.app.manager.AuthenticationManager;
import com.fenvador.video.ui.activity.TabbedBrowseActivity_;
import com.fenvador.video.ui.fragment.screen.AboutFragment;
import com.fenvador.video.ui.fragment.screen.authentication.LoginFragment;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 8 to 10: the drawer, About, and Login with Logout. */
public class AccountTest extends AppTestCase {

    @Test
    public void drawerItemsActOnceTheDrawerHasClosed() throws Exception {
        TabbedBrowseActivity_ browser = launchBrowser();
        // The drawer is looked up only after the looper has run, so choose can find it.
        idleUntil(() -> browser.findViewById(R.id.view_nav_drawer) != null);

        // Submit feedback must start a chooser that wraps a mail intent, whose address and subject
        // are checked next.
        Intent chooser = choose(browser, "Submit feedback");
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("feedback@video.example", mail.getData().getSchemeSpecificPart());
        assertEquals("Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(AboutFragment.class.getName(), fragmentOf(choose(browser, "About")));
        assertEquals(LoginFragment.class.getName(), fragmentOf(choose(browser, "Login")));
        assertEquals("http://www.videohub.example/signup", choose(browser, "Create account").getDataString());

        AuthenticationManager auth = AuthenticationManager.getInstance(browser);
        // Signs in directly, without the login screen, so that Logout has a token to clear; the
        // account is left null.
        auth.authenticate(ImmutableTokenModel.builder().accessToken("abc").type(TokenType.BEARER).build(), null);
        // Logout must both restart the browse activity and leave no token in the manager.
        Intent restart = choose(browser, "Logout");
        assertEquals(TabbedBrowseActivity_.class.getName(), restart.getComponent().getClassName());
        assertNull(auth.token());
    }

    @Test
    public void aboutShowsNameAndVersion() {
        Activity about = open(AboutFragment.class, null);
        // Collects the texts under the content layout of the screen holding the app-name label;
        // they must be exactly these two strings, in this order.
        assertEquals(List.of("Video Browser", "Version 1.0.0 (10)"), texts(about.findViewById(R.id.label__app_name).getRootView()
                .findViewById(R.id.mdg__layout_content)));
        // Home on About must finish the activity.
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }

    @Test
    public void loginChecksItsFieldsSignsInAndRestarts() throws Exception {
        Activity login = open(LoginFragment.class, null);
        // With both fields empty, the alert must name the username.
        login.findViewById(R.id.button_login).performClick();
        assertEquals("Username is empty", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        AuthenticationManager auth = AuthenticationManager.getInstance(login);
        ((EditText) login.findViewById(R.id.text_username)).setText("jane");
        ((EditText) login.findViewById(R.id.text_password)).setText("wrong");
        login.findViewById(R.id.button_login).performClick();
        // A wrong password leaves nothing to wait for, so the test idles for one second of wall
        // time and then checks that no token was stored and nothing was started.
        long answered = System.currentTimeMillis() + 1000;
        idleUntil(() -> System.currentTimeMillis() > answered);
        assertNull(auth.token());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        ((EditText) login.findViewById(R.id.text_password)).setText("secret");
        login.findViewById(R.id.button_login).performClick();
        // Waits for a token to appear, then takes the restart intent from the application's
        // started activities.
        idleUntil(() -> auth.token() != null);
        Intent restart = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TabbedBrowseActivity_.class.getName(), restart.getComponent().getClassName());
    }

    /** Opens the drawer, taps its item, and returns the activity that the item started. */
    private static Intent choose(TabbedBrowseActivity_ browser, String item) throws Exception {
        shadowOf(browser).clickMenuItem(android.R.id.home);
        NavigationView drawer = browser.findViewById(R.id.view_nav_drawer);
        // Each child is compared by its text as a TextView, and every match is clicked.
        for (int i = 0; i < drawer.getChildCount(); i++) {
            if (((TextView) drawer.getChildAt(i)).getText().toString().equals(item)) {
                drawer.getChildAt(i).performClick();
            }
        }
        // idleUntil with an always-true condition runs the pending looper work. The drawer must
        // then be hidden, since items act only once it has closed.
        idleUntil(() -> true);
        assertTrue(!drawer.isShown());
        return shadowOf(browser).getNextStartedActivity();
    }

    private static String fragmentOf(Intent intent) {
        // Reads the fragment class name from the bundle that the host intent carries under the
        // fragment extra key.
        return intent.getBundleExtra("urn:roxiemobile:shared:extra.FRAGMENT").getString("urn:roxiemobile:shared:extra.CLASS");
    }
}
