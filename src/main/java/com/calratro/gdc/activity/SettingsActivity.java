/*
 * Settings screen that shows the stored company name, a masked account name, the company logo and
 * the local cache size, and sends taps to password change, message settings, update checking,
 * cache clearing and logout. onCreate binds views in initToolbar and then fills them in initData.
 * Disk and network work runs in AsyncTasks kept in fields, so a new task is not started while one
 * is RUNNING and onDestroy can cancel them. Shared preferences supply the stored company, the
 * account and the cached remote version code. The update check result leads to either a forced or
 * an optional update dialog.
 */
package com.calratro.gdc.activity;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.CharacterUtil;
import com.android.third.util.StringUtils;
import com.android.third.util.ViewUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.base.BaseCompatActivity;
import com.calratro.gdc.activity.notice.MessageGroupLoader;
import com.calratro.gdc.activity.setting.MessageSettingActivity;
import com.calratro.gdc.activity.setting.ModifyPasswordActivity;
import com.calratro.gdc.update.AppUpdater;
import com.calratro.gdc.update.CheckUpdateTask;
import com.calratro.gdc.update.VersionCheckCallback;
import com.calratro.gdc.start.SystemApplication;
import com.calratro.gdc.util.CacheManager;
import com.calratro.gdc.util.FileSizeUtils;
import com.calratro.gdc.util.NetworkUtils;
import com.calratro.gdc.util.task.CacheClearTask;
import com.calratro.gdc.util.task.CacheSizeTask;
import com.calratro.gdc.vo.commuData.CompanyVo;
import com.calratro.gdc.vo.update.ApkInfo;

public class SettingsActivity extends BaseCompatActivity implements View.OnClickListener {

    /**
     * Dialog button listener whose click only closes the dialog.
     */
    class DismissClickListener implements DialogInterface.OnClickListener {

        private CacheClearTask.Listener callback;

        public DismissClickListener (CacheClearTask.Listener callback) {
            this.callback = callback;
        }

        /*
         * (non-Javadoc)
         * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
         */
        @Override
        public void onClick (DialogInterface dialog, int which) {
            dialog.dismiss();
        }

    }

    private ImageView avatarView;

    private TextView companyView;

    private TextView accountView;

    TextView cacheSizeView;

    private TextView updateBadge;

    /**
     * Latest update check; checkUpdate replaces it on each tap and onDestroy cancels it if it is
     * still running.
     */
    private CheckUpdateTask updateTask;

    /**
     * Current cache-size task; refreshCacheSize starts a new one only when this is null or no
     * longer RUNNING.
     */
    private CacheSizeTask cacheSizeTask;

    /**
     * Current cache-clear task, guarded the same way in startRequest so clears do not overlap.
     */
    private CacheClearTask requestTask;

    /**
     * Created on the first startCacheCleaner call and reused after that; onDestroy cancels it.
     */
    private MessageGroupLoader cacheCleaner;

    /**
     * Static, so it needs only a Context. CookieSyncManager.createInstance must run before
     * CookieSyncManager.getInstance, which otherwise throws. Any exception is printed and
     * swallowed, so callers get no failure signal.
     */
    public static void clearWebCookies (Context context) {
        // 清除webView的Cookie
        try {
            CookieSyncManager.createInstance(context);  // 创建实例
            CookieManager.getInstance().removeAllCookie(); // 移除
            CookieSyncManager.getInstance().sync(); // 同步
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a CacheClearTask unless one is still RUNNING; in that case the call is ignored and
     * the given callback is never used. A finished task is replaced rather than reused, because an
     * AsyncTask can execute only once.
     */
    void startRequest (boolean removeCookie, CacheClearTask.Listener callback) {
        if (requestTask == null || requestTask.getStatus() != AsyncTask.Status.RUNNING) {
            requestTask = new CacheClearTask(this, removeCookie, callback);
            // Before API 11 plain execute is used. From API 11 the thread pool executor is named
            // explicitly, so this task does not wait behind other AsyncTasks on the serial default
            // executor.
            if (Build.VERSION.SDK_INT < 11) {
                requestTask.execute(new Integer[0]);
            } else {
                requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
            }
        }
    }

    /**
     * Fills the views from preferences. When parsing the stored companyVo JSON gives null, the
     * company name is set empty and loadAvatar gets null, so no logo request is made.
     */
    private void initData () {
        setTitle(R.string.title_activity_setting);

        refreshCacheSize();
        CompanyVo company = parseJsonObject(getPrefs().getString("companyVo", ""), CompanyVo.class);
        companyView.setText(company == null ? "" : company.getName());
        accountView.setText("账号：" + CharacterUtil.convertToMasks(getPrefs().getString("accName", "")));
        loadAvatar(company == null ? null : company.getLogoUrl());

        checkVersionBadge();
    }

    /**
     * 检测APP最新版本是否有更新
     */
    private void checkVersionBadge () {
        int currentVersionCode = NetworkUtils.getVersionCode(this);
        int[] versionCode = new int[] {0};
        int versionCodeNew = getPrefs().getInt("key_cache_remote_versioncode", versionCode);
        // The badge shows only when the cached remote code is strictly greater. For example,
        // remote 12 and installed 10 give VISIBLE, while 10 and 10 give GONE.
        if (versionCodeNew > currentVersionCode) {
            updateBadge.setVisibility(View.VISIBLE);
        } else {
            updateBadge.setVisibility(View.GONE);
        }
    }

    private void loadAvatar (String logoUrl) {
        // A blank URL skips loading and leaves the layout's image. Otherwise Glide caches on disk
        // with strategy ALL, shows logo_me while loading and on error, loads at high priority and
        // crops the result to a circle.
        if (!StringUtils.isBlank(logoUrl)) {
            Glide.with(this).asDrawable().apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL)).apply(
                    RequestOptions.placeholderOf(R.drawable.logo_me)).apply(RequestOptions.errorOf(R.drawable.logo_me))
                    .apply(RequestOptions.priorityOf(Priority.HIGH)).apply(RequestOptions.circleCropTransform())
                    .load(logoUrl).into(avatarView);
        }
    }

    /**
     * 检测缓存大小
     */
    final void refreshCacheSize () {
        // Does nothing while a previous size task is RUNNING. Otherwise it first shows the size
        // CacheManager reports right away, then starts a CacheSizeTask with a CacheSizeCallback.
        if (cacheSizeTask == null || cacheSizeTask.getStatus() != AsyncTask.Status.RUNNING) {
            try {
                CacheManager cm = BFactoryHelper.getBFactory().getBean(CacheManager.class);
                long cacheSize = cm.getCacheSize();
                // Values under 1024 show as 0KB. For example, 800 gives "0KB", while 2048 is
                // passed to FileSizeUtils.formatSize.
                if (cacheSize < 1024) {
                    cacheSizeView.setText("0KB");
                } else {
                    cacheSizeView.setText(FileSizeUtils.formatSize(cacheSize));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            cacheSizeTask = new CacheSizeTask(this, new CacheSizeCallback(this));
            if (Build.VERSION.SDK_INT < 11) {
                cacheSizeTask.execute(new Integer[0]);
            } else {
                cacheSizeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
            }
        }
    }

    /**
     * 检查更新
     */
    private void checkUpdate () {
        int sdkVersion = Build.VERSION.SDK_INT;
        // A still running earlier check is cancelled before updateTask is replaced, so onDestroy
        // only needs to cancel the most recent one.
        if (updateTask != null && updateTask.getStatus() == AsyncTask.Status.RUNNING) {
            updateTask.cancel(true);
        }
        // Results come back in UpdateCheckListener, where onResult and onCancelled both dismiss
        // the progress indicator.
        updateTask = new CheckUpdateTask(this, true, new UpdateCheckListener());
        if (sdkVersion < 11) {
            updateTask.execute(new Integer[0]);
        } else {
            updateTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[0]);
        }
    }

    private void confirmLogout () {
        // Logout runs only after the user confirms; the confirm action belongs to
        // LogoutClickListener.
        ViewUtil.showAlertWithCancel(this.context, new LogoutClickListener(this), "确定要注销登录吗？");
    }

    /**
     * The CacheManager clear and the removal of the two splash keys are independent. The keys are
     * deleted even when the clear throws, so the splash image and its download flag are dropped
     * together.
     */
    final void clearCache () {
        try {
            CacheManager cm = BFactoryHelper.getBFactory().getBean(CacheManager.class);
            cm.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        getPrefs().deleteForKey("key_cache_splash_img_vo");
        getPrefs().deleteForKey("key_cache_splash_img_down_success");
    }

    final void clearPreferences () {
        // 清空用户保存的数据
        getPrefs().clear();
    }

    final void cancelNotifications () {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // getSystemService can return null, hence the check. cancelAll removes the notifications
        // this app has posted.
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    final void startCacheCleaner () {
        // One loader per activity, so repeated calls run startLoading again on the same instance.
        if (cacheCleaner == null) {
            cacheCleaner = new MessageGroupLoader(this, new MessageBadgeCallback(this));
        }
        cacheCleaner.startLoading();
    }

    @Override
    protected void initToolbar (boolean isInDecorWindowFeature) {
        // Binds the views and routes the five tappable rows and the logout button to this
        // activity's onClick.
        super.initToolbar(isInDecorWindowFeature);
        avatarView = (ImageView) findViewById(R.id.imgHeadSculpture);
        companyView = (TextView) findViewById(R.id.tvCompany);
        accountView = (TextView) findViewById(R.id.tvAccount);
        updateBadge = (TextView) findViewById(R.id.tvCheckUpdate);
        findViewById(R.id.tvModifyPassword).setOnClickListener(this);
        findViewById(R.id.viewMessageSetting).setOnClickListener(this);
        findViewById(R.id.viewCheckUpdate).setOnClickListener(this);
        findViewById(R.id.viewClearCache).setOnClickListener(this);
        findViewById(R.id.btnLogout).setOnClickListener(this);
        // cacheSizeView must be bound before refreshCacheSize runs from initData.
        cacheSizeView = (TextView) findViewById(R.id.tvCacheSize);
    }

    @Override
    protected void onInitData () {
        super.onInitData();
        // Push is stopped and its notifications cleared first, because killProcess ends this
        // process. A failure at any step skips the rest; it is printed and logged under appLogout.
        try {
            JPushInterface.stopPush(this);
            JPushInterface.clearAllNotifications(this);
            SystemApplication instance = SystemApplication.getInstance2();
            instance.shutdownActivities();
            Process.killProcess(Process.myPid());
            System.exit(1);
        } catch (Exception e) {
            e.printStackTrace();
            logException("appLogout", e);
        }
    }

    /*
     * (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick (View v) {
        Intent intent = null;
        // Picks the action by view id, and ids not listed are ignored. Clearing the cache asks for
        // confirmation first, in a dialog that lists the three kinds of cache to be removed;
        // ClearCacheClickListener handles the confirm.
        switch (v.getId()) {
            case R.id.tvModifyPassword:
                intent = new Intent(this, ModifyPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.viewMessageSetting:
                intent = new Intent(this, MessageSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.viewCheckUpdate:
                checkUpdate();
                break;
            case R.id.viewClearCache:
                String msg = "本次清除内容包括：" + "\n1、网络数据缓存；" + "\n2、所有图片缓存；" + "\n3、消息中心缓存。";
                ViewUtil.showAlertWithCancel(this.context, new ClearCacheClickListener(this),
                        "您确定要清除本地缓存么？", msg, "确定");
                break;
            case R.id.btnLogout:
                confirmLogout();
                break;
        }
    }

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView, or the window throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_setting);
        // Views are bound first because initData writes into them.
        initToolbar(true);
        initData();
    }

    /*
     * (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy () {
        // Each task still RUNNING is cancelled with interruption allowed before the superclass
        // teardown. Its result then goes to onCancelled instead of onPostExecute, and the loader
        // is cancelled as well.
        if (updateTask != null && updateTask.getStatus() == AsyncTask.Status.RUNNING) {
            updateTask.cancel(true);
        }
        if (cacheSizeTask != null && cacheSizeTask.getStatus() == AsyncTask.Status.RUNNING) {
            cacheSizeTask.cancel(true);
        }
        if (requestTask != null && requestTask.getStatus() == AsyncTask.Status.RUNNING) {
            requestTask.cancel(true);
        }
        if (cacheCleaner != null) {
            cacheCleaner.cancel();
        }
        super.onDestroy();
    }

    /**
     * Turns CheckUpdateTask results into a toast or an update dialog for this activity.
     */
    class UpdateCheckListener implements VersionCheckCallback {

        final SettingsActivity activity = SettingsActivity.this;

        private void showForceUpdateDialog (ApkInfo apkInfo) {
            // The forced dialog has a single "update now" button, and its listener gets forceExit
            // true.
            ViewUtil.showAlert(context, true, new UpdateDialogClickListener(true, apkInfo), "版本更新",
                    AppUpdater.describe(apkInfo), "现在更新");
        }

        private void showOptionalUpdateDialog (ApkInfo apkInfo) {
            // Back press and outside taps are disabled, so the user must pick "update now" or "not
            // now". "Not now" goes to SettingsDismissListener, and the positive listener has
            // forceExit false.
            AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogLightTheme);
            builder.setTitle("版本更新");
            builder.setMessage(AppUpdater.describe(apkInfo));
            builder.setPositiveButton("现在更新", new UpdateDialogClickListener(false, apkInfo));
            builder.setNeutralButton("暂不更新", new SettingsDismissListener(this));
            AlertDialog alertDialog = builder.create();
            alertDialog.setCancelable(false);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        }

        @Override
        public void onCancelled () {
            dismissProgress();
        }

        @Override
        public void onResult (ApkInfo apkInfo) {
            dismissProgress();
            // Code 0 re-checks the badge and then opens the forced or the optional dialog
            // depending on isForce. Any other code only shows the result message as a toast.
            if (apkInfo.getResultCode() == 0) {
                checkVersionBadge();
                if (apkInfo.isForce()) { // 强制升级
                    showForceUpdateDialog(apkInfo);
                } else { // 普通升级
                    showOptionalUpdateDialog(apkInfo);
                }
            } else if (apkInfo.getResultCode() == 101) {
                showToast(apkInfo.getResultMessage());
            } else {
                showToast(apkInfo.getResultMessage());
            }
        }

        /**
         * 更新对话框点击事件
         */
        class UpdateDialogClickListener implements DialogInterface.OnClickListener {

            final UpdateCheckListener owner = UpdateCheckListener.this;

            /**
             * When true, a click on any button other than the positive one clears the
             * application's activity stack.
             */
            boolean forceExit = false;

            private ApkInfo apkInfo;

            /**
             * <pre>
             * 带参构造函数
             * </pre>
             * @param forceExit 是否退出系统：true退出
             */
            public UpdateDialogClickListener (boolean forceExit, ApkInfo apkInfo) {
                this.forceExit = forceExit;
                this.apkInfo = apkInfo;
            }

            /**
             * 当按钮点击时执行方法.
             * @see DialogInterface.OnClickListener#onClick(DialogInterface, int)
             */
            @Override
            public void onClick (DialogInterface dialog, int whichButton) {
                // The dialog closes first in every case. A positive click builds an AppUpdater
                // from the download URL, size and name together with a SettingsUpdateListener.
                dialog.dismiss();
                if (whichButton == DialogInterface.BUTTON_POSITIVE) {
                    new AppUpdater(SettingsActivity.this, apkInfo.getDownloadUrl(), apkInfo.getApkSize(), apkInfo
                            .getApkName(), new SettingsUpdateListener(this));
                } else if (forceExit) { // 通知系统管理器,自动退出系统
                    SystemApplication instance = SystemApplication.getInstance2();
                    instance.clearActivitiesFromStack();
                }
            }

        }
    }
}
