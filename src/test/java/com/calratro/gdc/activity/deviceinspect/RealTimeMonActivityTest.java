package com.calratro.gdc.activity.deviceinspect;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calratro.gdc.R;
import com.calratro.gdc.testing.AppTestRunner;
import com.calratro.gdc.testing.Nfc;
import com.calratro.gdc.testing.Ui;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import server.StubServer;

@RunWith(AppTestRunner.class)
public class RealTimeMonActivityTest {

    @After
    public void reload() throws Exception {
        StubServer.reload();
    }

    /** The switch icon shown in a point row, or null. */
    private static ImageView shownSwitch(View view) {
        if (view.getId() == R.id.ivSwitchControlled && view.isShown()) {
            return (ImageView) view;
        }
        ImageView found = null;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount() && found == null; i++) {
            found = shownSwitch(((ViewGroup) view).getChildAt(i));
        }
        return found;
    }

    private static boolean shows(View decor, int icon) {
        ImageView view = shownSwitch(decor);
        return view != null && shadowOf(view.getDrawable()).getCreatedFromResId() == icon;
    }

    @Test
    public void showsTheCardsDevicePointsAndSwitchesWithTheOperationPassword() {
        ActivityController<NFCInspectActivity> inspect = Nfc.tapOn(R.id.btnDeviceInspect, NFCInspectActivity.class, "04A1B2C3D4E580");
        Nfc.waitForDialog().findViewById(R.id.btnRealTimeMon).performClick();
        RealTimeMonActivity mon = Ui.next(inspect.get(), RealTimeMonActivity.class);
        Ui.waitForText(mon, "低压总开关");
        assertTrue(Ui.texts(mon).containsAll(Arrays.asList("1#变压器", "A相电流", "412.5")));
        View decor = mon.getWindow().getDecorView();
        assertTrue(shows(decor, R.drawable.icon_switch_open));

        shownSwitch(decor).performClick();
        Dialog passwordDialog = Ui.dialog();
        for (char digit : "888888".toCharArray()) {
            Ui.find(passwordDialog.findViewById(R.id.viewKeyboard), String.valueOf(digit)).performClick();
        }
        Ui.waitUntil("the switch's result", () -> "您的操作已成功。请等待数据更新".equals(Ui.toast()));
        Ui.waitUntil("the switch shown off after the refresh", () -> shows(decor, R.drawable.icon_switch_close));
    }
}
