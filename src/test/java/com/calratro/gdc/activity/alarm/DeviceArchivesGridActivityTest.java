package com.calratro.gdc.activity.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.calratro.gdc.R;
import com.calratro.gdc.activity.MainActivity;
import com.calratro.gdc.activity.SupplyDistributionActivity;
import com.calratro.gdc.activity.alarm.devicearchives.AlarmRecordActivity;
import com.calratro.gdc.activity.alarm.devicearchives.BasicInfoActivity;
import com.calratro.gdc.activity.alarm.devicearchives.CheckRecordActivity;
import com.calratro.gdc.activity.alarm.devicearchives.DeviceDocActivity;
import com.calratro.gdc.activity.alarm.devicearchives.InstallPositionActivity;
import com.calratro.gdc.activity.alarm.devicearchives.MainPartsActivity;
import com.calratro.gdc.activity.alarm.devicearchives.PatrolRecordActivity;
import com.calratro.gdc.activity.alarm.devicearchives.RepairRecordActivity;
import com.calratro.gdc.activity.alarm.devicearchives.UpkeepRecordActivity;
import com.calratro.gdc.activity.deviceinspect.DeviceLedgerActivity;
import com.calratro.gdc.activity.deviceinspect.RealTimeMonActivity;
import com.calratro.gdc.testing.AppTestRunner;
import com.calratro.gdc.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(AppTestRunner.class)
public class DeviceArchivesGridActivityTest {

    /** NFC 已开、静音的手机上，从首页“设备档案”进入台账，等列表载入 */
    private static ActivityController<DeviceLedgerActivity> ledger() {
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService("audio")).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        MainActivity main = Ui.signIn();
        main.findViewById(R.id.btnDeviceArchives).performClick();
        ActivityController<DeviceLedgerActivity> ledger = Robolectric.buildActivity(DeviceLedgerActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        ListView list = ledger.get().findViewById(R.id.listView);
        Ui.waitUntil("the ledger", () -> list.getCount() > 0);
        return ledger;
    }

    /** 在台账上刷卡（卡号为十六进制），返回打开的档案 */
    private static DeviceArchivesGridActivity tap(String hex) {
        ActivityController<DeviceLedgerActivity> ledger = ledger();
        byte[] id = new byte[hex.length() / 2];
        for (int i = 0; i < id.length; i++) {
            id[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        Tag tag = ReflectionHelpers.callStaticMethod(Tag.class, "createMockTag", ClassParameter.from(byte[].class, id),
                ClassParameter.from(int[].class, new int[]{1}), ClassParameter.from(Bundle[].class, new Bundle[]{new Bundle()}),
                ClassParameter.from(long.class, 0L));
        ledger.newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag).putExtra(NfcAdapter.EXTRA_ID, id));
        return Ui.next(ledger.get(), DeviceArchivesGridActivity.class);
    }

    private static <T extends Activity> T tile(DeviceArchivesGridActivity archive, int title, Class<T> screen) {
        GridView tiles = archive.findViewById(R.id.gridView);
        shadowOf(tiles).performItemClick(shadowOf(tiles).findIndexOfItemContainingText(archive.getString(title)));
        return Ui.next(archive, screen);
    }

    @Test
    public void eachTileOfALedgerDeviceOpensItsScreen() {
        ListView list = ledger().get().findViewById(R.id.listView);
        shadowOf(list).performItemClick(shadowOf(list).findIndexOfItemContainingText("1#变压器"));
        DeviceArchivesGridActivity archive = Ui.next((Activity) list.getContext(), DeviceArchivesGridActivity.class);
        assertEquals(View.GONE, archive.findViewById(R.id.btnRealTimeMon).getVisibility());
        tile(archive, R.string.list_item_alarm_archives_basic_info, BasicInfoActivity.class);
        tile(archive, R.string.list_item_alarm_archives_device_doc, DeviceDocActivity.class);
        tile(archive, R.string.list_item_alarm_archives_main_parts, MainPartsActivity.class);
        tile(archive, R.string.list_item_alarm_archives_repair_record, RepairRecordActivity.class);
        tile(archive, R.string.list_item_alarm_archives_upkeep_record, UpkeepRecordActivity.class);
        tile(archive, R.string.list_item_alarm_archives_check_record, CheckRecordActivity.class);
        tile(archive, R.string.list_item_alarm_archives_patrol_record, PatrolRecordActivity.class);
        tile(archive, R.string.list_item_alarm_archives_alarm_record, AlarmRecordActivity.class);
        tile(archive, R.string.list_item_alarm_archives_install_position, InstallPositionActivity.class);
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
        BasicInfoActivity info = tile(archive, R.string.list_item_alarm_archives_basic_info, BasicInfoActivity.class);
        Ui.waitForText(info, "1#变压器");
    }
}
