// Stand-in for Firebase Auth (com.google.firebase.auth.GoogleAuthProvider): not served by any
// registry. Wraps a Google ID token as a credential.
package com.google.firebase.auth;

public class GoogleAuthProvider {
    public static final String PROVIDER_ID = "google.com";

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(PROVIDER_ID, idToken) {
        };
    }
}
