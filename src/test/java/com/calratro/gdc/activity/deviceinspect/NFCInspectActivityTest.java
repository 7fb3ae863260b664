package com.calratro.gdc.activity.deviceinspect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.widget.TextView;

import com.calratro.gdc.R;
import com.calratro.gdc.activity.MainActivity;
import com.calratro.gdc.activity.devicerepair.DeviceBindingActivity;
import com.calratro.gdc.testing.AppTestRunner;
import com.calratro.gdc.testing.Ui;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import server.StubServer;

@RunWith(AppTestRunner.class)
public class NFCInspectActivityTest {

    @Before
    public void before() {
        nfcOn();
    }

    /** A device with NFC switched on; the tag beep plays through MediaPlayer. */
    public static void nfcOn() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
    }

    @After
    public void reload() throws Exception {
        StubServer.reload();
    }

    /** The intent Android hands the screen in front when a card with this id (hex) is tapped. */
    public static Intent tap(String hex) {
        byte[] id = new byte[hex.length() / 2];
        for (int i = 0; i < id.length; i++) {
            id[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        Tag tag = ReflectionHelpers.callStaticMethod(Tag.class, "createMockTag",
                ClassParameter.from(byte[].class, id), ClassParameter.from(int[].class, new int[]{1}),
                ClassParameter.from(Bundle[].class, new Bundle[]{new Bundle()}), ClassParameter.from(long.class, 0L));
        return new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag).putExtra(NfcAdapter.EXTRA_ID, id);
    }

    /** Builds the screen the given one started, kept by its controller so that tags can be delivered to it. */
    public static <T extends Activity> ActivityController<T> open(Activity from, Class<T> type) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup();
    }

    /** Waits for a dialog other than the progress one, and returns it. */
    public static Dialog waitForDialog() {
        Ui.waitUntil("a dialog", () -> Ui.dialog() != null && Ui.dialog().isShowing() && !(Ui.dialog() instanceof ProgressDialog));
        return Ui.dialog();
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void normalUploadsThePatrolOfTheTappedCardsDevice() {
        MainActivity main = Ui.signIn();
        main.findViewById(R.id.btnDeviceInspect).performClick();
        ActivityController<NFCInspectActivity> inspect = open(main, NFCInspectActivity.class);
        inspect.newIntent(tap("04A1B2C3D4E580"));
        Dialog dialog = waitForDialog();
        assertEquals("1#变压器", text(dialog, R.id.tvDeviceName));
        assertEquals("SCB11-1000/10", text(dialog, R.id.tvDeviceType));

        dialog.findViewById(R.id.btnNormal).performClick();
        Ui.waitUntil("the save toast", () -> "成功保存！".equals(Ui.toast()));
    }

    @Test
    public void unboundCardSaysSoAndOffersBinding() {
        MainActivity main = Ui.signIn();
        main.findViewById(R.id.btnDeviceInspect).performClick();
        ActivityController<NFCInspectActivity> inspect = open(main, NFCInspectActivity.class);
        inspect.newIntent(tap("0499887766"));
        Dialog dialog = waitForDialog();
        assertEquals("该卡未绑定设备，请先进行设备-卡绑定操作。", text(dialog, R.id.tvDialogMessage));

        dialog.findViewById(R.id.btnConfirm).performClick();
        Ui.next(inspect.get(), DeviceBindingActivity.class);
    }
}
