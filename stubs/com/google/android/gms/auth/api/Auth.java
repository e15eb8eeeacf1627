// Google sign-in stand-in (sign-in service).
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.GoogleApiClient;

public class Auth {
    public static final Object GOOGLE_SIGN_IN_API = new Object();
    public static final SignInApi GoogleSignInApi = new SignInApi();

    // The intent starts the Google sign-in screen (not here: see README).
    public static class SignInApi {
        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        }

        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            // Success here only means the answer carries an id extra; the real API takes it from
            // the sign-in status in the intent.
            boolean answered = data != null && data.hasExtra("id");
            return new GoogleSignInResult(answered ? new GoogleSignInAccount(data) : null);
        }
    }
}
