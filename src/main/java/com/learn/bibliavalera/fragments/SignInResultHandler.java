/*
 * Serves several Google and Firebase sign-in callbacks for MeFragment; as an OnCompleteListener
 * the action code picks the step. The sign-out chain runs signOut, then code 0 calls revokeAccess,
 * then code 2 launches the sign-in intent; code 5 revokes into code 6, which falls to the default
 * and also launches the intent. onActivityResult reads the returned account, saves its email and
 * passes its ID token to signInWithToken, while onSuccess and onFailure handle a Firebase auth
 * result. Errors hide the loading indicator and show a toast only while the fragment is attached.
 */
package com.learn.bibliavalera.fragments;

import android.content.Intent;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.learn.bibliavalera.R;

import app.ads.AppMiscHelper;

public final class SignInResultHandler implements OnCompleteListener, OnSuccessListener, OnFailureListener, ActivityResultCallback {
    public final int action;
    public final MeFragment fragment;

    public SignInResultHandler(MeFragment meFragment, int action) {
        this.action = action;
        this.fragment = meFragment;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public void onActivityResult(Object obj) {
        Task<GoogleSignInAccount> signInTask;
        MeFragment meFragment = this.fragment;
        ActivityResult launchResult = (ActivityResult) obj;
        // -1 is Activity.RESULT_OK; any other result code, such as a cancel, ends the flow with a
        // toast.
        if (launchResult.getResultCode() != -1) {
            if (meFragment.isAdded()) {
                Toast.makeText(meFragment.requireContext(), meFragment.getString(R.string.toast_sesion_cancelada), 0).show();
            }
            // Runs even when detached; only the toast depends on isAdded.
            meFragment.dismissLoading();
            return;
        }
        Intent intent = launchResult.getData();
        if (intent == null) {
            // No result data: fall back to a silent sign-in. It finishes in onComplete with
            // action 1, which mirrors the intent-data path below.
            meFragment.googleClient.silentSignIn().addOnCompleteListener(new SignInResultHandler(meFragment, 1));
            return;
        }
        // The task fails unless the result carries an account.
        signInTask = GoogleSignIn.getSignedInAccountFromIntent(intent);
        try {
            // getResult(ApiException.class) rethrows a failed task's ApiException, caught below;
            // other failures reach the general catch.
            GoogleSignInAccount signedIn = signInTask.getResult(ApiException.class);
            String idToken = signedIn != null ? signedIn.getIdToken() : null;
            String email = signedIn != null ? signedIn.getEmail() : null;
            if (email != null) {
                // The email is saved even when the token is missing, so it is kept whatever the
                // sign-in outcome.
                meFragment.requireContext().getSharedPreferences("sync_prefs", 0).edit().putString("last_google_email", email).apply();
            }
            if (idToken != null) {
                // The loading indicator is shown before signInWithToken, so it covers the Firebase
                // step.
                meFragment.showLoading(meFragment.getString(R.string.progress_auth_signing_in));
                meFragment.signInWithToken(idToken);
            } else {
                meFragment.dismissLoading();
                if (meFragment.isAdded()) {
                    Toast.makeText(meFragment.requireContext(), meFragment.getString(R.string.error_login_token_null), 1).show();
                }
            }
        } catch (ApiException apiException) {
            meFragment.dismissLoading();
            if (meFragment.isAdded()) {
                Toast.makeText(meFragment.requireContext(), meFragment.getString(R.string.error_login_config), 1).show();
            }
        } catch (Exception e) {
            meFragment.dismissLoading();
            if (meFragment.isAdded()) {
                Toast.makeText(meFragment.requireContext(), meFragment.getString(R.string.error_login_config), 1).show();
            }
        }
    }

    @Override // com.google.android.gms.tasks.OnCompleteListener
    public void onComplete(Task task) {
        switch (this.action) {
            case 0:
                MeFragment meFragment = this.fragment;
                // Runs after signOut completes; the task outcome is not checked, so revokeAccess
                // follows whatever the result.
                meFragment.googleClient.revokeAccess().addOnCompleteListener(new SignInResultHandler(meFragment, 2));
                break;
            case 1:
                MeFragment meFragment2 = this.fragment;
                try {
                    // Same steps as onActivityResult, applied to the silent sign-in task.
                    GoogleSignInAccount googleSignInAccount = ((Task<GoogleSignInAccount>) task).getResult(ApiException.class);
                    String idToken = googleSignInAccount != null ? googleSignInAccount.getIdToken() : null;
                    String email = googleSignInAccount != null ? googleSignInAccount.getEmail() : null;
                    if (email != null) {
                        meFragment2.requireContext().getSharedPreferences("sync_prefs", 0).edit().putString("last_google_email", email).apply();
                    }
                    if (idToken == null) {
                        meFragment2.dismissLoading();
                        if (meFragment2.isAdded()) {
                            Toast.makeText(meFragment2.requireContext(), meFragment2.getString(R.string.error_login_token_null), 1).show();
                        }
                    } else {
                        meFragment2.showLoading(meFragment2.getString(R.string.progress_auth_signing_in));
                        meFragment2.signInWithToken(idToken);
                    }
                } catch (ApiException apiException) {
                    meFragment2.dismissLoading();
                    if (meFragment2.isAdded()) {
                        Toast.makeText(meFragment2.requireContext(), meFragment2.getString(R.string.error_login_config), 1).show();
                    }
                } catch (Exception e) {
                    meFragment2.dismissLoading();
                    if (meFragment2.isAdded()) {
                        Toast.makeText(meFragment2.requireContext(), meFragment2.getString(R.string.error_login_config), 1).show();
                    }
                }
                break;
            case 2:
                MeFragment meFragment3 = this.fragment;
                // Runs after revokeAccess completes, whether or not the revoke succeeded.
                meFragment3.signInLauncher.launch(meFragment3.googleClient.getSignInIntent());
                break;
            case 5:
                MeFragment meFragment4 = this.fragment;
                meFragment4.googleClient.revokeAccess().addOnCompleteListener(new SignInResultHandler(meFragment4, 6));
                break;
            default:
                MeFragment meFragment5 = this.fragment;
                // Reached by code 6 and any other code not listed.
                meFragment5.signInLauncher.launch(meFragment5.googleClient.getSignInIntent());
                break;
        }
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public void onFailure(Exception exc) {
        MeFragment meFragment = this.fragment;
        // When detached, nothing happens and the loading indicator is left as it is.
        if (!meFragment.isAdded()) {
            return;
        }
        meFragment.dismissLoading();
        // The message text is built inline in Spanish rather than taken from resources.
        Toast.makeText(meFragment.requireContext(), "Firebase falló: " + exc.getMessage(), 1).show();
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public void onSuccess(Object obj) {
        AuthResult authResult = (AuthResult) obj;
        MeFragment meFragment = this.fragment;
        if (!meFragment.isAdded()) {
            return;
        }
        meFragment.updateAccountUi();
        boolean progressEmpty = meFragment.isBookProgressEmpty();
        // dirty takes priority over the progress check and is reset first, so the relink path
        // (SettingsResultConsumer 1) runs once per set flag.
        if (meFragment.dirty) {
            meFragment.dirty = false;
            AppMiscHelper.getInstance(meFragment.requireContext()).loadCurrentUserDoc(new SettingsResultConsumer(meFragment, 1));
            return;
        }
        // With local progress the account is only marked linked; with empty progress the backup
        // document decides between restore and upload through code 2.
        if (!progressEmpty) {
            meFragment.dismissLoading();
            Toast.makeText(meFragment.requireContext(), meFragment.getString(R.string.settings_progress_linked), 0).show();
        } else {
            AppMiscHelper.getInstance(meFragment.requireContext()).loadCurrentUserDoc(new SettingsResultConsumer(meFragment, 2));
        }
    }
}
