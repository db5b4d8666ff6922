/*
 * A singleton bean loads the token and account from a private preferences file once, after
 * injection, then serves and replaces them under the instance lock. authenticate writes both as
 * JSON and signOut empties the file. Both update the in-memory fields first, and apply() writes
 * preferences asynchronously, so readers of token() see the change at once.
 */
package com.fenvador.video.app.manager;

import android.content.Context;
import android.content.SharedPreferences;
import com.fenvador.domainservices.data.model.TokenModel;
import com.fenvador.domainservices.data.model.UserAccountModel;
import com.roxiemobile.androidcommons.data.mapper.DataMapper;
import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Holds the signed-in user's token and account; both are kept in preferences, so that they
 * survive a restart of the app.
 */
@EBean(scope = EBean.Scope.Singleton)
public class AuthenticationManager {
    private static final String PREFS_NAME = "authentication";
    private static final String PREF_TOKEN = "token";
    private static final String PREF_USER_ACCOUNT = "user_account";

    @RootContext
    protected Context mContext;

    private SharedPreferences mPrefs;
    private TokenModel mToken;
    private UserAccountModel mUserAccount;

    /**
     * Delegates to the generated singleton, so callers passing any context share one instance and
     * one preferences file.
     */
    public static AuthenticationManager getInstance(Context context) {
        return AuthenticationManager_.getInstance_(context);
    }

    /**
     * Needs mContext, so it runs after injection. A key that is absent leaves its field null,
     * which token() then returns.
     */
    @AfterInject
    protected void init() {
        mPrefs = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String token = mPrefs.getString(PREF_TOKEN, null);
        String userAccount = mPrefs.getString(PREF_USER_ACCOUNT, null);
        mToken = (token != null) ? DataMapper.fromJson(token, TokenModel.class) : null;
        mUserAccount = (userAccount != null) ? DataMapper.fromJson(userAccount, UserAccountModel.class) : null;
    }

    public synchronized TokenModel token() {
        return mToken;
    }

    public synchronized void authenticate(TokenModel token, UserAccountModel userAccount) {
        mToken = token;
        mUserAccount = userAccount;
        // A null account puts null under its key, which SharedPreferences treats as removing that
        // key.
        mPrefs.edit()
                .putString(PREF_TOKEN, DataMapper.toJson(token))
                .putString(PREF_USER_ACCOUNT, (userAccount != null) ? DataMapper.toJson(userAccount) : null)
                .apply();
    }

    public synchronized void signOut() {
        mToken = null;
        mUserAccount = null;
        // clear() drops every key in the authentication file, not only the two this class writes.
        mPrefs.edit().clear().apply();
    }
}
