// Plain stand-in, not a rebuild: Firebase's app registry. Nothing initialises an app here, so the
// list is empty.
package com.google.firebase;

import android.content.Context;
import java.util.Collections;
import java.util.List;

public class FirebaseApp {
    public static List<FirebaseApp> getApps(Context context) {
        return Collections.emptyList();
    }
}
