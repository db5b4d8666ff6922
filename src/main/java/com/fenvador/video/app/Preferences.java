/*
 * Saves small pieces of app state in the default SharedPreferences: plain strings, Java-serialized
 * objects stored as Base64 text, and model objects stored as JSON. Each setter removes the key
 * when the encoded value is null or empty, so writing null clears the entry and a later read
 * returns null. The static preferences field is filled once, when the class is first used, and
 * that needs Application.getInstance() to be set already. The serializable path instead looks up
 * preferences through the application context on every call. Serialization failures are logged and
 * treated as null.
 */
package com.fenvador.video.app;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import com.roxiemobile.androidcommons.data.mapper.DataMapper;
import com.roxiemobile.androidcommons.logging.Logger;
import com.roxiemobile.networkingapi.network.http.HttpCookie;
import com.fenvador.domainservices.data.model.UserAccountModel;
import com.fenvador.domainservices.data.model.abstractions.AbstractImmutableModel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class Preferences {

  // Public Static Methods

  public static String getLastKnownVersionName() {
    // Returns null when no value has been stored.
    return sPrefs.getString(PREF_LAST_KNOWN_VERSION_NAME, null);
  }

  public static void setLastKnownVersionName(String versionName) {
    putString(PREF_LAST_KNOWN_VERSION_NAME, versionName);
  }

  // Package Protected Static Methods

  static HttpCookie getSessionCookie() {
    // The cast throws ClassCastException if the key holds some other serialized type.
    return (HttpCookie)getSerializable(PREF_SESSION_COOKIE);
  }

  static void putSessionCookie(HttpCookie cookie) {
    putSerializable(PREF_SESSION_COOKIE, cookie);
  }

  static UserAccountModel getUserAccount() {
    return getModel(PREF_USER_ACCOUNT_MODEL, UserAccountModel.class);
  }

  static void putUserAccount(UserAccountModel userAccount) {
    putModel(PREF_USER_ACCOUNT_MODEL, userAccount);
  }

  // Private Static Methods

  private static void putSerializable(String prefName, Serializable object) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Application.getContext());
    // A null object or a failed serialization gives null, and the entry is then removed below.
    String value = serializeToString(object);

    // Save or remove entry
    if (TextUtils.isEmpty(value) == false) {
      // apply writes to disk asynchronously, but a read right afterwards already sees the new
      // value.
      prefs.edit().putString(prefName, value).apply();
    } else {
      prefs.edit().remove(prefName).apply();
    }
  }

  private static Serializable getSerializable(String prefName) {
    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Application.getContext());
    Serializable object = null;
    String value = prefs.getString(prefName, null);

    if (TextUtils.isEmpty(value) == false) {
      // Gives null if decoding fails, so an entry that cannot be read back behaves as absent.
      object = deserializeFromString(value);
    }
    return object;
  }

  // Private Static Methods

  @SuppressWarnings("JavaDoc")
  private static String serializeToString(Serializable object) {
    String result = null;

    if (object != null) {
      try {
        ByteArrayOutputStream ostream = new ByteArrayOutputStream();

        ObjectOutputStream oos = new ObjectOutputStream(ostream);
        oos.writeObject(object);
        // Closing flushes the object stream into the byte buffer before the next step reads it.
        oos.close();

        // Base64.DEFAULT inserts line breaks; the decode step uses the same flag, so it reads them
        // back.
        result = Base64.encodeToString(ostream.toByteArray(), Base64.DEFAULT);
      } catch (IOException e) {
        Logger.e(TAG, e);
      }
    }
    return result;
  }

  private static Serializable deserializeFromString(String string) {
    Serializable object = null;

    if (TextUtils.isEmpty(string) == false) {
      try {
        byte[] data = Base64.decode(string, Base64.DEFAULT);

        ObjectInputStream istream = new ObjectInputStream(new ByteArrayInputStream(data));
        // If the stored bytes name a class that cannot be loaded, the exception is caught below
        // and null is returned.
        object = (Serializable)istream.readObject();
        istream.close();
      } catch (IOException | ClassNotFoundException e) {
        Logger.e(TAG, e);
      }
    }
    return object;
  }

  private static <T> T getModel(String key, Class<T> clazz) {
    T model = null;
    String value = sPrefs.getString(key, null);

    if (!TextUtils.isEmpty(value)) {
      // DataMapper maps the JSON back into the requested class.
      model = DataMapper.fromJson(value, clazz);
    }
    return model;
  }

  private static void putModel(String key, AbstractImmutableModel model) {
    // A null model becomes a null string, which putString turns into a removal.
    putString(key, model != null ? DataMapper.toJson(model) : null);
  }

  private static SharedPreferences getSharedPreferences() {
    // Called from the static initializer below, so Application.getInstance() must already be set
    // when Preferences is first used.
    return PreferenceManager.getDefaultSharedPreferences(Application.getInstance());
  }

  private static void putString(String key, String value) {
    // Empty strings are removed rather than stored, so reading one back returns null.
    if (!TextUtils.isEmpty(value)) {
      sPrefs.edit().putString(key, value).apply();
    }

    else {
      sPrefs.edit().remove(key).apply();
    }
  }

  // Private Constructors

  private Preferences() { }

  // Private Fields

  private static final SharedPreferences sPrefs = Preferences.getSharedPreferences();

  // Tag used for the error log lines.
  private static final String TAG = Preferences.class.getSimpleName();

  // The keys are URN-style strings; changing one leaves values saved under the old key unread.
  private static final String PREF_LAST_KNOWN_VERSION_NAME = "urn:roxiemobile:shared:prefs.LAST_KNOWN_VERSION_NAME";
  private static final String PREF_SESSION_COOKIE = "urn:roxiemobile:shared:prefs.SESSION_COOKIE";
  private static final String PREF_USER_ACCOUNT_MODEL = "urn:roxiemobile:shared:prefs.USER_ACCOUNT_MODEL";

}
