package com.calratro.gdc.activity.alarm.devicearchives;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import com.calratro.gdc.R;
import com.calratro.gdc.activity.MainActivity;
import com.calratro.gdc.activity.alarm.DeviceArchivesGridActivity;
import com.calratro.gdc.activity.deviceinspect.DeviceLedgerActivity;
import com.calratro.gdc.widget.ImprovedSwipeLayout;
import com.calratro.gdc.testing.AppTestRunner;
import com.calratro.gdc.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNfcAdapter;

@RunWith(AppTestRunner.class)
public class PatrolRecordActivityTest {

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
    public void showsTheLatestTenPatrolsThenLoadsTheRestAtTheEnd() {
        PatrolRecordActivity records = open("灭火器箱 A-03", R.string.list_item_alarm_archives_patrol_record, PatrolRecordActivity.class);
        ListView list = records.findViewById(R.id.listView);
        Ui.waitUntil("the latest ten", () -> list.getCount() == 10);
        Ui.waitForText(records, "赵敏");
        list.setSelection(9);
        Ui.waitUntil("layout", () -> true);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Ui.waitUntil("all eleven", () -> list.getCount() == 11);
        ((ImprovedSwipeLayout) records.findViewById(R.id.swipeLayout)).autoRefresh();
        Ui.waitUntil("the refresh", () -> !((ImprovedSwipeLayout) records.findViewById(R.id.swipeLayout)).isRefreshing());
        assertEquals(11, list.getCount());
    }
}
