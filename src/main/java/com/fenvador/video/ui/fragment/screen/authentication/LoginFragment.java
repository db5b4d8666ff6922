/*
 * Signs a user in by trading a username and password for a token and then fetching that user's
 * account. A click on the login button validates both fields through TextViewHelper; only if both
 * pass does requestToken send a password-grant form request. On success the body is parsed into
 * mToken, and a valid token starts requestUserAccount. That method sends a PreflightTask with a
 * bearer header built from the token, and when the reply holds a user_account object it passes
 * token and account to UIRouter.signIn. Failures, cancellations and parse errors of either request
 * end the flow without any change on screen.
 */
package com.fenvador.video.ui.fragment.screen.authentication;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.EditText;

import com.google.gson.GsonUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.roxiemobile.androidcommons.data.mapper.DataMapper;
import com.roxiemobile.androidcommons.diagnostics.ExpectationException;
import com.roxiemobile.androidcommons.diagnostics.Require;
import com.roxiemobile.androidcommons.logging.Logger;
import com.roxiemobile.materialdesign.ui.activity.base.BaseFragmentActivity;
import com.roxiemobile.materialdesign.ui.fragment.BaseFragment;
import com.roxiemobile.materialdesign.util.ActivityUtils;
import com.roxiemobile.networkingapi.network.rest.Call;
import com.roxiemobile.networkingapi.network.rest.CallbackDecorator;
import com.roxiemobile.networkingapi.network.rest.TaskQueue;
import com.roxiemobile.networkingapi.network.rest.request.BasicRequestEntity;
import com.roxiemobile.networkingapi.network.rest.request.FormBody;
import com.roxiemobile.networkingapi.network.rest.request.RequestEntity;
import com.roxiemobile.networkingapi.network.rest.request.VoidBody;
import com.roxiemobile.networkingapi.network.rest.response.ResponseEntity;
import com.roxiemobile.networkingapi.network.rest.response.RestApiError;
import com.fenvador.domainservices.data.model.TokenModel;
import com.fenvador.domainservices.data.model.UserAccountModel;
import com.fenvador.domainservices.network.rest.v1.request.PreflightTask;
import com.fenvador.domainservices.network.rest.v1.request.TokenTask;
import com.fenvador.video.R;
import com.fenvador.video.app.Application;
import com.fenvador.video.app.manager.AuthenticationManager;
import com.fenvador.video.network.context.NetworkContext;
import com.fenvador.video.network.http.DefaultHttpHeaders;
import com.fenvador.video.ui.fragment.BaseNetworkFragment;
import com.fenvador.video.ui.routing.UIRouter;
import com.fenvador.video.ui.widget.TextViewHelper;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.screen__login)
public class LoginFragment extends BaseNetworkFragment
        implements BaseFragment.ActivityTitleProvider, BaseFragmentActivity.FragmentHomePressed {

    // -----------------------------------------------------------------------------------
    // Constants
    // -----------------------------------------------------------------------------------

    private static final String TAG = LoginFragment.class.getSimpleName();

    // -----------------------------------------------------------------------------------
    // Members
    // -----------------------------------------------------------------------------------

    @Bean
    protected AuthenticationManager                 mAuthenticationManager;
    /**
     * mUiRouter is used once, for the final sign-in after both requests succeed.
     */
    @Bean
    protected UIRouter                              mUiRouter;

    /**
     * The username field is read only in onClickLogin.
     */
    @ViewById(R.id.text_username)
    protected EditText                              mUsernameText;
    /**
     * The password field is read the same way, after the username field passes its check.
     */
    @ViewById(R.id.text_password)
    protected EditText                              mPasswordText;

    /**
     * mToken survives recreation of the fragment. It is written only in the token callback, where
     * it is reset to null before each parse.
     */
    @InstanceState
    protected TokenModel                            mToken;

    // -----------------------------------------------------------------------------------
    // Static Methods
    // -----------------------------------------------------------------------------------

    public static Fragment newInstance(Bundle parameters) {
        // Instantiate a new Fragment
        Fragment fragment = new LoginFragment_();

        // Apply parameters
        fragment.setArguments((parameters != null) ? parameters : new Bundle());

        // Return the Fragment
        return fragment;
    }

    // -----------------------------------------------------------------------------------
    // Fragment Lifecycle
    // -----------------------------------------------------------------------------------

    @Override
    protected void onInitInterface(Intent intent, Bundle arguments, Bundle savedInstanceState) {
        // The base setup runs first; after it, this screen adds only the Up arrow.
        super.onInitInterface(intent, arguments, savedInstanceState);

        // Get ActionBar
        ActionBar actionBar = getBaseActivity().getSupportActionBar();

        // Init ActionBar
        if (actionBar != null) {
            // An Up press goes to onHomePressed, which closes the activity.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    // -----------------------------------------------------------------------------------
    // Implemented Interfaces
    // -----------------------------------------------------------------------------------
    // ActivityTitleProvider
    // -----------------------------------------------------------------------------------

    @Override
    public String getActivityTitle() {
        // The host activity reads this title through ActivityTitleProvider.
        return getString(R.string.screen_title__login);
    }

    // -----------------------------------------------------------------------------------
    // Implemented Interfaces
    // -----------------------------------------------------------------------------------
    // FragmentHomePressed
    // -----------------------------------------------------------------------------------

    @Override
    public boolean onHomePressed() {
        // Finish this Activity
        getActivity().finish();
        // Returning true marks the Up press as handled once the activity is finishing.
        return true;
    }

    // -----------------------------------------------------------------------------------
    // UI Events
    // -----------------------------------------------------------------------------------

    @Click(R.id.button_login)
    public void onClickLogin(View view) {
        // The soft keyboard is hidden on every click, even when validation then fails.
        ActivityUtils.hideSoftKeyboard(getActivity());
        // A fresh helper is built for each click, bound to the current activity.
        TextViewHelper helper = TextViewHelper.build(getActivity());
        // These builders receive the field text from helper.getText and are read only after both
        // checks return true.
        StringBuilder username = new StringBuilder();
        StringBuilder password = new StringBuilder();

        // The && stops early: when the username check returns false, the password field is not
        // checked at all and no request is sent.
        if (helper.getText(mUsernameText, R.string.hint_username, username) &&
                helper.getText(mPasswordText, R.string.hint_password, password)) {
            // This runs only after both checks passed, which requestToken's non-empty
            // preconditions expect.
            requestToken(username.toString(), password.toString());
        }
    }

    // -----------------------------------------------------------------------------------
    // Network Requests
    // -----------------------------------------------------------------------------------

    private void requestToken(@NonNull final String username, @NonNull final String password) {
        // Check preconditions
        Require.requireNotEmpty(username, "username is empty");
        // These preconditions repeat the contract onClickLogin should already meet: both strings
        // must be non-empty.
        Require.requireNotEmpty(password, "password is empty");

        // Of the three callbacks, only onSuccess does anything.
        CallbackDecorator<FormBody, JsonObject> callback = new CallbackDecorator<FormBody, JsonObject>() {
            @Override
            public void onSuccess(Call<FormBody> call, ResponseEntity<JsonObject> entity) {
                // Cleared first, so a parse error, which is only logged, leaves no token from an
                // earlier attempt.
                mToken = null;
                // A malformed body throws one of the two caught exceptions, and mToken stays null.
                try {
                    // Parse response
                    mToken = DataMapper.fromJson(entity.body(), TokenModel.class);
                } catch (JsonSyntaxException | ExpectationException exception) {
                    // The error is only logged; the user sees nothing and no account request
                    // follows.
                    Logger.e(TAG, exception);
                }

                // A null token and a token whose isValid() returns false both stop the flow here
                // with no feedback.
                if (mToken != null && mToken.isValid()) {
                    // Request UserAccount
                    requestUserAccount(mToken);
                }
            }

            // A failed token request is ignored, so the form stays as it was for another try.
            @Override
            public void onFailure(Call<FormBody> call, RestApiError error) {
            }

            // A cancelled token request is likewise ignored.
            @Override
            public void onCancel(Call<FormBody> call) {
            }
        };

        // Prepare Request Body
        FormBody body = new FormBody.Builder()
                .put("grant_type", "password")
                .put("username", username)
                .put("password", password)
                .build();

        // For this request the context supplies the base URI, the basic authentication header and
        // the cookie store, while the user's credentials travel only in the form body.
        NetworkContext netContext = getNetworkContext();

        // Prepare Request Entity
        RequestEntity<FormBody> entity = new BasicRequestEntity.Builder<FormBody>()
                .uri(netContext.getBaseUri())
                .headers(DefaultHttpHeaders.newHeaders(netContext.getBasicAuthentication()))
                .cookieStore(netContext.getCookieStore())
                .body(body)
                .build();

        // Prepare Request Task
        TokenTask task = new TokenTask.Builder()
                .tag(getUniqueTag())
                .requestEntity(entity)
                .build();

        // Execute this task
        TaskQueue.enqueue(task, callback, true);
    }

    /**
     * This is the second step, called only from the token callback with a token that passed
     * isValid(). It sends no body and authenticates with a bearer header derived from that token.
     */
    private void requestUserAccount(@NonNull final TokenModel token) {
        // Check preconditions
        Require.requireNotNull(token, "token is null");

        // As with the token request, only onSuccess acts on the reply.
        CallbackDecorator<VoidBody, JsonObject> callback = new CallbackDecorator<VoidBody, JsonObject>() {
            @Override
            public void onSuccess(Call<VoidBody> call, ResponseEntity<JsonObject> entity) {
                // The try covers both the parsing and the signIn call that depends on it.
                try {
                    // Parse response
                    UserAccountModel userAccount = null;
                    // When the body has no user_account member, jsonObj is null, userAccount stays
                    // null and sign-in is skipped.
                    JsonObject jsonObj = GsonUtils.getJsonObject(entity.body(), "user_account");
                    if (jsonObj != null) {
                        // DataMapper.fromJson may throw one of the exceptions caught below instead
                        // of returning.
                        userAccount = DataMapper.fromJson(jsonObj, UserAccountModel.class);
                    }

                    // Sign-in needs both the token and the parsed account, and it is given the
                    // application context, not this fragment's activity.
                    if (userAccount != null) {
                        // Sign in
                        mUiRouter.signIn(Application.getContext(), token, userAccount);
                    }

                } catch (JsonSyntaxException | ExpectationException exception) {
                    // Parse errors are only logged; the user stays on the login screen.
                    Logger.e(TAG, exception);
                }
            }

            // A failed account request is ignored and the token in mToken is kept.
            @Override
            public void onFailure(Call<VoidBody> call, RestApiError error) {
            }

            // A cancelled account request is likewise ignored.
            @Override
            public void onCancel(Call<VoidBody> call) {
            }
        };

        // The same context is used, but the header now comes from getBearerAuthentication(token)
        // instead of basic authentication, and no body is set.
        NetworkContext netContext = getNetworkContext();

        // Prepare Request Entity
        RequestEntity<VoidBody> entity = new BasicRequestEntity.Builder<VoidBody>()
                .uri(netContext.getBaseUri())
                .headers(DefaultHttpHeaders.newHeaders(netContext.getBearerAuthentication(token)))
                .cookieStore(netContext.getCookieStore())
                .build();

        // Prepare Request Task
        PreflightTask task = new PreflightTask.Builder()
                .tag(getUniqueTag())
                .requestEntity(entity)
                .build();

        // Execute this task
        TaskQueue.enqueue(task, callback, true);
    }
}
