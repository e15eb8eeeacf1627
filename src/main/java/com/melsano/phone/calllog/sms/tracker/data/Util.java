/*
 * Gathers what the sign-in code needs around one Context: a Retrofit Http client for BASE_URL, the
 * DataBase, a network check, toasts, the terms page and a loading dialog.
 */
package com.melsano.phone.calllog.sms.tracker.data;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.melsano.phone.calllog.sms.tracker.config.Configuration;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Util {
    private final Context context;
    private ProgressDialog progressDialog;
    public Http http;
    public DataBase dataBase;

    public Util(Context context) {
        this.context = context;
        http = new Retrofit.Builder().baseUrl(Configuration.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build().create(Http.class);
        dataBase = new DataBase(context);
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null network info means there is no active network, and that counts as offline.
        return info != null && info.isConnected();
    }

    public void toast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public void show_tandc(Activity activity) {
        // Throws ActivityNotFoundException if no installed app handles the web link.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Configuration.TERMS_URL)));
    }

    public void showloading(String message) {
        progressDialog = ProgressDialog.show(context, null, message, true);
    }

    public void hideloading() {
        // Call only after showloading: before it the field is null, and after two calls only the
        // latest dialog is dismissed.
        progressDialog.dismiss();
    }
}
