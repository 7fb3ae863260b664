package com.calratro.gdc.activity.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.calratro.gdc.R;
import com.calratro.gdc.activity.MainActivity;
import com.calratro.gdc.activity.SupplyDistributionActivity;
import com.calratro.gdc.activity.alarm.devicearchives.BasicInfoActivity;
import com.calratro.gdc.activity.deviceinspect.DeviceLedgerActivity;
import com.calratro.gdc.activity.deviceinspect.RealTimeMonActivity;
import com.calratro.gdc.testing.AppTestRunner;
import com.calratro.gdc.testing.Nfc;
import com.calratro.gdc.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowView;

@RunWith(AppTestRunner.class)
public class DeviceArchivesGridActivityTest {

    /** 在台账上刷卡（卡号为十六进制），返回打开的档案 */
    private static DeviceArchivesGridActivity tap(String hex) {
        ActivityController<DeviceLedgerActivity> ledger = Ui.ledger();
        ledger.newIntent(Nfc.tap(hex));
        return Ui.next(ledger.get(), DeviceArchivesGridActivity.class);
    }

    @Test
    public void realTimeOfACardWhoseSystemIsInstalledOpensMonitoring() {
        DeviceArchivesGridActivity archive = tap("04A1B2C3D4E580");
        archive.findViewById(R.id.btnRealTimeMon).performClick();
        Intent[] started = new Intent[1];
        Ui.waitUntil("real-time monitoring", () -> (started[0] = shadowOf(archive).getNextStartedActivity()) != null);
        assertEquals(RealTimeMonActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("04A1B2C3D4E580", started[0].getStringExtra("extra_data"));
    }

    @Test
    public void realTimeOfACardWithoutTheSystemSaysSo() {
        DeviceArchivesGridActivity archive = tap("04E1F2A3B4C580");
        archive.findViewById(R.id.btnRealTimeMon).performClick();
        Ui.waitUntil("the not-installed dialog", () -> Ui.dialog() != null && ShadowView.innerText(Ui.dialog().getWindow().getDecorView()).contains("400-555-0100"));
        assertNull(shadowOf(archive).getNextStartedActivity());
    }

    @Test
    public void archivesButtonOfAnAlarmOpensAWorkingArchive() {
        MainActivity main = Ui.signIn();
        main.findViewById(R.id.btnPowerSupplyDistribution).performClick();
        SupplyDistributionActivity supply = Ui.next(main, SupplyDistributionActivity.class);
        Ui.waitForText(supply, "安全告警");
        Ui.click(supply, "安全告警");
        ListView alarms = supply.findViewById(R.id.listView);
        Ui.waitUntil("the alarms", () -> alarms.getCount() > 0);
        alarms.getChildAt(0).findViewById(R.id.btnArchives).performClick();
        DeviceArchivesGridActivity archive = Ui.next(supply, DeviceArchivesGridActivity.class);
        BasicInfoActivity info = Ui.tile(archive, R.string.list_item_alarm_archives_basic_info, BasicInfoActivity.class);
        Ui.waitForText(info, "1#变压器");
    }
}
