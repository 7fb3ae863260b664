package com.calratro.gdc.activity.deviceinspect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.calratro.gdc.R;
import com.calratro.gdc.activity.alarm.DeviceArchivesGridActivity;
import com.calratro.gdc.testing.AppTestRunner;
import com.calratro.gdc.testing.Nfc;
import com.calratro.gdc.testing.Ui;
import com.calratro.gdc.vo.commuData.DeviceVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(AppTestRunner.class)
public class DeviceLedgerActivityTest {

    @Test
    public void devicesRunAToZAndTheSideBarJumpsToALetter() {
        DeviceLedgerActivity ledger = Ui.ledger().get();
        List<String> keys = new ArrayList<>();
        for (int i = 0; i < ledger.listView.getCount(); i++) {
            keys.add(((DeviceVO) ledger.listView.getItemAtPosition(i)).getSortKey());
        }
        List<String> sorted = new ArrayList<>(keys);
        sorted.sort(null);
        assertEquals(sorted, keys);
        assertEquals("1#变压器", ((DeviceVO) ledger.listView.getItemAtPosition(0)).getDevice_name());

        // 侧栏 17 个字母：0-9、D F K M X Y、#；按住第 11 个（D）
        float y = 10.5f * ledger.sideBar.getHeight() / 17;
        long now = SystemClock.uptimeMillis();
        ledger.sideBar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        Ui.waitUntil("layout", () -> true);
        assertEquals("地下车库照明", ((DeviceVO) ledger.listView.getItemAtPosition(ledger.listView.getFirstVisiblePosition())).getDevice_name());
    }

    @Test
    public void aTappedCardOpensItsDevicesArchive() {
        ActivityController<DeviceLedgerActivity> ledger = Ui.ledger();
        ledger.newIntent(Nfc.tap("04A1B2C3D4E580"));
        DeviceArchivesGridActivity archive = Ui.next(ledger.get(), DeviceArchivesGridActivity.class);
        assertEquals("04A1B2C3D4E580", archive.getIntent().getStringExtra("extra_data"));
        assertTrue(archive.findViewById(R.id.btnRealTimeMon).isShown());
    }
}
