// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin.GoogleSignInAccount): not
// served by any registry. The signed-in account: its email and the ID token that was asked for.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String email;
    private final String idToken;

    GoogleSignInAccount(String email, String idToken) {
        this.email = email;
        this.idToken = idToken;
    }

    public String getEmail() {
        return email;
    }

    public String getIdToken() {
        return idToken;
    }
}
