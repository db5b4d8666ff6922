// Stand-in for RoxieMobile's networkingapi (no registry here serves it), written from its callers.
package com.roxiemobile.networkingapi.network.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import okhttp3.HttpUrl;

/** A cookie store kept in SharedPreferences, so that a session survives a restart of the app. */
public class PersistentCookieStore implements CookieStore {
    private static final String PREFERENCES_NAME = "networkingapi.cookies";
    private static final String KEY_COOKIES = "cookies";

    private final SharedPreferences mPreferences;
    private final List<HttpCookie> mCookies;

    public PersistentCookieStore(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        mCookies = read(mPreferences.getString(KEY_COOKIES, null));
    }

    @Override
    public synchronized void add(URI uri, HttpCookie cookie) {
        for (Iterator<HttpCookie> it = mCookies.iterator(); it.hasNext(); ) {
            if (it.next().isSameAs(cookie)) {
                it.remove();
            }
        }
        if (!cookie.hasExpired()) {
            mCookies.add(cookie);
        }
        save();
    }

    @Override
    public synchronized List<HttpCookie> get(URI uri) {
        HttpUrl url = HttpUrl.get(uri);
        List<HttpCookie> result = new ArrayList<>();
        for (HttpCookie cookie : getCookies()) {
            if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    @Override
    public synchronized List<HttpCookie> getCookies() {
        List<HttpCookie> result = new ArrayList<>();
        for (HttpCookie cookie : mCookies) {
            if (!cookie.hasExpired()) {
                result.add(cookie);
            }
        }
        return result;
    }

    @Override
    public synchronized boolean removeAll() {
        boolean changed = !mCookies.isEmpty();
        mCookies.clear();
        save();
        return changed;
    }

    private void save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
                out.writeObject(new ArrayList<>(mCookies));
            }
            mPreferences.edit().putString(KEY_COOKIES, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP)).apply();
        }
        catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<HttpCookie> read(String value) {
        if (value != null) {
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)))) {
                return (List<HttpCookie>) in.readObject();
            }
            catch (IOException | ClassNotFoundException | ClassCastException e) {
                // A store that cannot be read starts empty.
            }
        }
        return new ArrayList<>();
    }
}
