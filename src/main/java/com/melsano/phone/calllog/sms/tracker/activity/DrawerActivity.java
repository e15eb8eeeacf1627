package com.melsano.phone.calllog.sms.tracker.activity;

import android.app.Activity;

// The app's main screen, opened after a sign-in.
public class DrawerActivity extends Activity {
}
