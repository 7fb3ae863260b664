/*
 * Reads an NFC card, looks up the device bound to it and lets the user act on that device.
 * processIntent turns the tag ID into a hex card UID and calls requestDevicePatrol. The result
 * goes to DeviceQueryCallback, which either prompts for binding or calls showDeviceInfo. The
 * device dialog's monitoring button runs openNfcSettings to check whether the user has the
 * monitoring system and opens RealTimeMonActivity when that check succeeds. The other buttons open
 * the feedback upload screen for repair, upkeep or check and close this activity. Two request
 * managers are created on first use; while either is busy, new tags are ignored.
 */
package com.calratro.gdc.activity.devicerepair;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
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
import com.calratro.gdc.activity.deviceinspect.RealTimeMonActivity;
import com.calratro.gdc.network.SingleRequestManager;
import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.util.codec.HexUtils;
import com.calratro.gdc.util.constants.ApiUrls;
import com.calratro.gdc.util.net.HttpUtil;
import com.calratro.gdc.vo.FeedbackType;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.DeviceDetailVo;
import com.calratro.gdc.widget.dialog.DeviceRepairDialog;
import com.calratro.gdc.widget.dialog.TitleCancelDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 刷卡操作详情
 *
 */
public class NFCDeviceRepairActivity extends BaseNFCActivity {
    /**
     * Device lookup by card. It is built on first use with a DeviceQueryCallback and then reused.
     */
    private SingleRequestManager patrolRequest;
    /**
     * System availability check. It is built on first use with repairCallback and then reused.
     */
    private SingleRequestManager systemCheckRequest;
    /**
     * 设备基本信息
     */
    DeviceRepairDialog deviceInfoDialog;
    /**
     * Message dialog shown when the system check fails. It is held so that a new tag can close it.
     */
    private TitleCancelDialog resultDialog;

    class DeviceActionClickListener implements View.OnClickListener {
        /**
         * The device captured when the dialog was shown. Its id is sent to whichever feedback
         * screen is opened.
         */
        DeviceDetailVo deviceDetail;

        public DeviceActionClickListener(DeviceDetailVo deviceDetail) {
            this.deviceDetail = deviceDetail;
        }

        @Override
        public void onClick(View v) {
            // The monitoring button closes the dialog and runs the system check for the currently
            // stored card UID.
            if (v.getId() == R.id.btnRealTimeMon) {
                deviceInfoDialog.dismiss();
                openNfcSettings();
            } else if (v.getId() == R.id.btnRepair) {
                deviceInfoDialog.dismiss();
                Intent intent = new Intent(
                        NFCDeviceRepairActivity.this,
                        DeviceFeedbackUploadActivity.class);
                intent.putExtra("extra_feedbackType", FeedbackType.DEVICE_REPAIR.getTypeInt());
                intent.putExtra("extra_data", getCardUid());
                // A missing device id is passed as an empty string, not null. Calling finish()
                // next means going back from the feedback screen does not return here.
                intent.putExtra("extra_deviceid", deviceDetail.getId() == null ? "" : deviceDetail.getId().toString());
                startActivity(intent);
                finish();
            } else if (v.getId() == R.id.btnUpkeep) {
                deviceInfoDialog.dismiss();
                Intent intent = new Intent(
                        NFCDeviceRepairActivity.this,
                        DeviceFeedbackUploadActivity.class);
                // Same flow as repair, but with the upkeep feedback type.
                intent.putExtra("extra_feedbackType", FeedbackType.DEVICE_UPKEEP.getTypeInt());
                intent.putExtra("extra_data", getCardUid());
                intent.putExtra("extra_deviceid", deviceDetail.getId() == null ? "" : deviceDetail.getId().toString());
                startActivity(intent);
                finish();
            } else if (v.getId() == R.id.btnCheck) {
                deviceInfoDialog.dismiss();
                Intent intent = new Intent(
                        NFCDeviceRepairActivity.this,
                        DeviceFeedbackUploadActivity.class);
                // Same flow as repair, but with the check feedback type.
                intent.putExtra("extra_feedbackType", FeedbackType.DEVICE_CHECK.getTypeInt());
                intent.putExtra("extra_data", getCardUid());
                intent.putExtra("extra_deviceid", deviceDetail.getId() == null ? "" : deviceDetail.getId().toString());
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * 回调函数
     *
     */
    class RepairQueryCallback implements TaskCallback {
        /**
         * Card UID copied in when openNfcSettings starts a check, so the monitoring screen
         * receives the card that was checked.
         */
        private String cardId;

        @Override
        public void onFinished() {
            dismissProgress();
        }

        @Override
        public void onResult(ResData resData) {
            if (resData.getResultCode() != 0) {
                showToast(resData.getResultMessage());
            } else {
                // The data must be exactly the string "true" to open monitoring. Any other value
                // shows a message dialog, which is kept in resultDialog.
                if ("true".equals(resData.getData())){
                    Intent intent = new Intent(NFCDeviceRepairActivity.this, RealTimeMonActivity.class);
                    intent.putExtra("extra_data", cardId);
                    startActivity(intent);
                } else {
                    resultDialog = showMessageOnlyDialog("对不起，您未安装该系统。如果需要对设备进行实时监测，请联系400-000-0000");
                }
            }
        }

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }
    }

    private RepairQueryCallback repairCallback;

    /**
     * 显示设备信息
     * @param deviceDetail 设备信息
     */
    void showDeviceInfo(DeviceDetailVo deviceDetail) {
        // The dialog is created once and reused. Each call replaces its click listener, so the
        // buttons act on the latest device.
        if (deviceInfoDialog == null) {
            deviceInfoDialog = new DeviceRepairDialog(this);
        }
        DeviceActionClickListener clickListener = new DeviceActionClickListener(deviceDetail);
        deviceInfoDialog.setClickListener(clickListener);
        deviceInfoDialog.setTitle("设备信息");
        deviceInfoDialog.setDeviceName(deviceDetail.getSign());
        deviceInfoDialog.setDeviceType(deviceDetail.getModle());
        deviceInfoDialog.show();
    }

    /**
     * 根据RFID卡ID查询设备
     * @param rfidCardId RFID卡ID
     */
    private void requestDevicePatrol(String rfidCardId) {
        if (patrolRequest == null) {
            patrolRequest = new SingleRequestManager(this, new DeviceQueryCallback(this));
        }
        // The card UID is appended as the cardId parameter of the devicePatrol basic-info URL.
        String url = ApiUrls.basicInfoUrl("devicePatrol");
        url = HttpUtil.appendParam(url, "cardId", rfidCardId);
        showBusyCancelable(getString(R.string.load_ing), false);
        patrolRequest.execute(url);
    }

    /**
     * 初始化界面
     */
    private void initNfc() {
        setTitle(R.string.index_menu_device_repair);
        Glide.with(this).asGif().load(R.drawable.gif_nfc_inspect).into(gifImageView);
    }

    private void openNfcSettings() {
        // The callback's card id is refreshed before every request, because the same callback
        // instance serves every check.
        if (repairCallback == null) {
            repairCallback = new RepairQueryCallback();
        }
        repairCallback.setCardId(getCardUid());
        if (systemCheckRequest == null) {
            systemCheckRequest = new SingleRequestManager(this, repairCallback);
        }
        String serverHost = ApiUrls.IS_HAVE_SYSTEM_URL;
        String userSign = getPrefs().getString("token", "");
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // The login token is sent as userSign together with the current card UID.
        params.add(new BasicNameValuePair("userSign", userSign));
        params.add(new BasicNameValuePair("cardId", getCardUid()));
        String url = HttpUtil.appendQuery(serverHost, params);
        showBusyById(R.string.load_ing);
        systemCheckRequest.execute(url);
    }

    @Override
    protected void processIntent(Intent intent, boolean isStartup) {
        // A tag that arrives while either request is running is dropped. One card's lookup or
        // check therefore finishes before the next one starts.
        if ((patrolRequest != null && !patrolRequest.isIdle())
                || (systemCheckRequest != null && !systemCheckRequest.isIdle())) {
            return;
        }
        if (intent != null && intent.hasExtra(NfcAdapter.EXTRA_TAG)) {
            // Both dialogs are closed, so results for the previous card do not stay on screen.
            if (deviceInfoDialog != null && deviceInfoDialog.isShowing()) {
                deviceInfoDialog.dismiss();
            }
            if (resultDialog != null && resultDialog.isShowing()) {
                resultDialog.dismiss();
            }
            String token = getPrefs().getString("token", "");
            String accPassword = getPrefs().getString("accPassword", "");
            // Both the token and the stored password must be non-blank. Otherwise the user is
            // logged out before the tag is read.
            if (StringUtils.isBlank(token) || StringUtils.isBlank(accPassword)) {
                showToast("登录超时，请重新登录！");
                logout();
                return;
            }
            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            // A tag extra that holds no tag clears the stored NFC objects and the UID. The toast
            // is suppressed when isStartup is true.
            if (tag == null) {
                setIsoDep(null);
                setMifareClassic(null);
                setCardUid(null);
                if (!isStartup) {
                    showToast("读卡失败，请重新放卡！");
                }
            } else {
                // On a good read, any message dialog (for example, the binding prompt) is closed
                // first. The device then vibrates, the UID is stored and the lookup starts.
                dismissMessageDialog();
                vibrateOnScan();
                setCardUid(HexUtils.bytesToHex(tag.getId()));
                // 查询设备信息
                requestDevicePatrol(getCardUid());
            }
        } else {
            // An intent without a tag clears the UID and closes both dialogs, so no action stays
            // tied to a card that is no longer stored.
            setCardUid(null);
            if (!isStartup) {
                showToast("读卡失败，请重新放卡！");
            }
            if (deviceInfoDialog != null && deviceInfoDialog.isShowing()) {
                deviceInfoDialog.dismiss();
            }
            if (resultDialog != null && resultDialog.isShowing()) {
                resultDialog.dismiss();
            }
        }
    }

    private ImageView gifImageView;

    @Override
    protected void initToolbar(boolean isBackEnabled) {
        // The window feature must be requested before setContentView. initNfc, which runs after
        // super.onCreate, loads the GIF into the view found here.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_device_inspect);
        super.initToolbar(isBackEnabled);
        gifImageView = (ImageView) findViewById(R.id.imageView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initNfc();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_device_binding, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The binding menu item opens DeviceBindingActivity without closing this screen and
        // reports the event as handled.
        boolean continueBinding = true;
        if (id == R.id.action_device_binding) {
            Intent intent = new Intent(this, DeviceBindingActivity.class);
            startActivity(intent);
            return continueBinding;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // GIF loading pauses with the activity and resumes when the activity returns.
        Glide.with(this).pauseRequests();
    }

    @Override
    public void onResume() {
        super.onResume();
        Glide.with(this).resumeRequests();
    }
}
