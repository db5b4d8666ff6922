/*
 * Builds the default HTTP header sets for outgoing requests. newHeaders combines an
 * Accept-Language value derived from the default locale, the given authentication and a User-Agent
 * assembled from device build data, the primary ABI and application version data.
 * newExternalHeaders reuses the same language value but adds a browser-style Accept list and a
 * fixed browser user agent. getLanguageTag and getABI only feed these values, and the user agent
 * depends on Application.getContext() returning a usable context.
 */
package com.fenvador.video.network.http;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.roxiemobile.androidcommons.diagnostics.Require;
import com.roxiemobile.androidcommons.util.StringUtils;
import com.roxiemobile.networkingapi.network.http.HttpAuthentication;
import com.roxiemobile.networkingapi.network.http.HttpHeaders;
import com.roxiemobile.networkingapi.network.http.MediaType;
import com.fenvador.video.R;
import com.fenvador.video.app.Application;

import java.util.ArrayList;
import java.util.Locale;

public class DefaultHttpHeaders {

    private DefaultHttpHeaders() {} // restrict instantiation


    @NonNull
    public static HttpHeaders newHeaders(@NonNull HttpAuthentication httpAuth) {
        Require.requireNotNull(httpAuth, "httpAuth is null");
        Locale locale = Locale.getDefault();
        String languageTag = getLanguageTag(locale);
        HttpHeaders headers = new HttpHeaders();
        // Lists the full tag first and the bare language as a fallback: en_US yields "en-US, en",
        // while a locale with no country gives just "en" because the tag already equals the
        // language.
        headers.setAcceptLanguage(languageTag + (locale.getLanguage().equals(languageTag) ? "" : ", " + locale.getLanguage()));
        headers.setAuthorization(httpAuth);
        headers.setUserAgent(getUserAgent());
        return headers;
    }

    @Deprecated
    @NonNull
    public static HttpHeaders newExternalHeaders() {
        Locale locale = Locale.getDefault();
        String languageTag = getLanguageTag(locale);
        HttpHeaders headers = new HttpHeaders();
        headers.setAcceptLanguage(languageTag + (locale.getLanguage().equals(languageTag) ? "" : ", " + locale.getLanguage()));
        // HTML and XHTML come before XML, and the final wildcard means any other type is still
        // accepted.
        headers.setAccept(new ArrayList<MediaType>()
                {{
                    add(MediaType.TEXT_HTML);
                    add(MediaType.APPLICATION_XHTML_XML);
                    add(MediaType.APPLICATION_XML);
                    add(MediaType.ALL);
                }});
        headers.setUserAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_10_5) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/50.0.2661.102 Safari/537.36");
        return headers;
    }

    @NonNull
    private static String getLanguageTag(@NonNull Locale locale) {
        Require.requireNotNull(locale, "locale is null");

        String countryCode = locale.getCountry();
        // The country is appended only when present, giving for example "de-AT" or just "de".
        return locale.getLanguage() + (StringUtils.isEmpty(countryCode) ? "" : "-" + countryCode);
    }

    @NonNull
    private static String getUserAgent() {
        // Get Context
        Context context = Application.getContext().getApplicationContext();

        // Construct User agent
        String[] userAgentParts = new String[] {
                String.format(Locale.ENGLISH, "Dreamwalker/1.0 (Linux; Android %s; %s Build/%s)",
                        Build.VERSION.RELEASE,
                        Build.MODEL,
                        Build.DISPLAY),

                String.format(Locale.ENGLISH, "FenvaDor/1.0 (Video; ABI %s)",
                        getABI()),

                String.format(Locale.ENGLISH, "%s/%s (Build %d; IID %s)",
                        context.getString(R.string.user_agent_product),
                        Application.getVersionName(),
                        Application.getVersionCode(),
                        Application.getInstanceId())
        };

        // The three parts are joined with single spaces, in this order: device and build, ABI,
        // then the app product, version name, build code and instance id.
        return TextUtils.join(" ", userAgentParts);
    }

    private static String getABI() {
        // From API 21 the first entry of SUPPORTED_ABIS is the preferred ABI; older devices only
        // expose CPU_ABI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return Build.SUPPORTED_ABIS[0];
        }
        else {
            return Build.CPU_ABI;
        }
    }
}
