// Google sign-in stand-in (sign-in service).
package com.google.android.gms.common;

public class ConnectionResult {
}
