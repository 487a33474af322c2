// Stand-in for Firebase Auth (com.google.firebase.auth.AuthCredential): not served by any registry.
// A provider's proof of sign-in, handed to FirebaseAuth.signInWithCredential.
package com.google.firebase.auth;

public abstract class AuthCredential {
    final String provider;
    final String idToken;

    AuthCredential(String provider, String idToken) {
        this.provider = provider;
        this.idToken = idToken;
    }
}
