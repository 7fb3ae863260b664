package com.calratro.gdc.activity.alarm.devicearchives;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.calratro.gdc.R;
import com.calratro.gdc.activity.MainActivity;
import com.calratro.gdc.activity.alarm.DeviceArchivesGridActivity;
import com.calratro.gdc.activity.deviceinspect.DeviceLedgerActivity;
import com.calratro.gdc.testing.AppTestRunner;
import com.calratro.gdc.testing.Ui;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNfcAdapter;

import server.StubServer;

@RunWith(AppTestRunner.class)
public class BasicInfoActivityTest {
    private DeviceArchivesGridActivity archive;

    @After
    public void resetServer() throws Exception {
        StubServer.reload();
    }

    /** NFC 已开的手机上从首页“设备档案”进台账，点开 name 的档案 */
    private void archive(String name) {
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
        MainActivity main = Ui.signIn();
        main.findViewById(R.id.btnDeviceArchives).performClick();
        DeviceLedgerActivity ledger = Ui.next(main, DeviceLedgerActivity.class);
        ListView list = ledger.findViewById(R.id.listView);
        Ui.waitUntil("the ledger", () -> list.getCount() > 0);
        shadowOf(list).performItemClick(shadowOf(list).findIndexOfItemContainingText(name));
        archive = Ui.next(ledger, DeviceArchivesGridActivity.class);
    }

    private <T extends Activity> T tile(int title, Class<T> screen) {
        GridView tiles = archive.findViewById(R.id.gridView);
        shadowOf(tiles).performItemClick(shadowOf(tiles).findIndexOfItemContainingText(archive.getString(title)));
        return Ui.next(archive, screen);
    }

    @Test
    public void showsTheDeviceAndItsNewStateStaysOnTheServer() {
        archive("1#变压器");
        BasicInfoActivity info = tile(R.string.list_item_alarm_archives_basic_info, BasicInfoActivity.class);
        Ui.waitForText(info, "SCB11-1000/10");
        assertEquals("1#变压器", Ui.texts(info).get(Ui.texts(info).indexOf("设备名称") + 1));
        ((Spinner) info.findViewById(R.id.spinnerDeviceState)).setSelection(2);
        Ui.waitUntil("the update", () -> "设备状态更新成功！".equals(Ui.toast()));

        BasicInfoActivity again = tile(R.string.list_item_alarm_archives_basic_info, BasicInfoActivity.class);
        Ui.waitForText(again, "SCB11-1000/10");
        assertEquals(2, ((Spinner) again.findViewById(R.id.spinnerDeviceState)).getSelectedItemPosition());
    }
}
