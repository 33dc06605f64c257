package com.ralbetec.gamesdk.v4.ui;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

class BaseSDKActivty$7 implements Response.ErrorListener {
    final BaseSDKActivty activity;
    
    BaseSDKActivty$7(final BaseSDKActivty activity) {
        this.activity = activity;
    }
    
    @Override
    public void onErrorResponse(final VolleyError requestError) {
        Log.e("SDK", "Track err..");
    }
}
