/*
 * Pairs a device identifier read from a barcode with a card UID read over NFC, then submits the
 * pair to the binding endpoint. The two values can arrive in either order: onScanResult stores the
 * device id and processIntent stores the card UID. Whichever arrives second opens a yes/no dialog
 * through prepareBeep. Yes calls submitBinding, whose outcome goes to BindingResultCallback; no
 * clears both values and resumes scanning. While a request is running, new tags are ignored and
 * new scans only delay the scanner. The device id is kept across recreation through the saved
 * instance state.
 */
package com.calratro.gdc.activity.devicerepair;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.nfc.tech.MifareClassic;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.android.third.util.StringUtils;
import com.android.third.util.ViewUtil;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.base.BaseNFCActivity;
import com.calratro.gdc.network.SingleRequestManager;
import com.calratro.gdc.util.codec.HexUtils;
import com.calratro.gdc.util.net.HttpUtil;
import com.calratro.gdc.zxing.ScanResultListener;
import com.calratro.gdc.zxing.ScannerView;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import com.calratro.gdc.util.constants.ApiUrls;

/**
 * 设备标识与卡号绑定
 *
 */
public class DeviceBindingActivity extends BaseNFCActivity implements ScanResultListener {
    /**
     * Confirmation dialog created by prepareBeep. It is dismissed whenever a new tag or barcode
     * arrives, so only one prompt for the current pair is on screen.
     */
    private AlertDialog alertDialog;
    private ScannerView scannerView;
    /**
     * Created on the first submit and reused afterwards. Both tag handling and scan handling check
     * whether it is idle.
     */
    private SingleRequestManager requestHelper;
    /**
     * 上次扫描的结果
     */
    private Result lastResult;

    /**
     * 设备标识
     */
    private String deviceId;

    /**
     * Any answer other than the positive button discards both values, so the user must scan the
     * barcode and present the card again.
     */
    class BindConfirmListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                submitBinding();
            } else {
                setCardUid(null);
                setDeviceId(null);
                scheduleRescan(1000);
            }
        }
    }

    /**
     * 在指定时间后继续扫描
     * @param delayMs 指定时间
     */
    void scheduleRescan(long delayMs) {
        // Callers pass 1000 ms after a handled scan or result and 3000 ms while a request is
        // running. openNfcSettings then clears lastResult.
        scannerView.restartPreviewAfterDelay(delayMs);
        openNfcSettings();
    }

    /**
     * 初始化扫描界面
     */
    private void initNfc() {
        setTitle(R.string.title_activity_device_binding);
        scannerView.setMediaResId(R.raw.zxing_beep);
        scannerView.setLaserColor(0xff00ff00);
        scannerView.setLaserFrameTopMargin(80);
        /** 取景框宽度 */
        int scanFrameWidth = getScreenWidth() - ViewUtil.dip2px(this, 50.0F) * 2;
        /** 取景框高度 */
        int scanFrameLength = scanFrameWidth / 2;
        scannerView.setLaserFrameSize(scanFrameWidth, scanFrameLength);
        scannerView.setLaserMoveSpeed(1);
        scannerView.setDrawText("将取景框对准条形码，即可自动扫描", 15, 0, false, 0);
    }

    private void openNfcSettings() {
        lastResult = null;
    }

    private void prepareBeep() {
        alertDialog = ViewUtil.showAlert(
                this,
                true,
                new BindConfirmListener(),
                "温馨提示",
                "设备标识、卡号已获取，是否绑定？",
                "是",
                "否"
        );
    }

    /**
     * 提交设备标识与卡号的绑定
     */
    private void submitBinding() {
        // The manager and its BindingResultCallback are built once, so later submissions reuse the
        // same callback and this activity.
        if (requestHelper == null) {
            requestHelper = new SingleRequestManager(this, new BindingResultCallback(this));
        }
        String serverHost = ApiUrls.BINDING_URL;
        String userSign = getPrefs().getString("token", "");
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        // The dialog that leads here appears only after the value that arrived first was checked
        // non-blank and the other value was just set.
        params.add(new BasicNameValuePair("cardId", getCardUid()));
        params.add(new BasicNameValuePair("deviceId", deviceId));
        String url = HttpUtil.appendQuery(serverHost, params);
        showBusyCancelable(getString(R.string.submit_ing), false);
        requestHelper.execute(url);
    }

    @Override
    protected void processIntent(Intent intent, boolean isStartup) {
        // While a binding request is running, NFC intents are dropped completely, so the card UID
        // cannot change under the pending request.
        if (requestHelper != null && !requestHelper.isIdle()) {
            return;
        }
        if (intent != null && intent.hasExtra(NfcAdapter.EXTRA_TAG)) {
            // An open confirmation is closed first, so a new card restarts the confirmation with
            // its own UID.
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            String token = getPrefs().getString("token", "");
            String accPassword = getPrefs().getString("accPassword", "");
            // Both the token and the stored password must be non-blank. Otherwise the user is
            // logged out and the tag is not read.
            if (StringUtils.isBlank(token) || StringUtils.isBlank(accPassword)) {
                showToast("登录超时，请重新登录！");
                logout();
                return;
            }
            Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
            // A tag extra that holds no tag clears the stored NFC objects and the UID. The failure
            // toast is suppressed when isStartup is true.
            if (tag == null) {
                setIsoDep(null);
                setMifareClassic(null);
                setCardUid(null);
                if (!isStartup) {
                    showToast("读卡失败，请重新放卡！");
                }
            } else {
                // The tag's raw ID bytes, hex-encoded, become the card UID.
                setCardUid(HexUtils.bytesToHex(tag.getId()));
                // If a device id is already held, both halves are present and confirmation is
                // requested. Otherwise the UID waits for a barcode.
                if (StringUtils.isNotBlank(deviceId)) {
                    // 卡号、设备标识获取成功，弹出确认框
                    prepareBeep();
                } else {
                    showToast("卡号获取成功！");
                }
            }
        } else {
            // An intent without a tag extra clears the UID and closes any pending confirmation,
            // because the prompt would otherwise refer to a card that is no longer stored.
            setCardUid(null);
            if (!isStartup) {
                showToast("读卡失败，请重新放卡！");
            }
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
        }
    }

    @Override
    public void onScanResult(final Result rawResult, ParsedResult parsedResult, Bitmap barcode) {
        // A scan that arrives during a pending request is discarded, and the scanner waits 3
        // seconds instead of 1.
        if (requestHelper != null && !requestHelper.isIdle()) {
            scheduleRescan(3000);
            return;
        }
        if (rawResult == null) {
            showToast("未发现条形码!");
            scheduleRescan(1000);
            return;
        }

        String resultString = rawResult.getText();
        // Empty text counts as a failed scan. A null result was already handled above.
        if (resultString.equals("")) {
            showToast("扫描失败!");
            scheduleRescan(1000);
        } else {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            // A new barcode replaces any earlier device id. On the confirmation path the preview
            // is not restarted here; the dialog's answer or the binding result restarts it later.
            setDeviceId(resultString);
            if (StringUtils.isNotBlank(getCardUid())) {
                // 卡号、设备标识获取成功，弹出确认框
                prepareBeep();
            } else {
                showToast("设备标识获取成功！");
                scheduleRescan(1000);
            }
        }
    }

    @Override
    protected void initToolbar(boolean isBackEnabled) {
        // The window feature has to be requested before setContentView. The keep-screen-on flag
        // stops the display from sleeping while the camera scans. The scanner view is looked up
        // only after the layout is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_device_binding);
        super.initToolbar(isBackEnabled);
        scannerView = (ScannerView) findViewById(R.id.scanner_view);
        scannerView.setScanResultListener(this);
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initNfc();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed only when lastResult is non-null, and then the preview restarts at
        // once. In every other case the key goes to the default handling.
        boolean validKey = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (lastResult != null) {
                    scheduleRescan(0);
                    validKey = true;
                }
                default:
                    break;
        }
        if (validKey) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        // The scanner is paused before the base pause and resumed before the base resume, and
        // those steps are kept in that order.
        scannerView.onPause();
        super.onPause();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The key is present only when a non-blank id was saved. The card UID is not restored
        // here.
        if (savedInstanceState.containsKey("deviceId")) {
            this.deviceId = savedInstanceState.getString("deviceId");
        }
    }

    @Override
    public void onResume() {
        scannerView.onResume();
        // Clears lastResult on every return to the screen, so back is not consumed by a stale
        // result.
        openNfcSettings();
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (StringUtils.isNotBlank(deviceId)) {
            outState.putString("deviceId", deviceId);
        }
    }
}
