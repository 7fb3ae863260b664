package com.calratro.gdc.activity.deviceinspect;

import static com.calratro.gdc.testing.Nfc.text;
import static com.calratro.gdc.testing.Nfc.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.calratro.gdc.R;
import com.calratro.gdc.activity.devicerepair.DeviceBindingActivity;
import com.calratro.gdc.testing.AppTestRunner;
import com.calratro.gdc.testing.Nfc;
import com.calratro.gdc.testing.Ui;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

import server.StubServer;

@RunWith(AppTestRunner.class)
public class NFCInspectActivityTest {

    @After
    public void reload() throws Exception {
        StubServer.reload();
    }

    @Test
    public void normalUploadsThePatrolOfTheTappedCardsDevice() {
        Nfc.tapOn(R.id.btnDeviceInspect, NFCInspectActivity.class, "04A1B2C3D4E580");
        Dialog dialog = waitForDialog();
        assertEquals("1#变压器", text(dialog, R.id.tvDeviceName));
        assertEquals("SCB11-1000/10", text(dialog, R.id.tvDeviceType));

        dialog.findViewById(R.id.btnNormal).performClick();
        Ui.waitUntil("the save toast", () -> "成功保存！".equals(Ui.toast()));
    }

    @Test
    public void unboundCardSaysSoAndOffersBinding() {
        ActivityController<NFCInspectActivity> inspect = Nfc.tapOn(R.id.btnDeviceInspect, NFCInspectActivity.class, "0499887766");
        Dialog dialog = waitForDialog();
        assertEquals("该卡未绑定设备，请先进行设备-卡绑定操作。", text(dialog, R.id.tvDialogMessage));

        dialog.findViewById(R.id.btnConfirm).performClick();
        Ui.next(inspect.get(), DeviceBindingActivity.class);
    }

    @Test
    public void faultReportGoesToTheLatestTappedCardsDevice() {
        ActivityController<NFCInspectActivity> inspect = Nfc.tapOn(R.id.btnDeviceInspect, NFCInspectActivity.class, "04C1D2E3F4A580");
        Dialog dialog = waitForDialog();
        dialog.dismiss();
        inspect.newIntent(Nfc.tap("04A1B2C3D4E580"));
        Ui.waitUntil("the second device", () -> dialog.isShowing() && "1#变压器".equals(text(dialog, R.id.tvDeviceName)));

        dialog.findViewById(R.id.btnFeedback).performClick();
        assertEquals("101", shadowOf(inspect.get()).getNextStartedActivity().getStringExtra("extra_deviceid"));
    }
}
