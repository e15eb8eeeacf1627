// Facebook SDK stand-in (sign-in service).
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginResult;

public class CallbackManager {
    public static final int REQUEST_CODE = 0xFB;
    public static final String LOGIN_ACTION = "com.facebook.LOGIN";
    private FacebookCallback<LoginResult> callback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void registerCallback(FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        // Any result other than RESULT_OK counts as a cancel, and onError is never called, while
        // the Facebook SDK reports failed sign-ins through onError.
        if (resultCode == Activity.RESULT_OK) {
            callback.onSuccess(new LoginResult(new AccessToken(data.getExtras())));
        } else {
            callback.onCancel();
        }
        return true;
    }
}
