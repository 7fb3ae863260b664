package com.calratro.gdc.service.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.PreferUtil;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.MainActivity;
import com.calratro.gdc.activity.alarm.messagecenter.AlarmCenterActivity;
import com.calratro.gdc.testing.AppTestRunner;
import com.calratro.gdc.testing.Ui;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;

import cn.jpush.android.api.JPushInterface;
import server.StubServer;

@RunWith(AppTestRunner.class)
public class JPushReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void resetServer() throws Exception {
        StubServer.reload();
    }

    @Test
    public void aPushIsNotifiedWithTheRingtoneAndOpensTheCentreOnItsTab() throws Exception {
        Ui.signIn();
        Settings.System.putString(app.getContentResolver(), Settings.System.NOTIFICATION_SOUND, "content://media/internal/audio/media/7");
        push("{\"title\":\"系统通知\",\"content\":\"今晚配电房停电检修\",\"time\":" + System.currentTimeMillis() + ",\"type\":105}");

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("今晚配电房停电检修", shadowOf(notification).getContentText());
        assertEquals(Uri.parse("content://media/internal/audio/media/7"), notification.sound);

        notification.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        AlarmCenterActivity center = Robolectric.buildActivity(AlarmCenterActivity.class, opened).setup().get();
        assertEquals(4, ((ViewPager) center.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void aPushRefreshesTheOpenTab() throws Exception {
        MainActivity main = Ui.signIn();
        View card = main.findViewById(R.id.viewFirstAd);
        Ui.waitUntil("the home card", () -> card.isShown() && card.isEnabled());
        card.performClick();
        AlarmCenterActivity center = Ui.next(main, AlarmCenterActivity.class);
        ListView alarms = center.findViewById(R.id.listView);
        Ui.waitUntil("the alarms", () -> firstTitle(alarms).equals("[告警]A相电流越上限"));

        String token = BFactoryHelper.getBFactory().getBean(PreferUtil.class).getString("token", "");
        try (InputStream in = new URL(StubServer.start() + "/Android/rest/process/bugP?bugId=1001&type=1&userSign=" + token).openStream()) {
            in.readAllBytes();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[告警]A相电流越上限", firstTitle(alarms));
        push("[{\"title\":\"A相电流越上限\",\"content\":\"1#变压器 A相电流越上限\",\"time\":" + System.currentTimeMillis() + ",\"type\":101}]");
        Ui.waitUntil("the alarm tab refreshed", () -> firstTitle(alarms).equals("[告警]剩余电流报警"));
        assertTrue(Ui.texts(center).contains("[告警]剩余电流报警"));
    }

    /** A custom message as the push service hands it to the app. */
    private void push(String message) {
        Intent intent = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        intent.addCategory(app.getPackageName());
        intent.putExtra(JPushInterface.EXTRA_MESSAGE, message);
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String firstTitle(ListView list) {
        return list.getAdapter().getCount() == 0 ? ""
                : ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvTitle)).getText().toString();
    }
}
