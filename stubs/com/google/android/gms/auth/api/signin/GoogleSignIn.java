// Stand-in for Google Sign-In (com.google.android.gms.auth.api.signin.GoogleSignIn): not served by
// any registry, and no Google service can be reached. Sign-in picks one of the device's Google
// accounts through the platform's account chooser; the account is kept on the device, and its ID
// token is an unsigned token made here (the Firebase Auth stand-in reads it).
package com.google.android.gms.auth.api.signin;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class GoogleSignIn {
    static final String ACCOUNT_TYPE = "com.google";
    private static final String PREFS = "gms_signin_store";
    private static final int SIGN_IN_REQUIRED = 4;
    private static final int INTERNAL_ERROR = 8;

    /** Set when a sign-in intent is handed out; its result is read against these. */
    static Context pendingContext;
    static GoogleSignInOptions pendingOptions;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        return new GoogleSignInClient(context.getApplicationContext(), options);
    }

    /**
     * Unlike the SDK, which reads the account Google Play services put in the intent, this reads
     * the platform chooser's account name and fails with code 8 without it.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String email = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
        if (email == null || pendingContext == null) {
            return Tasks.forException(new ApiException(new Status(INTERNAL_ERROR, "No account in the sign-in result")));
        }
        GoogleSignInAccount account = makeAccount(email, pendingOptions);
        prefs(pendingContext).edit().putString("email", email).apply();
        return Tasks.forResult(account);
    }

    static Task<GoogleSignInAccount> silentSignIn(Context context, GoogleSignInOptions options) {
        String email = prefs(context).getString("email", null);
        if (email == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_REQUIRED, "SIGN_IN_REQUIRED")));
        }
        return Tasks.forResult(makeAccount(email, options));
    }

    static void forget(Context context) {
        prefs(context).edit().clear().apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static GoogleSignInAccount makeAccount(String email, GoogleSignInOptions options) {
        String id = Long.toUnsignedString(UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).getMostSignificantBits());
        String idToken = null;
        if (options.serverClientId != null) {
            try {
                JSONObject claims = new JSONObject().put("iss", "accounts.google.com")
                        .put("aud", options.serverClientId).put("sub", id).put("email", email);
                // The token is unsigned (alg none) and its sub comes from the email, unlike the
                // SDK's Google-signed token.
                idToken = part("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + part(claims.toString()) + ".";
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return new GoogleSignInAccount(options.requestEmail ? email : null, idToken);
    }

    private static String part(String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
