// Facebook SDK stand-in (sign-in service).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

// A "me" request: answers on the main thread with the asked "fields" that the account has.
public class GraphRequest {
    private AccessToken accessToken;
    private GraphJSONObjectCallback callback;
    private Bundle parameters;

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        GraphRequest request = new GraphRequest();
        request.accessToken = accessToken;
        request.callback = callback;
        return request;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /**
     * Reads the fields from the token's account instead of calling the Graph API over the network,
     * and returns nothing where the SDK returns a GraphRequestAsyncTask.
     */
    public void executeAsync() {
        Map<String, String> me = new HashMap<>();
        for (String field : parameters.getString("fields").split(" *, *")) {
            if (accessToken.account.getString(field) != null) {
                me.put(field, accessToken.account.getString(field));
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(new JSONObject(me), new GraphResponse()));
    }
}
