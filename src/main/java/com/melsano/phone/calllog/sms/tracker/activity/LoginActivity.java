/*
 * Shows the sign-in screen by placing a SocialLoginFragment over the whole content area, only on a
 * first start; on a re-creation the fragment manager restores the one already there.
 */
package com.melsano.phone.calllog.sms.tracker.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.melsano.phone.calllog.sms.tracker.fragments.SocialLoginFragment;

// The launcher: shows the sign-in screen.
public class LoginActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SocialLoginFragment()).commit();
        }
    }
}
