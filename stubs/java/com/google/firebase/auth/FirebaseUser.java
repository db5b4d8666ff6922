// Plain stand-in, not a rebuild: Firebase Authentication's user.
package com.google.firebase.auth;

public class FirebaseUser {
    FirebaseUser() {}
}
