// Facebook SDK stand-in (sign-in service).
package com.facebook;

import android.os.Bundle;

public class AccessToken {
    /**
     * Holds the account's fields for GraphRequest to read; the SDK's token holds a token string,
     * not profile data.
     */
    final Bundle account;

    AccessToken(Bundle account) {
        this.account = account;
    }
}
