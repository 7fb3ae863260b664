package com.calratro.gdc.activity.devicerepair;

import static com.calratro.gdc.testing.Nfc.open;
import static com.calratro.gdc.testing.Nfc.tap;
import static com.calratro.gdc.testing.Nfc.text;
import static com.calratro.gdc.testing.Nfc.waitForDialog;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.calratro.gdc.R;
import com.calratro.gdc.testing.AppTestRunner;
import com.calratro.gdc.testing.Nfc;
import com.calratro.gdc.testing.Ui;
import com.calratro.gdc.zxing.ScannerView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

import server.StubServer;

@RunWith(AppTestRunner.class)
public class DeviceBindingActivityTest {

    @After
    public void reload() throws Exception {
        StubServer.reload();
    }

    /** A camera frame showing the code. */
    private static Bitmap frame(String code) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap frame = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                frame.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return frame;
    }

    @Test
    public void unboundCardIsBoundToTheScannedDevice() throws Exception {
        ActivityController<NFCDeviceRepairActivity> repair = Nfc.tapOn(R.id.btnDeviceRepair, NFCDeviceRepairActivity.class, "0499887766");
        Dialog prompt = waitForDialog();
        assertEquals("该卡未绑定设备，请先进行设备-卡绑定操作。", text(prompt, R.id.tvDialogMessage));
        prompt.findViewById(R.id.btnConfirm).performClick();

        ActivityController<DeviceBindingActivity> binding = open(repair.get(), DeviceBindingActivity.class);
        binding.newIntent(tap("0499887766"));
        assertEquals("卡号获取成功！", Ui.toast());
        ((ScannerView) binding.get().findViewById(R.id.scanner_view)).decodeBitmap(frame("ZC-2019-0102"));
        ((AlertDialog) Ui.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.waitUntil("the binding toast", () -> "绑定成功！".equals(Ui.toast()));

        binding.get().onBackPressed();
        repair.newIntent(tap("0499887766"));
        assertEquals("2#低压进线柜", text(waitForDialog(), R.id.tvDeviceName));
    }
}
