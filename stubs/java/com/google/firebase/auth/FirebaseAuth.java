// Plain stand-in, not a rebuild: Firebase Authentication. Anonymous sign-in always succeeds; the user
// is kept for the process.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private volatile FirebaseUser mCurrentUser;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** The signed-in user, or null before signInAnonymously succeeded. */
    public FirebaseUser getCurrentUser() {
        return mCurrentUser;
    }

    public Task<AuthResult> signInAnonymously() {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        // Each call makes a new user, unlike Firebase, which keeps an anonymous user already
        // signed in.
        mCurrentUser = new FirebaseUser();
        source.setResult(new AuthResult());
        return source.getTask();
    }
}
