// Google sign-in stand-in (sign-in service).
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

public class GoogleSignInAccount {
    private final Intent answer;

    /**
     * This stub builds the account from the extras of an Intent, while the library offers no
     * public constructor and creates accounts itself.
     */
    public GoogleSignInAccount(Intent answer) {
        this.answer = answer;
    }

    public String getId() {
        return answer.getStringExtra("id");
    }

    public String getDisplayName() {
        return answer.getStringExtra("name");
    }

    public String getEmail() {
        return answer.getStringExtra("email");
    }

    public Uri getPhotoUrl() {
        return answer.getParcelableExtra("photo");
    }
}
