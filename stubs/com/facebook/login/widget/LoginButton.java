// Facebook SDK stand-in (sign-in service).
package com.facebook.login.widget;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.widget.Button;

import com.facebook.CallbackManager;

import java.util.List;

public class LoginButton extends Button {
    private Fragment fragment;

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores the permissions, which the SDK's button asks for at sign-in.
     */
    public void setReadPermissions(List<String> permissions) {
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean performClick() {
        fragment.startActivityForResult(new Intent(CallbackManager.LOGIN_ACTION), CallbackManager.REQUEST_CODE);
        return true;
    }
}
