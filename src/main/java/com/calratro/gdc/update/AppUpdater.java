/*
 * Downloads a new app package to external storage while a modal progress dialog is shown, then
 * opens the system installer. The constructor builds the dialog and at once starts a
 * DownloadThread. That thread writes the file and posts progress, done or failure codes to a
 * Handler bound to the thread that built this object, and the Handler updates the dialog, shows a
 * toast or starts the install. The thread and the dialog listeners share the progress value and
 * the cancelled flag through package-private fields.
 */
package com.calratro.gdc.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.android.third.util.ViewUtil;
import com.calratro.gdc.R;
import com.calratro.gdc.util.FileSizeUtils;
import com.calratro.gdc.vo.update.ApkInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.util.Locale;

public class AppUpdater {

    public static final String LAST_CHECK_TIME_KEY = "app_lastcheck_time";
    public static final String LAST_CHECK_VER_KEY = "app_lastcheck_ver";
    /**
     * Passed to startActivityForResult so the activity can tell which result comes from the
     * installer.
     */
    public final static int INSTALL_REQUEST_CODE = 10001;
    private static final String TAG = "AppCheckUpdate";
    /**
     * Message codes that DownloadThread posts; the handler also takes 11 and 12 as the two failure
     * codes.
     */
    static final int MSG_DONE = 8;
    static final int MSG_PROGRESS = 6;
    private Dialog dialog;
    private ProgressBar progressBar;
    private TextView progressText;
    private Activity activity;
    /**
     * Percent done, 0 to 100, written by the download thread and read by the handler on
     * MSG_PROGRESS.
     */
    int progress = 0;
    Handler handler = new UpdateHandler(this);
    /**
     * Set by either cancel listener to stop the download loop, and set again when MSG_DONE
     * arrives.
     */
    boolean cancelled = false;
    String apkUrl;
    long apkSize;
    private String fileName;
    UpdateListener listener;

    public AppUpdater(Activity activity, String apkUrl, long apkSize, String fileName, UpdateListener listener) {
        this.activity = activity;
        this.apkUrl = apkUrl;
        this.apkSize = apkSize;
        this.fileName = fileName;
        this.listener = listener;
        cancelled = false;
        initDialog();
        startDownload();
    }

    /**
     * Builds the three-line text shown for an update: the version, then the size formatted by
     * FileSizeUtils (or the raw value if formatting throws NumberFormatException), then the change
     * log.
     */
    public static String describe(ApkInfo apkInfo) {
        String size;
        try {
            size = FileSizeUtils.formatSize(apkInfo.getApkSize());
        } catch (NumberFormatException e) {
            e.printStackTrace();
            size = String.valueOf(apkInfo.getApkSize());
        }
        StringBuffer sb = new StringBuffer();
        sb.append("版本号：" + apkInfo.getApkVersion() + "\n")
                .append("文件大小：" + size + "\n")
                .append("更新日志：\n" + apkInfo.getApkLog());
        return sb.toString();
    }

    /**
     * With no name given, takes the last path segment of the URL, so a URL ending in /a/app-2
     * gives app-2, then appends .apk to get app-2.apk. The result is kept in fileName, so later
     * calls return the same name.
     */
    String resolveFileName(String url) {
        if (StringUtils.isBlank(fileName)) {
            fileName = url.substring(url.lastIndexOf('/') + 1);
        }
        if (!fileName.endsWith(".apk")) {
            fileName = fileName + ".apk";
        }
        return fileName;
    }

    /**
     * Writes each byte as two lowercase hex digits, high nibble first. Masking with 0xF drops the
     * sign bits, so byte -1 gives ff. Null or empty input returns null.
     */
    public static String toHex(byte[] bytes) {
        String str = null;
        if ((bytes == null) || (bytes.length <= 0))
            return str;
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < bytes.length; i++) {
            sb
                    .append(Integer.toHexString(bytes[i] >> 4 & 0xF));
            sb
                    .append(Integer.toHexString(bytes[i] & 0xF));
        }
        return sb.toString();
    }

    /**
     * Hashes the file in 4096-byte chunks until its recorded length has been read or the thread is
     * interrupted, then compares the hex digest with the expected sum, ignoring case. Any
     * exception, such as a missing file or a null expected sum, gives false.
     */
    public static boolean verifyMd5(String apkPath, String apkMd5) {
        boolean result = false;
        InputStream is = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            File f = new File(apkPath);
            is = new FileInputStream(f);
            byte[] buffer = new byte[4096];
            long fin = 0;
            long fileSize = f.length();
            while (fin < fileSize && !Thread.interrupted()) {
                int len = is.read(buffer);
                fin += len;
                digest.update(buffer, 0, len);
            }
            String hex = toHex(digest.digest()).toLowerCase(Locale.CHINA);
            if (!hex.equals(apkMd5.toLowerCase(Locale.CHINA))) {
                result = false;
            } else {
                result = true;
            }
        } catch (Exception e) {
            result = false;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    private void initDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.DialogLightTheme);
        builder.setTitle("正在下载请稍候...");
        LayoutInflater inflater = LayoutInflater.from(activity);
        View progressbar = inflater.inflate(R.layout.dialog_upgrade_apk, null);
        progressText = (TextView) progressbar.findViewById(R.id.progressCount_text);
        progressText.setText("进度：0");
        progressBar = (ProgressBar) progressbar.findViewById(R.id.progressbar);
        progressBar.setIndeterminate(false);
        builder.setView(progressbar);
        builder.setNegativeButton("取消下载", new CancelClickListener(this));
        builder.setOnCancelListener(new CancelListener(this));
        dialog = builder.create();
        // Back and outside touches cannot close the dialog, so only the cancel button ends the
        // download early.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }

    private void dismissDialog() {
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    void startDownload() {
        dialog.show();
        // Looks up the platform title divider by name; some themes have none, hence the null check
        // before making it transparent.
        int dividerId = dialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
        View divider = dialog.findViewById(dividerId);
        if (null != divider) {
            divider.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
        }
        new DownloadThread(this).start();
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    /**
     * Opens the file at the same path DownloadThread wrote, typed as a package archive. The
     * listener's hooks run around the start call, so onAfterInstall runs once the installer is
     * launched, not when the install ends.
     */
    void installApk() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (null != listener) {
            listener.onBeforeInstall();
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(
                Uri.fromFile(new File(Environment.getExternalStorageDirectory(), resolveFileName(apkUrl))),
                "application/vnd.android.package-archive");
        activity.startActivityForResult(intent, INSTALL_REQUEST_CODE);
        if (null != listener) {
            listener.onAfterInstall();
        }
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public interface UpdateListener {
        void onCancel();

        void onBeforeInstall();

        void onAfterInstall();

        void onError();
    }

    static class UpdateHandler extends Handler {
        WeakReference<AppUpdater> owner;

        UpdateHandler(AppUpdater updater) {
            // A weak reference keeps pending messages from holding the updater, and with it the
            // activity, in memory.
            this.owner = new WeakReference<>(updater);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AppUpdater updater = owner.get();
            switch (msg.what) {
                case MSG_PROGRESS:
                    updater.progressBar.setProgress(updater.progress);
                    updater.progressText.setText("进度：" + updater.progress + "%");
                    break;
                case MSG_DONE:
                    // Marks the run as finished before the dialog closes and the installer opens.
                    updater.cancelled = true;
                    updater.dismissDialog();
                    updater.installApk();
                    break;
                case 11:
                    updater.dismissDialog();
                    ViewUtil.showToast(updater.activity, "没有找到资源，下载失败");
                    if (null != updater.listener) {
                        updater.listener.onError();
                    }
                    break;
                case 12:
                    updater.dismissDialog();
                    ViewUtil.showToast(updater.activity, "服务器连接异常，下载失败");
                    if (null != updater.listener) {
                        updater.listener.onError();
                    }
                    break;
            }
        }
    }
}
