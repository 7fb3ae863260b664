package com.calratro.gdc.activity.alarm.devicearchives;


import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.widget.GridView;
import android.widget.ListView;

import com.calratro.gdc.R;
import com.calratro.gdc.activity.MainActivity;
import com.calratro.gdc.activity.alarm.DeviceArchivesGridActivity;
import com.calratro.gdc.activity.deviceinspect.DeviceLedgerActivity;
import com.calratro.gdc.testing.AppTestRunner;
import com.calratro.gdc.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNfcAdapter;

@RunWith(AppTestRunner.class)
public class UpkeepRecordActivityTest {

    /** NFC 已开的手机上从首页“设备档案”进台账，点开 name 的档案，再点 title 格 */
    private static <T extends Activity> T open(String name, int title, Class<T> screen) {
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
        MainActivity main = Ui.signIn();
        main.findViewById(R.id.btnDeviceArchives).performClick();
        DeviceLedgerActivity ledger = Ui.next(main, DeviceLedgerActivity.class);
        ListView list = ledger.findViewById(R.id.listView);
        Ui.waitUntil("the ledger", () -> list.getCount() > 0);
        shadowOf(list).performItemClick(shadowOf(list).findIndexOfItemContainingText(name));
        DeviceArchivesGridActivity archive = Ui.next(ledger, DeviceArchivesGridActivity.class);
        GridView tiles = archive.findViewById(R.id.gridView);
        shadowOf(tiles).performItemClick(shadowOf(tiles).findIndexOfItemContainingText(archive.getString(title)));
        return Ui.next(archive, screen);
    }

    @Test
    public void listsTheDevicesUpkeeps() {
        UpkeepRecordActivity records = open("1#变压器", R.string.list_item_alarm_archives_upkeep_record, UpkeepRecordActivity.class);
        Ui.waitForText(records, "变压器季度保养");
        Ui.waitForText(records, "清扫、紧固、测绝缘");
    }
}
