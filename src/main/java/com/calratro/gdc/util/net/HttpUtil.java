/*
 * Sends HTTP requests through one shared OkHttpClient and turns the replies into ResData.
 * getResData and getWithCache issue GETs through get, optionally reading and filling a
 * CacheManager keyed by the full URL; postForm posts a form through postFormRaw with extra device
 * headers. Both paths map an IOException to ResData code -9 and a blank body to -7. logCrash and
 * logError report problems back to the server by building a query string and sending it over the
 * uncached GET path.
 */
package com.calratro.gdc.util.net;

import android.os.Build;
import android.util.Log;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.DebugUtil;
import com.android.third.util.StringUtils;
import com.calratro.gdc.util.CacheManager;
import com.calratro.gdc.util.constants.ApiUrls;
import com.calratro.gdc.vo.ResData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class HttpUtil {

    /**
     * One client for every synchronous and queued call, so all requests share its connection pool
     * and dispatcher.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final String CHARSET_NAME = "UTF-8";

    /**
     * 网络请求，不使用缓存
     *
     * @param url
     * @return
     */
    public static ResData getResData(String url) {
        // Duration 0 takes the uncached branch of getWithCache, which still looks up the
        // CacheManager bean first.
        return getWithCache(url, 0);
    }

    public static ResData postForm(String url, Map<String, String> map) {
        String rs;
        try {
            // An IOException, including any exception postFormRaw rewrapped, becomes code -9; a
            // null or blank body becomes -7; anything else is handed to ResData unparsed here.
            rs = postFormRaw(url, map);
        } catch (IOException e) {
            e.printStackTrace();
            return new ResData(-9, "服务数据异常，请稍后重试！");
        }
        if (StringUtils.isBlank(rs)) {
            return new ResData(-7, "抱歉，服务器开小差了~");
        }
        return new ResData(rs);
    }

    /**
     * 网络请求，带有缓存
     *
     * @param url
     * @param duration 缓存时长，单位：秒
     * @return
     */
    public static ResData getWithCache(String url, int duration) {

        // The bean is fetched on every call, cached or not.
        CacheManager cacheManager = BFactoryHelper.getBFactory().getBean(CacheManager.class);

        String rs = null;
        try {
            // A positive duration makes this a read-through cache: with 60, a miss fetches the URL
            // and stores the body for 60 seconds. Zero or negative skips the cache for both
            // reading and writing.
            if (duration > 0) {
                rs = cacheManager.get(url);
                if (StringUtils.isBlank(rs)) {
                    rs = get(url);
                    // 设置缓存
                    if (StringUtils.isNotBlank(rs)) {
                        cacheManager.put(url, rs, duration);
                    }
                }
            } else {
                rs = get(url);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return new ResData(-9, "服务数据异常，请稍后重试！");
        }
        if (StringUtils.isBlank(rs)) {
            return new ResData(-7, "抱歉，服务器开小差了~");
        }
        return new ResData(rs);
    }

    public static String get(String url) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .build();
        Response response = execute(request);
        // string() reads the whole body and closes it; on a non-2xx status the response is closed
        // first and the exception text includes the response's toString.
        if (response.isSuccessful()) {
            return response.body().string();
        } else {
            response.close();
            throw new IOException("Unexpected code " + response);
        }
    }

    public static void logCrash(String tag, String userSign, Throwable e) {
        // Nothing is sent when e is null or yields blank crash info.
        if (e != null) {
            String crashInfo = DebugUtil.getCrashInfo(e);
            if (!StringUtils.isBlank(crashInfo)) {
                logError(tag, userSign, crashInfo);
            }
        }
    }

    public static void logError(String tag, String userSign, String content) {
        List<BasicNameValuePair> urlParams = new ArrayList<>();
        urlParams.add(new BasicNameValuePair(
                "content", String.format(Locale.CHINA, "%s：%s", tag, StringUtils.isBlank(content) ? "无报错内容" : content)));
        userSign = StringUtils.isBlank(userSign) ? "" : userSign;
        urlParams.add(new BasicNameValuePair("userSign", userSign));
        // 提交异常
        getWithCache(appendQuery(ApiUrls.ERROR_LOG_SUBMIT_URL, urlParams), 0);
    }

    public static String appendQuery(String url, List<BasicNameValuePair> param) {
        // Always inserts "?", so the url must not already carry a query; values are form-encoded,
        // so "a b" becomes "a+b".
        return url + "?" + encodeParams(param);
    }

    public static void enqueueAsync(Request request) {
        CLIENT.newCall(request).enqueue(new ResponseCallback());
    }

    public static void enqueue(Request req, Callback call) {
        CLIENT.newCall(req).enqueue(call);
    }

    public static Response execute(Request req) throws IOException {
        return CLIENT.newCall(req).execute();
    }

    /**
     * 以POST方式提交表单
     *
     * @param url
     * @param params
     * @return
     * @throws IOException
     */
    private static String postFormRaw(String url, Map<String, String> params) throws IOException {
        try {

            FormBody.Builder formBuilder = new FormBody.Builder();
            // A null map throws inside the try; like any other exception it is logged and rethrown
            // as an IOException carrying only its toString text.
            for (String key : params.keySet()) {
                formBuilder.add(key, params.get(key));
            }
            FormBody formBody = formBuilder.build();
            Request request = defaultRequestBuilder()
                    .url(url)
                    .post(formBody)
                    .build();

            Response response = CLIENT.newCall(request).execute();
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("Unexpected code " + response);
            }
            return response.body().string();

        } catch (Exception e) {
            Log.e("requestForm", e.toString());
            throw new IOException(e.toString());
        }

    }

    private static String encodeParams(List<BasicNameValuePair> parameters) {
        return URLEncodedUtils.format(parameters, CHARSET_NAME);
    }

    private static Request.Builder defaultRequestBuilder() {
        // Only postFormRaw uses these headers; get builds a bare request without them.
        return new Request.Builder()
                .addHeader("Connection", "keep-alive")
                .addHeader("platform", "2")
                .addHeader("phoneModel", Build.MODEL)
                .addHeader("systemVersion", Build.VERSION.RELEASE)
                .addHeader("appVersion", "3.2.0");
    }

    public static String appendParam(String url, String key, String value) {
        // Always adds "?" and inserts key and value without encoding.
        return url + "?" + key + "=" + value;
    }
}
