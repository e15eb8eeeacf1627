/*
 * Shared constants: both Retrofit and the terms link resolve against BASE_URL, which must keep its
 * trailing slash for Retrofit to accept it.
 */
package com.melsano.phone.calllog.sms.tracker.config;

public class Configuration {
    public static final String FCM_PREF = "fcm_pref";
    // The app's backend: its replacement in stubs/backend listens here on this machine.
    public static final String BASE_URL = "http://localhost:8765/";
    public static final String TERMS_URL = BASE_URL + "terms";
}
