/*
 * Holds the application context for analytics. config must run once before sendEvent, and
 * sendEvent's check fails if it has not.
 */
package com.fenvador.video.app;

import android.content.Context;
import android.support.annotation.NonNull;

import com.roxiemobile.androidcommons.diagnostics.Require;

@SuppressWarnings({"unused", "ConstantConditions"})
public final class Analytics {

  // Private Static Fields

  private static Context sContext;

  // Private Constructors

  private Analytics() { }

  // Public Static Methods

  public static void config(@NonNull Context context) {
    Require.requireNotNull(context, "context is null");
    // A second call throws instead of replacing the stored context.
    Require.requireNull(sContext, "context already set");

    // Stores the application context rather than the caller's, so a short-lived context is not
    // held in a static field.
    sContext = context.getApplicationContext();

  }

  public static void sendEvent() {
    Require.requireNotNull(sContext, "context is not set");

  }

  // Private Inner Classes

  private static final class FirebaseAnalytics {

    // Private Constructors

    private FirebaseAnalytics() { }
  }

  private static final class GoogleAnalytics {

    // Private Constructors

    private GoogleAnalytics() { }

  }
}
