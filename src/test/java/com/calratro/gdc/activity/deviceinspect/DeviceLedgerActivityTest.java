package com.calratro.gdc.activity.deviceinspect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.calratro.gdc.R;
import com.calratro.gdc.activity.MainActivity;
import com.calratro.gdc.activity.alarm.DeviceArchivesGridActivity;
import com.calratro.gdc.testing.AppTestRunner;
import com.calratro.gdc.testing.Ui;
import com.calratro.gdc.vo.commuData.DeviceVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;

@RunWith(AppTestRunner.class)
public class DeviceLedgerActivityTest {

    /** 手机 NFC 已开、静音（不响提示音），从首页“设备档案”进入台账，等列表载入 */
    private static ActivityController<DeviceLedgerActivity> ledger() {
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService("audio")).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        MainActivity main = Ui.signIn();
        main.findViewById(R.id.btnDeviceArchives).performClick();
        ActivityController<DeviceLedgerActivity> ledger = Robolectric.buildActivity(DeviceLedgerActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        Ui.waitUntil("the ledger", () -> ledger.get().listView.getCount() > 0);
        return ledger;
    }

    /** Android 交给前台界面的刷卡 Intent */
    private static Intent tap(String hex) {
        byte[] id = new byte[hex.length() / 2];
        for (int i = 0; i < id.length; i++) {
            id[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        Tag tag = ReflectionHelpers.callStaticMethod(Tag.class, "createMockTag", ClassParameter.from(byte[].class, id),
                ClassParameter.from(int[].class, new int[]{1}), ClassParameter.from(Bundle[].class, new Bundle[]{new Bundle()}),
                ClassParameter.from(long.class, 0L));
        return new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag).putExtra(NfcAdapter.EXTRA_ID, id);
    }

    @Test
    public void devicesRunAToZAndTheSideBarJumpsToALetter() {
        DeviceLedgerActivity ledger = ledger().get();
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
        ActivityController<DeviceLedgerActivity> ledger = ledger();
        ledger.newIntent(tap("04A1B2C3D4E580"));
        DeviceArchivesGridActivity archive = Ui.next(ledger.get(), DeviceArchivesGridActivity.class);
        assertEquals("04A1B2C3D4E580", archive.getIntent().getStringExtra("extra_data"));
        assertTrue(archive.findViewById(R.id.btnRealTimeMon).isShown());
    }
}
