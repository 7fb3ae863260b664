/*
 * Checks the server for a newer app version off the main thread and passes an ApkInfo to a
 * VersionCheckCallback. In the background it first checks for a network. Unless silent, it then
 * fetches a map of QR image URLs and downloads the first image. Last, it fetches version info and
 * compares it with the installed version code. The remote version code, download URL, QR URL and
 * QR file name are cached in preferences along the way, and onPostExecute delivers the result on
 * the main thread.
 */
package com.calratro.gdc.update;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.PreferUtil;
import com.android.third.util.StringUtils;
import com.calratro.gdc.util.NetworkUtils;
import com.calratro.gdc.util.net.HttpUtil;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.update.ApkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import com.calratro.gdc.util.constants.ApiUrls;

/**
 * 异步检查更新。
 */
public class CheckUpdateTask extends AsyncTask {

    /**
     * Checked by the QR download loop after each chunk; when true, the loop stops early.
     */
    private boolean cancelled = false;
    /**
     * When false, the check also refreshes the QR image; when true, a result with no update
     * carries a message saying the version is current.
     */
    private boolean silent;
    private VersionCheckCallback callback;
    private Context context;
    private PreferUtil prefs;

    public CheckUpdateTask(Context context, VersionCheckCallback callback) {
        this.context = context;
        this.callback = callback;
        prefs = BFactoryHelper.getBFactory().getBean(PreferUtil.class);
    }

    public CheckUpdateTask(Context context, boolean silent, VersionCheckCallback callback) {
        this.context = context;
        this.callback = callback;
        this.silent = silent;
        prefs = BFactoryHelper.getBFactory().getBean(PreferUtil.class);
    }

    /**
     * Turns the server reply into an ApkInfo whose result code guides the caller. A non-zero
     * server code passes through with its message, and a blank body or a parse failure gives -7.
     * Code 0 means the remote version code is higher than the installed one, and 101 means it is
     * not: remote 12 against installed 11 gives 0, while 11 against 11 gives 101.
     */
    private synchronized ApkInfo fetchVersionInfo() {
        String api = "";
        ApkInfo apkInfo;
        ResData resData = HttpUtil.getResData(ApiUrls.APP_VERSION_CHECK_URL);
        if (resData.getResultCode() != 0) {
            apkInfo = new ApkInfo(resData.getResultCode(), resData.getResultMessage());
        } else {
            if (StringUtils.isBlank(resData.getData())) {
                apkInfo = new ApkInfo(-7, "抱歉，服务器开小差了~");
            } else {
                try {
                    apkInfo = JSONObject.parseObject(resData.getData(), ApkInfo.class);
                    if (apkInfo != null) {
                        int versionCode = NetworkUtils.getVersionCode(this.context);
                        int newVersionCode = apkInfo.getApkCode();
                        // The remote code and the download URL are cached whether or not an update
                        // exists.
                        prefs.saveInt("key_cache_remote_versioncode", newVersionCode);
                        if (newVersionCode > versionCode) {//有新版本
                            apkInfo.setResultCode(0);
                        } else {
                            apkInfo.setResultCode(101);
                            if (silent) {
                                apkInfo.setResultMessage("当前版本是最新版。");
                            }
                        }
                        prefs.saveString("key_cache_app_download_url", apkInfo.getDownloadUrl());
                    } else {
                        apkInfo = new ApkInfo(-7, "抱歉，服务器开小差了~");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    HttpUtil.logCrash("checkVersion", api, e);
                    apkInfo = new ApkInfo(-7, "抱歉，服务器开小差了~");
                }
            }
        }
        return apkInfo;
    }

    /**
     * Saves the image in the QR directory under the URL's last path segment, and skips the
     * transfer when a file of that name already has the length the server reports. The name goes
     * into preferences only when the stream ends or the file is found complete, so a cut-off
     * download leaves the old name in place.
     */
    private void downloadQrCode(String url) {
        HttpClient client = new DefaultHttpClient();
        HttpEntity httpEntity;
        try {
            HttpGet get = new HttpGet(url);
            HttpResponse response = client.execute(get);
            httpEntity = response.getEntity();
            long length = httpEntity.getContentLength();
            String fn = fileNameOf(url);
            File dir = NetworkUtils.getQrCodeDir(context);
            File file = new File(dir, fn);
            // An unknown content length comes back as -1 and never equals a file length, so the
            // file is fetched again.
            if (!file.exists() || file.length() != length) { // 文件不存在或不完整时重新下载
                InputStream is = httpEntity.getContent();
                FileOutputStream fileOutputStream = null;
                if (is != null) {
                    fileOutputStream = new FileOutputStream(file);
                    byte[] buf = new byte[1024];
                    int ch = -1;
                    do {
                        ch = is.read(buf);
                        if (ch <= 0) {
                            prefs.saveString("key_cache_qrcode_name", fn);
                            break;
                        }
                        fileOutputStream.write(buf, 0, ch);
                    } while (!this.cancelled);
                }
                if (null != fileOutputStream) {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }
                if (null != is) {
                    is.close();
                }
            } else {
                prefs.saveString("key_cache_qrcode_name", fn);
            }
        } catch (ClientProtocolException e) {
            Log.e("DownLoadQRCode", e.getMessage(), e);
            HttpUtil.logCrash("downLoadQRCode", "", e);
        } catch (IOException e) {
            Log.e("DownLoadQRCode", e.getMessage(), e);
            HttpUtil.logCrash("downLoadQRCode", "", e);
        }
    }

    private static String fileNameOf(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * Parses the reply as a map from integer keys to URLs and uses only the first value the map
     * yields, which it saves and downloads. A failed request, an empty map or a blank URL changes
     * nothing.
     */
    private void fetchQrUrl() {
        String api = ApiUrls.ER_URL;
        ResData resData = HttpUtil.getResData(api);
        Map<Integer, String> urlList = null;
        if (resData.getResultCode() == 0) {
            try {
                urlList = JSON.parseObject(resData.getData(), new QrUrlTypeReference(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (urlList != null && urlList.size() > 0) {
                String dlUrl = null;
                try {
                    dlUrl = urlList.values().toArray(new String[urlList.size()])[0];
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (StringUtils.isNotBlank(dlUrl)) {
                    prefs.saveString("key_cache_app_qr_url", dlUrl);
                    downloadQrCode(dlUrl);
                }
            }
        }
    }

    protected ApkInfo runInBackground(Integer... args) {
        ApkInfo apkInfo;
        // With no network, the task returns code 10001 with a message at once and makes no
        // requests.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            apkInfo = new ApkInfo(10001, "没有检测到可用网络，请检查网络是否开启！");
        } else {
            if (!silent) {
                fetchQrUrl();
            }
            prefs.getString(AppUpdater.LAST_CHECK_TIME_KEY, "");
            apkInfo = fetchVersionInfo();
        }

        return apkInfo;
    }

    /**
     * Reached from onPostExecute on the main thread; with no callback, the result is dropped.
     */
    protected void deliverResult(ApkInfo data) {
        super.onPostExecute(data);
        if (callback != null) {
            callback.onResult(data);
        }
    }

    /**
     * The raw AsyncTask entry point casts its parameters to Integer[] and forwards them to the
     * typed method.
     */
    @Override
    protected Object doInBackground(Object[] params) {
        return runInBackground((Integer[]) params);
    }

    @Override
    protected void onCancelled() {
        if (callback != null) {
            callback.onCancelled();
        }
        cancelled = false;
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Object apkInfo) {
        deliverResult((ApkInfo) apkInfo);
    }

}
