package com.calratro.gdc.testing;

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

import com.calratro.gdc.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNfcAdapter;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** The phone's NFC: switched on, cards tapped on the screens that read them, and the dialogs they answer with. */
public final class Nfc {
    private Nfc() {
    }

    /** A device with NFC switched on; the tag beep plays through MediaPlayer. */
    public static void on() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        ShadowNfcAdapter.setNfcHardwareExists(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(RuntimeEnvironment.getApplication())).setEnabled(true);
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

    /** With NFC on, signs in, opens the screen behind the main screen's button, and taps the card (hex) there. */
    public static <T extends Activity> ActivityController<T> tapOn(int button, Class<T> screen, String hex) {
        on();
        MainActivity main = Ui.signIn();
        main.findViewById(button).performClick();
        ActivityController<T> reader = open(main, screen);
        reader.newIntent(tap(hex));
        return reader;
    }

    /** Waits for a dialog other than the progress one, and returns it. */
    public static Dialog waitForDialog() {
        Ui.waitUntil("a dialog", () -> Ui.dialog() != null && Ui.dialog().isShowing() && !(Ui.dialog() instanceof ProgressDialog));
        return Ui.dialog();
    }

    /** The text of the dialog's text view with this id. */
    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
