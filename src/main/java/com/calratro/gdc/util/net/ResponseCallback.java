package com.calratro.gdc.util.net;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 不关心结果的异步请求：失败时记日志，成功时关闭响应
 */
class ResponseCallback implements Callback {

    @Override
    public void onFailure(Call call, IOException e) {
        Log.e("HttpUtil", call.request().url() + " " + e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        response.close();
    }
}
