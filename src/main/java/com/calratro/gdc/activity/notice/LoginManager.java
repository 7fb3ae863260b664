/*
 * Logs a user in on a background AsyncTask, then loads their company and caches startup data
 * before reporting back. login() builds a LoginTask, registers it with the inherited task
 * bookkeeping and starts it; the task checks the network, sends the hashed password, parses the
 * user, fetches the company and on success caches the banner, background image and menu switches.
 * onPostExecute or onCancelled removes the task and calls the callback, so onComplete runs on both
 * paths while onResult runs only after a normal finish.
 */
package com.calratro.gdc.activity.notice;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.StringUtils;
import com.calratro.gdc.database.CacheDao;
import com.calratro.gdc.database.vo.UserCacheType;
import com.calratro.gdc.util.NetworkUtils;
import com.calratro.gdc.util.constants.ApiUrls;
import com.calratro.gdc.util.net.HttpUtil;
import com.calratro.gdc.util.task.base.BaseRequestTask;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.BgImgVo;
import com.calratro.gdc.vo.commuData.CompanyVo;
import com.calratro.gdc.vo.permission.UserAgentVo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.apache.shiro.crypto.hash.Sha256Hash;

/**
 * 登录相关
 */
public class LoginManager extends BaseRequestTask {

    private Context context;
    /**
     * Each LoginTask copies the callback at creation, so setCallback only affects logins started
     * afterwards.
     */
    private TaskCallback callback;

    public LoginManager(Context context, TaskCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    /**
     * 登录
     * @param userName  用户名
     * @param password  密码
     * @param sign      登录标识
     */
    public void login(String userName, String password, String sign) {
        // Nothing starts when canStart() returns false, and the caller then gets no callback.
        if(canStart()) {
            // Creating, registering and starting the task happen under this object's lock.
            synchronized (this) {
                int osVersion = Build.VERSION.SDK_INT;
                LoginTask loginTask = new LoginTask(context, userName, password, sign, callback);
                addTask(loginTask);
                // Before Honeycomb execute() is used; later versions use the thread-pool executor
                // so the login is not queued behind other tasks on the serial default.
                if (osVersion < Build.VERSION_CODES.HONEYCOMB) {
                    loginTask.execute();
                } else {
                    loginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        }
    }

    /**
     * 登录获取企业任务
     */
    private class LoginTask extends AsyncTask<Void, Void, ResData> {

        private Context context;
        /**
         * Raw inputs; the password is hashed only inside loginAndLoadCompany.
         */
        private String userName, password, sign;
        private TaskCallback callback;

        public LoginTask(Context context, String userName, String password, String sign,
                             TaskCallback callback) {
            this.context = context;
            this.userName = userName;
            this.password = password;
            this.sign = sign;
            this.callback = callback;
        }

        /**
         * 缓存背景图片信息
         */
        private void cacheBgImg(String userSign) {
            try {
                String bgImgUrl = HttpUtil.appendParam(ApiUrls.BG_IMG_URL, "userSign", userSign);
                // The cache period passed here is ApiUrls.MINUTE * 5.
                ResData result = HttpUtil.getWithCache(bgImgUrl, ApiUrls.MINUTE * 5);
                if(result.getResultCode() == 0) {
                    BgImgVo bgImgVo = parseObject(result.getData(), BgImgVo.class);
                    if(bgImgVo != null && StringUtils.isNotBlank(bgImgVo.getUrl())) {
                        // The value is saved only when the parsed object has a non-blank url, and
                        // it is stored in its toString form.
                        getPreferences().saveString("key_cache_splash_img_vo", bgImgVo.toString());
                    }
                }
            } catch (Exception e) {
                // Failures are only printed, so a broken background image does not fail the login.
                e.printStackTrace();
            }
        }

        /**
         * <strong>缓存用户权限菜单的开关</strong>
         */
        private void cacheMenu(String userSign) {
            try {
                String menuOpenUrl = HttpUtil.appendParam(ApiUrls.MENU_OPEN_URL, "userSign", userSign);
                ResData result = HttpUtil.getWithCache(menuOpenUrl, ApiUrls.MINUTE * 1);
                // Codes 0 and -9 go on; on -9 the request is repeated once and any non-zero code
                // on that retry abandons caching.
                if(result.getResultCode() == 0 || result.getResultCode() == -9) {
                    if(result.getResultCode() == -9) {
                        result = HttpUtil.getWithCache(menuOpenUrl, ApiUrls.MINUTE * 1);
                        if(result.getResultCode() != 0)
                            return;
                    }
                    // Blank data is skipped rather than saved.
                    if(StringUtils.isNotBlank(result.getData())) {
                        CacheDao cacheDao = BFactoryHelper.getBFactory().getBean(CacheDao.class);
                        cacheDao.saveCache(userSign, UserCacheType.INITAPP_MENUOPEN, result.getData());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 未缓存时缓存首页横幅数据，失败时重试一次
         */
        private void cacheBanner(String userSign) {
            try {
                CacheDao cacheDao = BFactoryHelper.getBFactory().getBean(CacheDao.class);
                // Fetched only when no banner is cached yet for this user; an existing entry is
                // not refreshed here.
                if(cacheDao.getCache(userSign, UserCacheType.INDEX_BANNER) == null) {
                    String url = HttpUtil.appendParam(ApiUrls.BANNER_URL, "userSign", userSign);
                    ResData result = HttpUtil.getResData(url);
                    if(result.getResultCode() == 0) {
                        cacheDao.saveCache(userSign, UserCacheType.INDEX_BANNER, result.getData());
                    } else {
                        // One retry after a non-zero code; a second failure leaves nothing cached.
                        result = HttpUtil.getResData(url);
                        if(result.getResultCode() == 0) {
                            cacheDao.saveCache(userSign, UserCacheType.INDEX_BANNER, result.getData());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Runs the whole login on the worker thread and returns the ResData handed to the
         * callback: 10001 with a no-network message, 10004 when a parsed object is null, 10005 on
         * a parse failure or empty company list, otherwise the server's own response.
         */
        protected ResData loginAndLoadCompany(Void... params) {
            ResData resData;
            //登录
            boolean live = NetworkUtils.isNetworkAvailable(context);
            if(!live) {
                resData = new ResData(10001, "没有检测到可用网络，请检查网络是否开启！");
            } else {
                // The password is sent as the string form of its SHA-256 hash under psw, with
                // userName and sign as the other query parameters.
                Sha256Hash sha256Hash = new Sha256Hash(password);
                String psw = sha256Hash.toString();
                List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
                BasicNameValuePair basicNameValuePair = new BasicNameValuePair("userName", userName);
                BasicNameValuePair basicNameValuePair1 = new BasicNameValuePair("psw", psw);
                BasicNameValuePair basicNameValuePair2 = new BasicNameValuePair("sign", sign);
                nameValuePairs.add(basicNameValuePair);
                nameValuePairs.add(basicNameValuePair1);
                nameValuePairs.add(basicNameValuePair2);
                String stafUrl = HttpUtil.appendQuery(ApiUrls.ANDROID_LOGIN_URL, nameValuePairs);
                resData = HttpUtil.getResData(stafUrl);
                // A non-zero login code is returned unchanged.
                if (resData.getResultCode() == 0) {
                    UserAgentVo userAgentVo;
                    try {
                        userAgentVo = JSONObject.parseObject(resData.getData(), UserAgentVo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Parse failures are also reported through logCrash before 10005 is
                        // returned.
                        HttpUtil.logCrash("LoginAndGetCompanyTask_UserAgentVo_Parse_Failed", "", e);
                        return new ResData(10005, "服务数据异常，请稍后重试！");
                    }
                    if(userAgentVo == null) {
                        return new ResData(10004, "服务数据异常，请稍后重试！");
                    }
                    // When the user object carries a non-zero errorCode, no company is loaded and
                    // the original login ResData, still code 0 with the raw user data, is
                    // returned.
                    if (userAgentVo.getErrorCode() == 0) {
                        String userSign = userAgentVo.getId();

                        //查询企业信息
                        String companyUrlPara = HttpUtil.appendParam(ApiUrls.COMPANY_URL, "userSign", userSign);
                        ResData companyResData = HttpUtil.getResData(companyUrlPara);
                        if (companyResData.getResultCode() == 0) {
                            CompanyVo companyVo = null;
                            try {
                                // The company payload may be a JSON array or a single object; for
                                // an array the first company is used, so [A, B] yields A.
                                Object object = JSON.parse(companyResData.getData());
                                if (object instanceof JSONArray) {
                                    List<CompanyVo> list = null;
                                    try {
                                        list = JSONArray.parseArray(companyResData.getData(), CompanyVo.class);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        return new ResData(10005, "服务数据异常，请稍后重试！");
                                    }
                                    if (list == null || list.size() == 0) {
                                        return new ResData(10005, "服务数据异常，请稍后重试！");
                                    } else {
                                        companyVo = list.get(0);
                                    }
                                } else if (object instanceof JSONObject) {
                                    // Any other JSON value, such as a bare number, leaves
                                    // companyVo null and yields 10004 below.
                                    companyVo = JSONObject.parseObject(companyResData.getData(), CompanyVo.class);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                HttpUtil.logCrash("LoginAndGetCompanyTask_CompanyVo_Parse_Failed", userSign, e);
                                return new ResData(10005, "服务数据异常，请稍后重试！");
                            }
                            if (companyVo == null) {
                                return new ResData(10004, "服务数据异常，请稍后重试！");
                            }
                            // The company is attached to the user and the user's toString replaces
                            // the login data, so the callback receives both in one string.
                            userAgentVo.setCompanyVo(companyVo);
                            resData.setData(userAgentVo.toString());

                            //缓存初始化需要的数据
                            cacheBanner(userSign);
                            cacheBgImg(userSign);
                            cacheMenu(userSign);
                        } else {
                            // A failed company lookup returns the company response in place of the
                            // login response.
                            resData = companyResData;
                        }
                    }
                }
            }

            return resData;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected ResData doInBackground(Void... params) {
            return loginAndLoadCompany(params);
        }

        @Override
        protected void onPostExecute(ResData result) {
            // The task is deregistered before the callbacks, and onComplete always follows
            // onResult.
            LoginManager.this.removeTask(this);
            callback.onResult(result);
            callback.onComplete();
        }

        @Override
        protected void onCancelled() {
            // Cancellation skips onResult; only onComplete is called after removing the task.
            super.onCancelled();
            LoginManager.this.removeTask(this);
            callback.onComplete();
        }

    }

}
