/*
 * Decides the first screen through a chain of network steps: get an access token, fetch preflight
 * data with it, then open an update screen, a services list or one service's tabbed browser, or
 * request the first catalog's services and route again. onRetry starts or resumes the chain at the
 * first step that lacks a valid cached result. Each request shows the loading layout, clears the
 * cached result it replaces or invalidates, and calls the next step on success; failures show the
 * error layout. The token, preflight, services and error flag live in saved state, so a recreated
 * fragment resumes or shows the error again.
 */
package com.fenvador.video.ui.fragment.screen.facade;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.google.gson.GsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.roxiemobile.androidcommons.data.mapper.DataMapper;
import com.roxiemobile.androidcommons.diagnostics.ExpectationException;
import com.roxiemobile.androidcommons.diagnostics.Require;
import com.roxiemobile.androidcommons.logging.Logger;
import com.roxiemobile.androidcommons.util.CollectionUtils;
import com.roxiemobile.materialdesign.ui.activity.base.BaseFragmentActivity;
import com.roxiemobile.networkingapi.network.rest.Call;
import com.roxiemobile.networkingapi.network.rest.CallbackDecorator;
import com.roxiemobile.networkingapi.network.rest.TaskQueue;
import com.roxiemobile.networkingapi.network.rest.request.BasicRequestEntity;
import com.roxiemobile.networkingapi.network.rest.request.FormBody;
import com.roxiemobile.networkingapi.network.rest.request.RequestEntity;
import com.roxiemobile.networkingapi.network.rest.request.VoidBody;
import com.roxiemobile.networkingapi.network.rest.response.ResponseEntity;
import com.roxiemobile.networkingapi.network.rest.response.RestApiError;
import com.fenvador.domainservices.data.model.ApplicationModel;
import com.fenvador.domainservices.data.model.ApplicationUpdateModel;
import com.fenvador.domainservices.data.model.CatalogModel;
import com.fenvador.domainservices.data.model.PreflightModel;
import com.fenvador.domainservices.data.model.ServiceModel;
import com.fenvador.domainservices.data.model.TokenModel;
import com.fenvador.domainservices.data.model.UserAccountModel;
import com.fenvador.domainservices.network.rest.v1.request.CatalogTask;
import com.fenvador.domainservices.network.rest.v1.request.PreflightTask;
import com.fenvador.domainservices.network.rest.v1.request.TokenTask;
import com.fenvador.video.R;
import com.fenvador.video.app.Application;
import com.fenvador.video.app.manager.AuthenticationManager;
import com.fenvador.video.network.context.NetworkContext;
import com.fenvador.video.network.http.DefaultHttpHeaders;
import com.fenvador.video.ui.activity.TabbedBrowseActivity;
import com.fenvador.video.ui.fragment.BaseNetworkFragment;
import com.fenvador.video.ui.fragment.drawer.DummyDrawer;
import com.fenvador.video.ui.layout.LayoutSwitcher;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.InstanceState;

@EFragment(R.layout.fragment__empty)
public class MainFragment extends BaseNetworkFragment implements LayoutSwitcher.RetryButtonListener {

    // region Constants

    private static final String TAG = MainFragment.class.getSimpleName();

    // endregion


    // region Fields

    @InstanceState
    protected boolean mLoadingError = false;

    /**
     * Supplies the stored token in onInit and records the authentication once a valid preflight
     * arrives.
     */
    @Bean
    protected AuthenticationManager mAuthenticationManager;

    /**
     * Cached preflight, cleared before each token or preflight request so that a new token is not
     * paired with an old preflight.
     */
    @InstanceState
    protected PreflightModel mPreflight;

    /**
     * Services to route to, filled from the preflight when it has no catalogs or from the first
     * catalog's response; it stays null until then.
     */
    @InstanceState
    protected ArrayList<ServiceModel> mServices;

    @InstanceState
    protected TokenModel mToken;

    /**
     * Created once from the fragment's view; its retry button calls back into onRetry.
     */
    private LayoutSwitcher mLayoutSwitcher;

    // endregion


    // region Factory methods

    public static Fragment newInstance(Bundle extras) {
        Fragment fragment = new MainFragment_();
        fragment.setArguments((extras == null) ? new Bundle() : extras);
        return fragment;
    }

    // endregion


    // region BaseFragment

    @Override
    protected void onInit(Intent intent, Bundle extras, Bundle savedState) {
        super.onInit(intent, extras, savedState);

        // Cached values are read only on first creation; after recreation the saved-state fields
        // are used instead, which may be newer or cleared.
        if (savedState == null) {
            mToken = mAuthenticationManager.token();
            mPreflight = Application.getInstance().getPreflight();
        }
    }

    @Override
    protected void onInitInterface(Intent intent, Bundle extras, Bundle savedState) {
        super.onInitInterface(intent, extras, savedState);

        if (mLayoutSwitcher == null) {
            mLayoutSwitcher = new LayoutSwitcher(getView(), android.R.id.empty, this);
        }

        DummyDrawer.replaceDrawerMenu(getActivity());

        // A fragment recreated after a failure shows the error again instead of retrying on its
        // own; otherwise the chain starts or resumes at once.
        if (mLoadingError) {
            mLayoutSwitcher.switchToErrorMode();
        } else {
            onRetry();
        }
    }

    // endregion


    // region RetryButtonListener

    @Override
    public final void onRetry() {
        mLoadingError = false;

        // For example, a valid token with a null preflight skips the token request and goes
        // straight to requestAppUpdate, and a null token restarts from requestToken.
        if (mToken != null && mToken.isValid()) {
            if (mPreflight != null && mPreflight.isValid()) {
                dispatchPreflight(mToken, mPreflight);
            } else {
                requestAppUpdate(mToken);
            }
        } else {
            requestToken();
        }
    }

    // endregion


    // region AccessToken

    private void requestToken() {
        // A new token makes the cached preflight stale, since that preflight was fetched with the
        // old token.
        mLayoutSwitcher.switchToLoadingMode();

        // Reset cache
        mPreflight = null;

        // Define callback
        CallbackDecorator<FormBody, JsonObject> callback = new CallbackDecorator<FormBody, JsonObject>() {
            @Override
            public void onSuccess(Call<FormBody> call, ResponseEntity<JsonObject> response) {

                try {
                    // If mapping throws, mToken keeps its earlier value, which was null or invalid
                    // when requestToken was chosen, so the check below still routes to the error
                    // layout.
                    mToken = DataMapper.fromJson(response.body(), TokenModel.class);
                } catch (JsonSyntaxException | ExpectationException e) {
                    Logger.e(TAG, e);
                }

                if (mToken == null || !mToken.isValid()) {
                    switchToErrorMode();
                    return;
                }

                requestAppUpdate(mToken);
            }

            @Override
            public void onFailure(Call<FormBody> call, RestApiError error) {
                switchToErrorMode();
            }

            @Override
            public void onCancel(Call<FormBody> call) {
                // A cancelled call leaves the loading layout in place rather than showing the
                // error layout.
                mLayoutSwitcher.switchToLoadingMode();
            }
        };

        // Prepare request
        FormBody body = new FormBody.Builder()
                .put("grant_type", "client_credentials")
                .build();

        // The token is requested with a client-credentials form body and basic authentication
        // against the base URI.
        NetworkContext context = getNetworkContext();

        BasicRequestEntity.Builder<FormBody> rb = new BasicRequestEntity.Builder<>();
        rb.uri(context.getBaseUri());
        rb.headers(DefaultHttpHeaders.newHeaders(context.getBasicAuthentication()));
        rb.cookieStore(context.getCookieStore());
        rb.body(body);
        RequestEntity<FormBody> entity = rb.build();

        TokenTask.Builder tb = new TokenTask.Builder();
        tb.tag(getUniqueTag());
        tb.requestEntity(entity);

        TaskQueue.enqueue(tb.build(), callback, true);
    }

    // endregion


    // region Preflight

    private void requestAppUpdate(@NonNull final TokenModel token) {
        Require.requireNotNull(token, "token is null");

        mLayoutSwitcher.switchToLoadingMode();

        // Reset cache
        mPreflight = null;

        // Define callback
        CallbackDecorator<VoidBody, JsonObject> callback = new CallbackDecorator<VoidBody, JsonObject>() {
            @Override
            public void onSuccess(Call<VoidBody> call, ResponseEntity<JsonObject> response) {

                UserAccountModel userAccount = null;

                // User account
                try {
                    JsonObject accountObj = GsonUtils.getJsonObject(response.body(), "user_account", null);
                    if (accountObj != null) {
                        userAccount = DataMapper.fromJson(accountObj, UserAccountModel.class);
                    }
                } catch (JsonSyntaxException | ExpectationException e) {
                    Logger.e(TAG, e);
                }

                // Preflight
                try {
                    // The whole body maps to a PreflightModel; only a valid one authenticates the
                    // user with this token and is stored in Application.
                    mPreflight = DataMapper.fromJson(response.body(), PreflightModel.class);
                    if (mPreflight != null && mPreflight.isValid()) {
                        mAuthenticationManager.authenticate(token, mPreflight.getUserAccount());
                        Application.getInstance().setPreflight(mPreflight);
                    }
                } catch (JsonSyntaxException | ExpectationException e) {
                    Logger.e(TAG, e);
                }

                // A mapping exception leaves mPreflight null, because it was reset before the
                // request, so malformed JSON ends in the error layout.
                if (mPreflight == null || !mPreflight.isValid()) {
                    switchToErrorMode();
                    return;
                }

                dispatchPreflight(token, mPreflight);
            }

            @Override
            public void onFailure(Call<VoidBody> call, RestApiError error) {
                switchToErrorMode();
            }

            @Override
            public void onCancel(Call<VoidBody> call) {
                mLayoutSwitcher.switchToLoadingMode();
            }
        };

        // Prepare request
        NetworkContext context = getNetworkContext();

        BasicRequestEntity.Builder<VoidBody> rb = new BasicRequestEntity.Builder<>();
        rb.uri(context.getBaseUri());
        // Unlike the token request, this one authenticates with the bearer token.
        rb.headers(DefaultHttpHeaders.newHeaders(context.getBearerAuthentication(token)));
        rb.cookieStore(context.getCookieStore());
        RequestEntity<VoidBody> entity = rb.build();

        PreflightTask.Builder tb = new PreflightTask.Builder();
        tb.tag(getUniqueTag());
        tb.requestEntity(entity);

        TaskQueue.enqueue(tb.build(), callback, true);
    }

    private void dispatchPreflight(@NonNull final TokenModel token, @NonNull final PreflightModel preflight) {
        Require.requireNotNull(token, "token is null");
        Require.requireNotNull(preflight, "preflight is null");

        // Network callbacks can arrive after the fragment has left its activity; in that case
        // nothing is routed and the layout stays as it is.
        BaseFragmentActivity context = getBaseActivity();

        // Skip when the fragment is detached
        if (context == null || !isAdded()) {
            return;
        }

        // Handle new application version
        ApplicationUpdateModel applicationUpdate = preflight.getApplicationUpdate();
        // An available update takes priority over catalogs and services and replaces this
        // fragment's content with the update screen.
        if (isNewVersionAvailable(applicationUpdate)) {
            Bundle args = AppUpdateFragment.newExtras(applicationUpdate);
            Fragment fragment = AppUpdateFragment.newInstance(args);
            context.replaceContentLayout(fragment);
            return;
        }

        // Handle catalogs and services
        List<CatalogModel> catalogs = CollectionUtils.safeUnmodifiableList(preflight.getCatalogs());
        List<ServiceModel> services = preflight.getServices();

        // At least one of the two lists must be non-empty, or there is nowhere to route.
        Require.requireTrue(CollectionUtils.isNotEmpty(catalogs) || CollectionUtils.isNotEmpty(services), "catalogs and services is empty");

        // Preflight services are used only when there are no catalogs and mServices is still
        // empty. With catalogs, mServices is null on the first pass, which leads to
        // requestServices; that call then fills mServices and comes back here to take the branch
        // below.
        if (CollectionUtils.isEmpty(catalogs)) {
            if (CollectionUtils.isEmpty(mServices)) {
                mServices = CollectionUtils.toArrayList(services);
            }
        }

        if (!CollectionUtils.isEmpty(mServices)) {

            // With more than one service the user picks from a list; with exactly one, its tabbed
            // browser opens directly.
            if (mServices.size() > 1) {
                Bundle args = ServicesFragment.newExtras(mServices);
                Fragment fragment = ServicesFragment.newInstance(args);
                context.replaceContentLayout(fragment);

            } else {
                TabbedBrowseActivity.actionStart(getContext(), mServices.get(0));
            }
        } else {
            // Load services of the first catalog
            requestServices(token, catalogs.get(0));
        }
    }

    /**
     * Returns true only when the update targets this package (case-insensitive id match) and its
     * build number exceeds the installed version code, with a null code counted as 0. For example,
     * build 5 against code 4 is new, while build 5 against code 5 is not.
     */
    private boolean isNewVersionAvailable(ApplicationUpdateModel applicationUpdate) {
        boolean result = false;

        if (applicationUpdate != null) {
            ApplicationModel application = applicationUpdate.getApplication();

            Integer versionCode = Application.getVersionCode();
            String packageName = getContext().getPackageName();

            if (application.getId().equalsIgnoreCase(packageName) &&
                    application.getBuild() > ((versionCode != null) ? versionCode : 0)) {

                result = true;
            }
        }

        return result;
    }

    // endregion


    // region Services

    private void requestServices(@NonNull final TokenModel token, @NonNull final CatalogModel catalog) {
        Require.requireNotNull(token, "token is null");
        Require.requireNotNull(catalog, "catalog is null");

        // mServices is cleared so that, after this call, it holds only this catalog's response.
        mLayoutSwitcher.switchToLoadingMode();

        // Reset cache
        mServices = null;

        // Define callback
        CallbackDecorator<VoidBody, JsonObject> callback = new CallbackDecorator<VoidBody, JsonObject>() {
            @Override
            public void onSuccess(Call<VoidBody> call, ResponseEntity<JsonObject> response) {

                try {
                    // A missing services key yields an empty array, which maps to no services and
                    // ends in the error layout below.
                    final JsonArray servicesArr = GsonUtils.getJsonArray(response.body(), "services", new JsonArray());
                    if (servicesArr != null) {
                        ServiceModel[] services = DataMapper.fromJson(servicesArr, ServiceModel[].class);
                        if (services != null && services.length > 0) {
                            mServices = CollectionUtils.toArrayList(services);
                        }
                    }
                } catch (JsonSyntaxException | ExpectationException e) {
                    Logger.e(TAG, e);
                }

                if (CollectionUtils.isEmpty(mServices)) {
                    switchToErrorMode();
                    return;
                }

                // Routing runs again with the same preflight; since mServices is now non-empty, it
                // opens the services list or the tabbed browser instead of requesting again.
                dispatchPreflight(token, mPreflight);
            }

            @Override
            public void onFailure(Call<VoidBody> call, RestApiError error) {
                switchToErrorMode();
            }

            @Override
            public void onCancel(Call<VoidBody> call) {
                mLayoutSwitcher.switchToLoadingMode();
            }
        };

        // Prepare request
        NetworkContext context = getNetworkContext();

        BasicRequestEntity.Builder<VoidBody> rb = new BasicRequestEntity.Builder<>();
        // This request goes to the catalog's own link rather than the base URI, but it still uses
        // the bearer token.
        rb.uri(catalog.getLink());
        rb.headers(DefaultHttpHeaders.newHeaders(context.getBearerAuthentication(token)));
        rb.cookieStore(context.getCookieStore());
        RequestEntity<VoidBody> entity = rb.build();

        CatalogTask.Builder tb = new CatalogTask.Builder();
        tb.tag(getUniqueTag());
        tb.requestEntity(entity);
        tb.catalog(catalog);

        TaskQueue.enqueue(tb.build(), callback, true);
    }

    // endregion


    // region Layout

    /**
     * Shows the error layout and keeps that in the saved state, so a recreated fragment shows it
     * again.
     */
    private void switchToErrorMode() {
        mLayoutSwitcher.switchToErrorMode();
        mLoadingError = true;
    }

    // endregion

}
