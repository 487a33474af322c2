package com.learn.bibliavalera.fragments;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.learn.bibliavalera.R;

import java.util.HashSet;

import authimpl.AnalyticsResult;
import app.ads.MiscHelper;
import launch.LaunchResult;
import launch.LaunchResultCallback;
import logging.Logger;
import signin.SignInClient;
import signin.SignInResult;
import signinimpl.SignInHelper;
import signinimpl.SignInStore;
import signinimpl.SilentSignInCall;

/**
 * One class covers several callback kinds. Only onComplete reads action; the other callbacks act
 * the same for every instance.
 */
public final class SignInResultHandler implements OnCompleteListener, OnSuccessListener, OnFailureListener, LaunchResultCallback {
    public final int action;
    public final MeFragment fragment;

    public SignInResultHandler(MeFragment meFragment, int action) {
        this.action = action;
        this.fragment = meFragment;
    }

    @Override // launch.LaunchResultCallback
    public void onActivityResult(Object obj) {
        Task signInTask;
        MeFragment meFragment = this.fragment;
        LaunchResult launchResult = (LaunchResult) obj;
        // -1 is Activity.RESULT_OK. Any other code, including a cancel, ends the flow with a
        // toast.
        if (launchResult.resultCode != -1) {
            if (meFragment.isAdded()) {
                Toast.makeText(meFragment.requireContext(), meFragment.getString(R.string.toast_sesion_cancelada), 0).show();
            }
            // Loading is dismissed even when detached; only the toast needs an attached fragment.
            meFragment.dismissLoading();
            return;
        }
        Intent intent = launchResult.data;
        if (intent == null) {
            // No result data: fall back to a silent sign-in
            SignInClient client = meFragment.googleClient;
            GoogleApiClient apiClient = client.asGoogleApiClient();
            Context applicationContext = client.getApplicationContext();
            GoogleSignInOptions options = (GoogleSignInOptions) client.getApiOptions();
            // Mode 3 skips the silent attempt and completes at once with a failed status of code
            // 4.
            boolean silentSignInUnavailable = client.getImplementationMode() == 3;
            Logger logger = SignInHelper.logger;
            logger.debug("silentSignIn()");
            logger.debug("getEligibleSavedSignInResult()");
            com.google.android.gms.common.internal.I_2.h(options);
            SignInStore optionsStore = SignInStore.getInstance(applicationContext);
            GoogleSignInOptions savedOptions;
            // Reads from the store happen under the store's own lock.
            synchronized (optionsStore) {
                savedOptions = (GoogleSignInOptions) optionsStore.savedOptions;
            }
            SignInResult savedResult;
            // No saved options means no saved result, so the silent attempt or the immediate
            // failure follows.
            if (savedOptions != null) {
                Account savedAccount = savedOptions.c;
                Account requestedAccount = options.c;
                // A saved result is reused only if it covers the requested account, token and scopes
                if ((savedAccount == null ? requestedAccount == null : savedAccount.equals(requestedAccount)) && !options.e && ((!options.d
                        || savedOptions.d && com.google.android.gms.common.internal.I_2.l(options.y, savedOptions.y))
                        && new HashSet<>(savedOptions.s()).containsAll(new HashSet<>(options.s())))) {
                    SignInStore accountStore = SignInStore.getInstance(applicationContext);
                    GoogleSignInAccount savedSignIn;
                    synchronized (accountStore) {
                        savedSignIn = (GoogleSignInAccount) accountStore.savedAccount;
                    }
                    // Skip accounts whose token expires within five minutes
                    if (savedSignIn != null && System.currentTimeMillis() / 1000L < savedSignIn.y - 300L) {
                        savedResult = new SignInResult(savedSignIn, Status.e);
                    } else {
                        savedResult = null;
                    }
                } else {
                    savedResult = null;
                }
            } else {
                savedResult = null;
            }
            com.google.android.gms.common.api.internal.r_2 pendingResult;
            // All three branches yield a pending result wrapped the same way, so completion always
            // arrives through one task.
            if (savedResult != null) {
                logger.debug("Eligible saved sign in result found");
                BasePendingResult result = new com.google.android.gms.common.api.internal.x_2(apiClient, 1);
                result.setResult(savedResult);
                pendingResult = new com.google.android.gms.common.api.internal.r_2(result);
            } else if (silentSignInUnavailable) {
                SignInResult failedResult = new SignInResult(null, new Status(4, null, null, null));
                BasePendingResult result = new com.google.android.gms.common.api.internal.x_2(apiClient, 1);
                result.setResult(failedResult);
                pendingResult = new com.google.android.gms.common.api.internal.r_2(result);
            } else {
                logger.debug("trySilentSignIn()");
                SilentSignInCall call = new SilentSignInCall(apiClient, applicationContext, options);
                com.google.android.gms.common.api.internal.d_2 readCall = ((com.google.android.gms.common.api.internal.G_2) apiClient).b
                        .doRead(call);
                pendingResult = new com.google.android.gms.common.api.internal.r_2(readCall);
            }
            TaskCompletionSource source = new TaskCompletionSource<>();
            com.google.android.gms.common.internal.A_2 statusListener = new com.google.android.gms.common.internal.A_2(pendingResult, source,
                    SignInClient.resultConverter);
            pendingResult.a.addStatusListener(statusListener);
            // The task finishes in onComplete with action 1, which mirrors the intent-data path
            // below.
            source.getTask().addOnCompleteListener(new SignInResultHandler(meFragment, 1));
            return;
        }
        Logger logger = SignInHelper.logger;
        // Status.y is used only when the intent carries neither an account nor a status.
        Status status = Status.y;
        Status parcelableExtra = intent.getParcelableExtra("googleSignInStatus");
        GoogleSignInAccount googleSignInAccount = (GoogleSignInAccount) intent.getParcelableExtra("googleSignInAccount");
        // An account extra wins over any status extra.
        if (googleSignInAccount != null) {
            parcelableExtra = Status.e;
        } else if (parcelableExtra == null) {
            parcelableExtra = status;
        }
        SignInResult signInResult = new SignInResult(googleSignInAccount, parcelableExtra);
        Status resultStatus = signInResult.status;
        // The task fails unless the status check passes and an account is present.
        if (resultStatus.s() && (googleSignInAccount = signInResult.account) != null) {
            signInTask = Tasks.forResult(googleSignInAccount);
        } else {
            signInTask = Tasks.forException(com.google.android.gms.common.internal.I_2.m(resultStatus));
        }
        try {
            // getResult throws the failure as ApiException when it is one. Other failures reach
            // the generic catch.
            GoogleSignInAccount signedIn = (GoogleSignInAccount) signInTask.getResult(ApiException.class);
            String idToken = signedIn != null ? signedIn.b : null;
            String email = signedIn != null ? signedIn.c : null;
            // The email is stored before the token check, so it is kept even when sign-in stops
            // for a missing token.
            if (email != null) {
                meFragment.requireContext().getSharedPreferences("sync_prefs", 0).edit().putString("last_google_email", email).apply();
            }
            if (idToken != null) {
                meFragment.showLoading(meFragment.getString(R.string.progress_auth_signing_in));
                // Loading stays shown here; signInWithToken carries the flow on.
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
        // Chains: 0 revokes, then 2 launches sign-in. 5 revokes, then 6 falls to default and
        // launches too. Actions 3 and 4 also launch via default.
        switch (this.action) {
            case 0:
                MeFragment meFragment = this.fragment;
                meFragment.googleClient.revokeAccess().addOnCompleteListener(new SignInResultHandler(meFragment, 2));
                break;
            case 1:
                MeFragment meFragment2 = this.fragment;
                // Completion of the silent sign-in started in onActivityResult.
                try {
                    GoogleSignInAccount googleSignInAccount = (GoogleSignInAccount) task.getResult(ApiException.class);
                    String idToken = googleSignInAccount != null ? googleSignInAccount.b : null;
                    String email = googleSignInAccount != null ? googleSignInAccount.c : null;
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
                // Runs after revokeAccess completes whatever its outcome; the task result is not
                // read.
                meFragment3.signInLauncher.launch(meFragment3.googleClient.getSignInIntent());
                break;
            case 5:
                MeFragment meFragment4 = this.fragment;
                meFragment4.googleClient.revokeAccess().addOnCompleteListener(new SignInResultHandler(meFragment4, 6));
                break;
            default:
                MeFragment meFragment5 = this.fragment;
                meFragment5.signInLauncher.launch(meFragment5.googleClient.getSignInIntent());
                break;
        }
    }

    @Override // com.google.android.gms.tasks.OnFailureListener
    public void onFailure(Exception exc) {
        MeFragment meFragment = this.fragment;
        if (!meFragment.isAdded()) {
            return;
        }
        meFragment.dismissLoading();
        // Long toast with a fixed prefix and the exception message.
        Toast.makeText(meFragment.requireContext(), "Firebase falló: " + exc.getMessage(), 1).show();
    }

    @Override // com.google.android.gms.tasks.OnSuccessListener
    public void onSuccess(Object obj) {
        AnalyticsResult analyticsResult = (AnalyticsResult) obj;
        MeFragment meFragment = this.fragment;
        if (!meFragment.isAdded()) {
            return;
        }
        meFragment.updateAccountUi();
        // Computed before the dirty check but used only when dirty is false.
        boolean progressEmpty = meFragment.isBookProgressEmpty();
        // dirty is consumed once. It is cleared before the relink lookup, so a later success takes
        // the normal path.
        if (meFragment.dirty) {
            meFragment.dirty = false;
            MiscHelper.getInstance(meFragment.requireContext()).loadCurrentUserDoc(new SettingsResultConsumer(meFragment, 1));
            return;
        }
        // Existing local progress just confirms the link. Empty progress hands the user doc to
        // consumer 2, which restores or uploads.
        if (!progressEmpty) {
            meFragment.dismissLoading();
            Toast.makeText(meFragment.requireContext(), meFragment.getString(R.string.settings_progress_linked), 0).show();
        } else {
            MiscHelper.getInstance(meFragment.requireContext()).loadCurrentUserDoc(new SettingsResultConsumer(meFragment, 2));
        }
    }
}
