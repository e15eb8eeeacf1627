/*
 * Runs a sign-in screen where the user authenticates through Facebook or Google and the resulting
 * identity is then registered with the app's backend. Both buttons check connectivity first and
 * then the terms checkbox. The Facebook path registers a callback and then clicks the SDK
 * LoginButton; the Google path launches a sign-in intent whose result comes back through
 * onActivityResult. Each identity ends in an asynchronous backend call (get_user_data or
 * get_google_data). When that call returns response code "1", it stores the user through
 * util.dataBase, marks the login state and replaces the host activity with DrawerActivity.
 */
package com.melsano.phone.calllog.sms.tracker.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.melsano.phone.calllog.sms.tracker.R;
import com.melsano.phone.calllog.sms.tracker.activity.DrawerActivity;
import com.melsano.phone.calllog.sms.tracker.config.Configuration;
import com.melsano.phone.calllog.sms.tracker.data.Util;
import com.melsano.phone.calllog.sms.tracker.models.FbLoginModel;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SocialLoginFragment extends Fragment {
    View view;

    /**
     * Stays null until the first Facebook tap, when login_with_facebook creates a new one;
     * onActivityResult forwards results to it only when it exists.
     */
    private CallbackManager mCallbackManager;
    LoginButton loginButton;
    /**
     * Filled from the Graph "me" response just before all three values are passed to
     * get_user_data.
     */
    String fb_id, fb_name;

    private GoogleApiClient mGoogleApiClient;
    /**
     * Request code for the Google sign-in activity; onActivityResult compares against it to
     * separate Google results from those meant for mCallbackManager.
     */
    private static final int RC_SIGN_IN = 9001;
    LinearLayout iv_login_facebook, iv_login_google;
    String fb_email = "";
    /**
     * Stays an empty string unless a Google account with a photo URL has signed in; that value is
     * sent as the "image" parameter.
     */
    String gp_image = "";
    TextView txt_tandc;
    CheckBox cb_terms_condition;
    /**
     * Opened in onCreateView; both login requests read its "ffcm_code" key, defaulting to an empty
     * string, and send it as "fcm_code".
     */
    public SharedPreferences fcm_code_pref;

    Util util;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_social_login, container, false);
        // Must be created before the click listeners are attached, because every listener uses
        // util for the connectivity check and toasts.
        util = new Util(getActivity());
       fcm_code_pref = getActivity().getSharedPreferences(Configuration.FCM_PREF, Context.MODE_PRIVATE);

        loginButton = view.findViewById(R.id.fb_login_button);
        loginButton.setReadPermissions(Arrays.asList("public_profile", "email", "user_friends"));
        // Routes the Facebook login activity result to this fragment's onActivityResult, where
        // mCallbackManager handles it.
        loginButton.setFragment(this);

        iv_login_facebook = view.findViewById(R.id.iv_login_facebook);
        iv_login_google = view.findViewById(R.id.iv_login_google);
        txt_tandc = view.findViewById(R.id.txt_tandc);
        cb_terms_condition = view.findViewById(R.id.cb_terms_condition);
        cb_terms_condition.isChecked();

        // Checks connectivity first and the checkbox second, so an offline user sees the
        // no-internet toast even when the terms are unticked.
        iv_login_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (util.isConnectingToInternet()) {
                    if (!cb_terms_condition.isChecked()) {
                        util.toast("Please Agree with Terms & Conditions");
                    } else {
                        // Must run before performClick so that the callback manager and the
                        // LoginManager callback exist when the login result comes back.
                        login_with_facebook();
                        loginButton.performClick();
                    }
                } else {
                    util.toast(getString(R.string.no_internet));
                }
            }
        });

        final SpannableString content = new SpannableString("Terms & Conditions");
        // The span covers indices 0 to 18, the full length of "Terms & Conditions", so the whole
        // label is underlined.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        txt_tandc.setText(content);
        txt_tandc.setTextColor(Color.BLACK);

        txt_tandc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (util.isConnectingToInternet()) {
                    util.show_tandc(getActivity());
                } else {
                    util.toast(getString(R.string.no_internet));
                }


            }
        });

        GoogleSignInOptions gso;
        // Asking for the email on top of the default sign-in is what lets
        // handle_google_SignInResult read the email through getEmail.
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();

        // enableAutoManage ties the client's connection to the host activity's lifecycle, which is
        // why onPause and onStop call stopAutoManage with that activity.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity()).enableAutoManage(getActivity(), new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
            }
        }).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();

        // Uses the same gating as the Facebook button, but starts the Google sign-in intent
        // directly.
        iv_login_google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (util.isConnectingToInternet()) {
                    if (!cb_terms_condition.isChecked()) {
                        util.toast("Please Agree with Terms & Conditions");
                    } else {
                        login_with_google();
                    }
                } else {
                    util.toast(getString(R.string.no_internet));
                }
            }
        });

        return view;
    }

    //----------------FACEBOOK CODE---------------------------------

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // The Google result is matched by request code and handled first, with an early
            // return; every other result goes to the Facebook callback manager if one has been
            // created.
            if (requestCode == RC_SIGN_IN) {
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                handle_google_SignInResult(result);
                return;
            }
            if (mCallbackManager != null) {
                if (mCallbackManager.onActivityResult(requestCode, resultCode, data)) {
                    return;
                }
            }
        } catch (Exception e) {

        }
    }

    private void login_with_facebook() {
        loginButton.setReadPermissions(Arrays.asList("public_profile", "email", "user_friends"));
        // A new CallbackManager is created on every tap and registered on the shared LoginManager
        // instance, replacing the one used by earlier attempts.
        mCallbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(mCallbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // The loading indicator stays up while the Graph request runs, and
                        // onCompleted hides it first.
                        util.showloading("Loading");
                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject object, GraphResponse response) {
                                        try {

                                            // Hiding the indicator before parsing clears it on
                                            // every outcome, including the early returns below.
                                            util.hideloading();
                                            try {
                                                // Each field is read separately, so any missing one
                                                // ends the flow with a toast. For example, a
                                                // response with "id" and "name" but no "email"
                                                // throws on the third read, returns early, and
                                                // get_user_data is never called.
                                                fb_id = object.getString("id");
                                            } catch (JSONException e) {
                                                util.toast(getString(R.string.something_went_wrong));
                                                return;
                                            }
                                            try {
                                                fb_name = object.getString("name");
                                            } catch (JSONException e) {
                                                util.toast(getString(R.string.something_went_wrong));
                                                return;
                                            }
                                            try {
                                                fb_email = object.getString("email");

                                            } catch (JSONException e) {
                                                util.toast(getString(R.string.something_went_wrong));
                                                return;
                                            }
                                            get_user_data(fb_id, fb_name, fb_email);
                                        } catch (Exception e) {
                                            util.toast(getString(R.string.something_went_wrong));
                                        }
                                    }
                                });

                        Bundle parameters = new Bundle();
                        // Several fields are requested, but only id, name and email are read in
                        // onCompleted.
                        parameters.putString("fields", "id,name,email,gender, birthday, location,first_name,last_name");
                        request.setParameters(parameters);
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException e) {

                    }
                });
    }

    //----------------GOOGLE CODE---------------------------------
    public void login_with_google() {
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        // The result returns through onActivityResult with RC_SIGN_IN and is then passed to
        // handle_google_SignInResult.
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    private void handle_google_SignInResult(GoogleSignInResult result) {
        // An unsuccessful result ends here without any message or backend call.
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            String personName = acct.getDisplayName();
            String personEmail = acct.getEmail();
            Uri personPhoto = acct.getPhotoUrl();
            if (personPhoto != null) {
                gp_image = personPhoto.toString();
            }
            // The display name is passed as first_name and becomes the "username" parameter; the
            // photo argument is the gp_image field rather than a local variable.
            get_google_data(personName, personEmail, acct.getId(), gp_image);

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // stopAutoManage needs the host activity, so nothing is done once the fragment is
        // detached.
        if (null != getActivity()) {
            if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
                mGoogleApiClient.stopAutoManage(getActivity());
                mGoogleApiClient.disconnect();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // onPause and onStop use the same check; whichever runs while the client is connected
        // disconnects it, and the other then finds isConnected false.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.stopAutoManage(getActivity());
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Sends the Google identity as form parameters with login_type "googleplus" through
     * util.http.gp_login. The call runs asynchronously and its result is handled only in the
     * callback.
     */
    public void get_google_data(String first_name, String email_id, String gp_user_id, String image) {

        HashMap<String, String> params = new HashMap<>();
        params.put("gp_user_id", gp_user_id);
        params.put("username", first_name);
        params.put("email_id", email_id);
        params.put("image", image);
        params.put("login_type", "googleplus");
        params.put("fcm_code", fcm_code_pref.getString("ffcm_code", ""));

        Call<FbLoginModel> call = util.http.gp_login(params);
        call.enqueue(new Callback<FbLoginModel>() {
            @Override
            public void onResponse(Call<FbLoginModel> call, Response<FbLoginModel> response) {
                // A null body covers non-2xx HTTP statuses and bodies that could not be converted
                // into FbLoginModel.
                if (response.body() == null) {
                    util.toast(getString(R.string.something_went_wrong));
                    return;
                }
                // Only response code "1" counts as success; any other code shows the server's
                // response message instead.
                if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                    String user_id = response.body().getUserData().getUserId();
                    String username = response.body().getUserData().getUsername();
                    String email_id = response.body().getUserData().getEmailId();
                    String user_token = response.body().getUserData().getUserToken();
                    String created_date = response.body().getUserData().getCreatedDate();
                    String image = response.body().getUserData().getImage();
                    String gp_user_id = response.body().getUserData().getGpUserId();
                    String user_type = response.body().getUserData().getUserType();
                    // saveUserData takes its arguments by position: here the Google id goes in the
                    // eighth slot and the seventh (Facebook id) is left as an empty string.
                    util.dataBase.saveUserData(user_id, username, email_id, user_token, created_date, image, "", gp_user_id, "", "", user_type);
                    util.dataBase.setloginstate("true");
                    util.toast("Register Successfully");
                    // The response can arrive after the fragment has detached, so navigation
                    // happens only while an activity is attached. Finishing that activity keeps
                    // the back button from returning to the login screen.
                    if (getActivity() != null) {
                        try {
                            Intent i = new Intent(getActivity(), DrawerActivity.class);
                            startActivity(i);
                            getActivity().finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    util.toast(response.body().getResponseMsg());
                }
            }

            @Override
            public void onFailure(Call<FbLoginModel> call, Throwable t) {

            }
        });
    }


    //--------------------- Facebook Check ------------------------
    public void get_user_data(String fb_user_id, String username, String email_id) {
        // The Facebook counterpart of get_google_data: it sends no image, uses login_type
        // "facebook" and posts through util.http.fb_login.
        HashMap<String, String> params = new HashMap<>();
        params.put("fb_user_id", fb_user_id);
        params.put("username", username);
        params.put("email_id", email_id);
        params.put("login_type", "facebook");
        params.put("fcm_code", fcm_code_pref.getString("ffcm_code", ""));
        Call<FbLoginModel> call = util.http.fb_login(params);
        call.enqueue(new Callback<FbLoginModel>() {
            @Override
            public void onResponse(Call<FbLoginModel> call, Response<FbLoginModel> response) {

                if (response.body() == null) {
                    util.toast(getString(R.string.something_went_wrong));
                    return;
                }
                if (response.body().getResponseCode().equalsIgnoreCase("1")) {
                    String user_id = response.body().getUserData().getUserId();
                    String username = response.body().getUserData().getUsername();
                    String email_id = response.body().getUserData().getEmailId();
                    String user_token = response.body().getUserData().getUserToken();
                    String created_date = response.body().getUserData().getCreatedDate();
                    String image = response.body().getUserData().getImage();
                    String fb_user_id = response.body().getUserData().getFbUserId();
                    String user_type = response.body().getUserData().getUserType();

                    // Here the seventh slot carries the Facebook id from the server response, and
                    // the Google id slot is left empty.
                    util.dataBase.saveUserData(user_id, username, email_id, user_token, created_date, image, fb_user_id, "", "", "", user_type);
                    util.dataBase.setloginstate("true");
                    util.toast("Register Successfully");
                    if (getActivity() != null) {
                        try {
                            Intent i = new Intent(getActivity(), DrawerActivity.class);
                            startActivity(i);
                            // Matching the Google path, the host activity is finished after
                            // DrawerActivity starts, so the login screen is removed from the back
                            // stack.
                            getActivity().finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    util.toast(response.body().getResponseMsg());
                }
            }

            @Override
            public void onFailure(Call<FbLoginModel> call, Throwable t) {

            }
        });
    }

}
