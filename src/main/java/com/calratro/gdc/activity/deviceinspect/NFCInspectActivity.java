/*
 * Handles NFC inspection: a scanned tag's hex id is looked up on the server, and the device found
 * is offered in a dialog with three actions. These actions check whether real-time monitoring is
 * installed and, if so, open RealTimeMonActivity, upload a normal inspection result, or open the
 * fault report screen. Each request reads the card uid kept by the base class at the moment it is
 * sent, so every action applies to the card scanned last. The three request managers are built
 * lazily and reused, and a new scan is ignored while any of them is busy.
 */
package com.calratro.gdc.activity.deviceinspect;

import android.content.Intent;
import android.content.SharedPreferences;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.android.third.util.StringUtils;
import com.bumptech.glide.Glide;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.base.BaseNFCActivity;
import com.calratro.gdc.activity.devicefeedback.DeviceFeedbackUploadActivity;
import com.calratro.gdc.activity.devicerepair.DeviceBindingActivity;
import com.calratro.gdc.network.SingleRequestManager;
import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.util.NetworkUtils;
import com.calratro.gdc.util.codec.HexUtils;
import com.calratro.gdc.util.constants.ApiUrls;
import com.calratro.gdc.util.net.HttpUtil;
import com.calratro.gdc.vo.FeedbackType;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.DeviceDetailVo;
import com.calratro.gdc.widget.dialog.DeviceInspectDialog;
import com.calratro.gdc.widget.dialog.TitleCancelDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class NFCInspectActivity extends BaseNFCActivity {
    private ImageView gifView;
    private SingleRequestManager queryRequest;
    private DeviceInspectDialog actionDialog;
    private SingleRequestManager uploadRequest;
    private TitleCancelDialog systemDialog;
    private SingleRequestManager checkRequest;
    /**
     * Kept as a field because checkRequest reuses this one instance, whose cardId is updated
     * before each check.
     */
    private SystemCheckCallback systemCheckCallback;

    /**
     * 显示设备操作对话框
     */
    void showDeviceDialog(DeviceDetailVo device) {
        // The dialog is built once and reused; a new ActionClickListener is set on each call so
        // the buttons act on the device currently shown.
        if (actionDialog == null) {
            actionDialog = new DeviceInspectDialog(this);
        }
        actionDialog.setClickListener(new ActionClickListener(device));
        actionDialog.setTitle("设备信息");
        actionDialog.setDeviceName(device.getSign());
        actionDialog.setDeviceType(device.getModle());
        actionDialog.show();
    }

    // 通过卡编号查询设备详细信息
    private void queryByCard(String cardId) {
        if (queryRequest == null) {
            queryRequest = new SingleRequestManager(this, new NfcDeviceDetailCallback(this));
        }

        String queryUrl = HttpUtil.appendParam(ApiUrls.basicInfoUrl("devicePatrol"), "cardId",
                cardId);

        showBusyCancelable(getString(R.string.load_ing), false);
        queryRequest.execute(queryUrl);
    }

    /**
     * 初始化界面
     */
    private void initNfc() {
        setTitle(R.string.index_menu_device_inspect);

        Glide.with(this).asGif().load(R.drawable.gif_nfc_inspect).into(gifView);
    }

    /**
     * 上传巡检正常结果
     */
    private void openNfcSettings() {
        // Uploads a normal result for the card scanned last, sending the token as userSign, the
        // card uid, and a sign that NetworkUtils builds from the stored account name, all as query
        // parameters. Missing preferences are sent as empty strings.
        if (uploadRequest == null) {
            uploadRequest = new SingleRequestManager(this, new NfcSaveResultCallback(this));
        }
        SharedPreferences prefs = getPrefs().getSharedPreferences();
        String userSign = prefs.getString("token", "");
        List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        nvps.add(new BasicNameValuePair("userSign", userSign));
        nvps.add(new BasicNameValuePair("cardId", getCardUid())); // 卡序列号
        nvps.add(new BasicNameValuePair("sign", NetworkUtils.buildSign(this, prefs.getString("accName", ""))));
        String address = HttpUtil.appendQuery(ApiUrls.NORMAL_UPLOAD_URL,
                nvps);

        showBusyCancelable(getString(R.string.submit_ing), false);
        uploadRequest.execute(address);
    }

    /**
     * 查询是否安装实时监测系统
     */
    private void prepareBeep() {
        if (systemCheckCallback == null) {
            systemCheckCallback = new SystemCheckCallback();
        }
        // The current card uid is set before the manager is first created, because the manager
        // keeps this same callback across checks and the callback reads cardId only when the
        // result arrives.
        systemCheckCallback.setCardId(getCardUid());
        if (checkRequest == null) {
            checkRequest = new SingleRequestManager(this, systemCheckCallback);
        }

        SharedPreferences prefs = getPrefs().getSharedPreferences();
        String userSign = prefs.getString("token", "");
        List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
        nvps.add(new BasicNameValuePair("userSign", userSign));
        nvps.add(new BasicNameValuePair("cardId", getCardUid()));
        String query = HttpUtil.appendQuery(ApiUrls.IS_HAVE_SYSTEM_URL,
                nvps);

        showBusyById(R.string.load_ing);
        checkRequest.execute(query);
    }

    @Override
    protected void processIntent(Intent intent, boolean showMsg) {
        // Because && binds tighter than ||, this reads as three pairs: any manager that exists and
        // is not idle causes the scan to be dropped, so a second tag cannot start overlapping
        // requests.
        if (queryRequest != null && !queryRequest.isIdle() || uploadRequest != null && !uploadRequest.isIdle() ||
                checkRequest != null && !checkRequest.isIdle()) {
            return;
        }

        if (intent != null && intent.hasExtra(NfcAdapter.EXTRA_TAG)) {
            // Dialogs left open from an earlier scan are closed first, since their actions read
            // the card uid at click time, and this scan replaces that uid.
            if (actionDialog != null && actionDialog.isShowing()) {
                actionDialog.dismiss();
            }

            if (systemDialog != null && systemDialog.isShowing()) {
                systemDialog.dismiss();
            }

            SharedPreferences prefs = getPrefs().getSharedPreferences();
            String sessionId = prefs.getString("token", "");
            String accPassword = prefs.getString("accPassword", "");
            if (StringUtils.isBlank(sessionId) || StringUtils.isBlank(accPassword)) {
                showToast("登录超时，请重新登录！");
                logout();
                return;
            }

            // 获取标签对象
            Tag tagFromIntent = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);

            if (tagFromIntent == null) {
                setIsoDep(null);
                setMifareClassic(null);
                setCardUid(null);

                // The read-failure toast appears only when showMsg is false; the same rule holds
                // below when the intent carries no tag.
                if (!showMsg) {
                    showToast("读卡失败，请重新放卡！");
                }
            } else {
                onTagFound();
                vibrateOnScan();
                byte[] id = tagFromIntent.getId();
                setCardUid(HexUtils.bytesToHex(id));
                queryByCard(getCardUid());
            }

        } else {
            // An intent without a tag clears the card uid and closes both dialogs, so no action
            // can run against an old card.
            setCardUid(null);
            if (!showMsg) {
                showToast("读卡失败，请重新放卡！");
            }
            if (actionDialog != null && actionDialog.isShowing()) {
                actionDialog.dismiss();
            }

            if (systemDialog != null && systemDialog.isShowing()) {
                systemDialog.dismiss();
            }
        }
    }

    @Override
    protected void initToolbar(boolean isCanBack) {
        // Android requires window features to be requested before setContentView, so the no-title
        // feature comes first.
        super.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(R.layout.activity_device_inspect);
        super.initToolbar(isCanBack);

        // 初始化控件
        gifView = (ImageView) this.findViewById(R.id.imageView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initNfc();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_device_binding, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean rtnCode = true;
        // 获取action_device_binding
        if (item.getItemId() == R.id.action_device_binding) {
            // 启动一个Activity
            this.startActivity(new Intent(this, DeviceBindingActivity.class));

        } else {
            rtnCode = super.onOptionsItemSelected(item);
        }

        return rtnCode;
    }

    @Override
    public void onPause() {
        super.onPause();
        Glide.with(this).pauseRequests();
    }

    @Override
    public void onResume() {
        super.onResume();
        Glide.with(this).resumeRequests();
    }

    /**
     * 系统检查回调任务
     */
    class SystemCheckCallback implements TaskCallback {

        private String cardId;

        @Override
        public void onFinished() {
            // Hides the busy indicator shown when the check was sent.
            NFCInspectActivity.this.dismissProgress();
        }

        @Override
        public void onResult(ResData resData) {
            // A non-zero result code shows the server's message. On success the data must be
            // exactly the string "true" to open real-time monitoring with the card id stored in
            // this callback; any other value shows the not-installed dialog, which is kept in
            // systemDialog so a later scan can dismiss it.
            if (resData.getResultCode() != 0) {
                showToast(resData.getResultMessage());
            } else {
                if ("true".equals(resData.getData())) {
                    // 跳转到实时监测界面
                    Intent intent = new Intent(NFCInspectActivity.this, RealTimeMonActivity.class);
                    intent
                            .putExtra("extra_data", cardId);
                    startActivity(intent);
                } else {
                    systemDialog = showMessageOnlyDialog("对不起，您未安装该系统。如果需要对设备进行实时监测，请联系400-000-0000");
                }
            }
        }

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }
    }

    /**
     * 设备操作按钮点击处理
     */
    class ActionClickListener implements View.OnClickListener {

        DeviceDetailVo device;

        public ActionClickListener(DeviceDetailVo device) {
            this.device = device;
        }

        @Override
        public void onClick(View v) {
            // Each button closes the dialog first. Real-time monitoring runs the installation
            // check, Normal uploads the result, and fault report opens the upload screen with the
            // patrol feedback type, the card uid and the device id, which is sent as an empty
            // string when it is null.
            if (v.getId() == R.id.btnRealTimeMon) {// 实时监测

                actionDialog.dismiss();
                prepareBeep();

            } else if (v.getId() == R.id.btnNormal) {// 正常

                actionDialog.dismiss();
                openNfcSettings();

            } else if (v.getId() == R.id.btnFeedback) {// 故障报修

                actionDialog.dismiss();

                // 打开故障报修页
                Intent intent = new Intent(NFCInspectActivity.this, DeviceFeedbackUploadActivity.class);

                intent.putExtra("extra_feedbackType", FeedbackType.DEVICE_PATROL.getTypeInt());
                intent.putExtra("extra_data", getCardUid());
                intent.putExtra("extra_deviceid", device.getId() == null ? "" : device.getId()
                        .toString());

                startActivity(intent);
            }
        }

    }
}
