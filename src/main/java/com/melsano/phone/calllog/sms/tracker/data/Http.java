/*
 * Describes the backend's two sign-in calls for Retrofit: each posts the given map as form fields
 * to a path under BASE_URL and reads the JSON reply into an FbLoginModel.
 */
package com.melsano.phone.calllog.sms.tracker.data;

import com.melsano.phone.calllog.sms.tracker.models.FbLoginModel;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface Http {
    @FormUrlEncoded
    @POST("fb_login")
    Call<FbLoginModel> fb_login(@FieldMap HashMap<String, String> params);

    @FormUrlEncoded
    @POST("gp_login")
    Call<FbLoginModel> gp_login(@FieldMap HashMap<String, String> params);
}
