package com.calratro.gdc.activity.devicerepair;

import static com.calratro.gdc.testing.Nfc.text;
import static com.calratro.gdc.testing.Nfc.waitForDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import com.calratro.gdc.R;
import com.calratro.gdc.activity.devicefeedback.DeviceFeedbackUploadActivity;
import com.calratro.gdc.testing.AppTestRunner;
import com.calratro.gdc.testing.Nfc;
import com.calratro.gdc.testing.Ui;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import server.StubServer;

@RunWith(AppTestRunner.class)
public class NFCDeviceRepairActivityTest {

    @After
    public void reload() throws Exception {
        StubServer.reload();
    }

    @Test
    public void tappedCardOpensTheRecordUploadOfTheChosenType() {
        ActivityController<NFCDeviceRepairActivity> repair = Nfc.tapOn(R.id.btnDeviceRepair, NFCDeviceRepairActivity.class, "04C1D2E3F4A580");
        Dialog dialog = waitForDialog();
        assertEquals("1号楼电气火灾监控器", text(dialog, R.id.tvDeviceName));

        dialog.findViewById(R.id.btnUpkeep).performClick();
        DeviceFeedbackUploadActivity upload = Ui.next(repair.get(), DeviceFeedbackUploadActivity.class);
        assertTrue(Ui.texts(upload).containsAll(Arrays.asList("设备保养", "保养记录：")));
        ((TextView) upload.findViewById(R.id.etSuggest)).setText("清扫柜内积尘，紧固接线端子");
        upload.findViewById(R.id.btnConfirm).performClick();
        Ui.waitUntil("the save toast", () -> "成功保存！".equals(Ui.toast()));
        assertTrue(upload.isFinishing());
    }

    @Test
    public void recordGoesToTheLatestTappedCardsDevice() {
        ActivityController<NFCDeviceRepairActivity> repair = Nfc.tapOn(R.id.btnDeviceRepair, NFCDeviceRepairActivity.class, "04A1B2C3D4E580");
        Dialog dialog = waitForDialog();
        dialog.dismiss();
        repair.newIntent(Nfc.tap("04C1D2E3F4A580"));
        Ui.waitUntil("the second device", () -> dialog.isShowing() && "1号楼电气火灾监控器".equals(text(dialog, R.id.tvDeviceName)));

        dialog.findViewById(R.id.btnRepair).performClick();
        assertEquals("301", shadowOf(repair.get()).getNextStartedActivity().getStringExtra("extra_deviceid"));
    }
}
