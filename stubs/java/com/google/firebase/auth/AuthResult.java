// Plain stand-in, not a rebuild: Firebase Authentication's sign-in result.
package com.google.firebase.auth;

public class AuthResult {
    AuthResult() {}
}
