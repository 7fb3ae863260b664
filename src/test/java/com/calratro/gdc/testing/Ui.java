package com.calratro.gdc.testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calratro.gdc.R;
import com.calratro.gdc.activity.LoginActivity;
import com.calratro.gdc.activity.MainActivity;
import com.calratro.gdc.activity.SettingsActivity;
import com.calratro.gdc.activity.alarm.DeviceArchivesGridActivity;
import com.calratro.gdc.activity.deviceinspect.DeviceLedgerActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Drives the app's screens as a person does, and reads what they show. */
public final class Ui {
    /** An account of the stand-in server's data (stubs/server/data.json). */
    public static final String ACCOUNT = "13800000000", PASSWORD = "123456";

    private Ui() {
    }

    /** Runs the main looper (its clock moving on) while background threads work, until cond holds. */
    public static void waitUntil(String what, BooleanSupplier cond) {
        long deadline = System.currentTimeMillis() + 20000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown TextViews (buttons too) under the activity's window, in order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Each row of the activity's list (R.id.listView): its visible texts but the time (R.id.tvTime), joined by spaces. */
    public static List<String> rows(Activity activity) {
        ListView list = activity.findViewById(R.id.listView);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            List<String> texts = new ArrayList<>();
            visible(list.getAdapter().getView(i, null, list), texts);
            out.add(String.join(" ", texts));
        }
        return out;
    }

    private static void visible(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getId() != R.id.tvTime) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            visible(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Waits until the activity shows the text somewhere. */
    public static void waitForText(Activity activity, String text) {
        waitUntil("\"" + text + "\" on " + activity.getClass().getSimpleName(),
                () -> String.join("\n", texts(activity)).contains(text));
    }

    /** Clicks the shown text on the activity's window (or the clickable view holding it). */
    public static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull("\"" + text + "\" not shown on " + activity.getClass().getSimpleName(), view);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** The shown text view under view whose text is text, or null. */
    public static View find(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The text of the latest toast, or null. */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The dialog shown last, or null. */
    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for the activity to start another one, and builds that one as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent[] started = new Intent[1];
        waitUntil(expected.getSimpleName() + " started from " + from.getClass().getSimpleName(),
                () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(started[0].getComponent());
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    /** Signs in on the login screen with the given account, and returns the main screen it opens. */
    public static MainActivity signIn(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.account)).setText(account);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.sign_in_button).performClick();
        return next(login, MainActivity.class);
    }

    public static MainActivity signIn() {
        return signIn(ACCOUNT, PASSWORD);
    }

    /** Signs in and opens the settings from the mine tab's "设置". */
    public static SettingsActivity settings() {
        MainActivity main = signIn();
        main.findViewById(R.id.rbtnMine).performClick();
        waitForText(main, "设置");
        main.findViewById(R.id.tvSetting).performClick();
        return next(main, SettingsActivity.class);
    }

    /** On a phone with NFC on, signs in and opens the device ledger from "设备档案"; waits for its list. */
    public static ActivityController<DeviceLedgerActivity> ledger() {
        Nfc.on();
        MainActivity main = signIn();
        main.findViewById(R.id.btnDeviceArchives).performClick();
        ActivityController<DeviceLedgerActivity> ledger = Nfc.open(main, DeviceLedgerActivity.class);
        ListView list = ledger.get().findViewById(R.id.listView);
        waitUntil("the ledger", () -> list.getCount() > 0);
        return ledger;
    }

    /** Opens the archive of the named device from the ledger. */
    public static DeviceArchivesGridActivity archive(String device) {
        DeviceLedgerActivity ledger = ledger().get();
        ListView list = ledger.findViewById(R.id.listView);
        shadowOf(list).performItemClick(shadowOf(list).findIndexOfItemContainingText(device));
        return next(ledger, DeviceArchivesGridActivity.class);
    }

    /** Clicks the archive's tile of this title (a string resource), and returns the screen it opens. */
    public static <T extends Activity> T tile(Activity archive, int title, Class<T> screen) {
        GridView tiles = archive.findViewById(R.id.gridView);
        shadowOf(tiles).performItemClick(shadowOf(tiles).findIndexOfItemContainingText(archive.getString(title)));
        return next(archive, screen);
    }
}
