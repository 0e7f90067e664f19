/*
 * Response callback that only writes each successful response to the debug log under the HttpUtils
 * tag, ignores errors, and keeps its MainHttp without using it.
 */
package com.example.littleGame.http;

import android.util.Log;

import com.example.littleGame.utils.HttpResponseCall;

class LogResponseCall implements HttpResponseCall {
    final MainHttp mainHttp;
    LogResponseCall(MainHttp mainHttp) {
        this.mainHttp = mainHttp;
    }

    @Override
    public void onResponse(Object obj) {
        Log.d("HttpUtils", "onResponse: " + obj);
    }

    @Override
    public void onError(Exception err) {

    }
}
