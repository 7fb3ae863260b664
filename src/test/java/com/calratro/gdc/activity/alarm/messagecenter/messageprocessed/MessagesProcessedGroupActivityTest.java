package com.calratro.gdc.activity.alarm.messagecenter.messageprocessed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.PreferUtil;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.MainActivity;
import com.calratro.gdc.activity.alarm.messagecenter.AlarmCenterActivity;
import com.calratro.gdc.database.MessageProcessedDao;
import com.calratro.gdc.database.vo.MessageProcessedType;
import com.calratro.gdc.testing.AppTestRunner;
import com.calratro.gdc.testing.Ui;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.List;

import server.StubServer;

@RunWith(AppTestRunner.class)
public class MessagesProcessedGroupActivityTest {
    private AlarmCenterActivity center;

    @After
    public void resetServer() throws Exception {
        StubServer.reload();
    }

    @Test
    public void aProcessedAlarmIsListedInItsGroupAndReadOnBack() {
        openCenter();
        ListView alarms = center.findViewById(R.id.listView);
        Ui.waitUntil("the alarms", () -> alarms.getAdapter().getCount() > 0);
        alarms.getChildAt(0).findViewById(R.id.btnProcessed).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((AlertDialog) Ui.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.waitUntil("the alarm to be processed", () -> !Ui.rows(center).get(0).contains("A相电流越上限"));

        MessagesProcessedGroupActivity groups = openGroups();
        Ui.waitUntil("the alarm group with 1 unread", () -> Ui.rows(groups).equals(List.of("1 告警 1#变压器 A相电流 412.5A，超过上限 400A")));
        MessagesProcessedActivity items = openGroup(groups);
        Ui.waitUntil("the processed alarm", () -> Ui.rows(items).size() == 1);
        assertTrue(Ui.rows(items).get(0).startsWith("A相电流越上限 1#变压器 A相电流 412.5A，超过上限 400A"));

        back(groups, items);
        Ui.waitUntil("the group read", () -> Ui.rows(groups).equals(List.of("告警 1#变压器 A相电流 412.5A，超过上限 400A")));
    }

    @Test
    public void clearEmptiesTheGroupWhichThenGoes() {
        MainActivity main = Ui.signIn();
        dao().insert(token(), MessageProcessedType.UPKEEP, "2004", "变压器季度保养", "清扫、紧固、测绝缘", "2025-06-10 09:00:00");
        openCenter(main);
        MessagesProcessedGroupActivity groups = openGroups();
        Ui.waitUntil("the upkeep group", () -> Ui.rows(groups).size() == 1);
        MessagesProcessedActivity items = openGroup(groups);
        Ui.waitUntil("the upkeep item", () -> Ui.rows(items).size() == 1);

        shadowOf(items).clickMenuItem(R.id.action_clear);
        ((AlertDialog) Ui.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.waitUntil("the group emptied", () -> Ui.rows(items).isEmpty());
        back(groups, items);
        Ui.waitUntil("the group gone", () -> Ui.rows(groups).isEmpty());
    }

    @Test
    public void over500ItemsOfAGroupAreCutToTheNewest300() throws Exception {
        MainActivity main = Ui.signIn();
        for (int i = 1; i <= 501; i++) {
            dao().insert(token(), MessageProcessedType.REPAIR, String.valueOf(i), "维修" + i, "内容" + i, "2025-06-10 09:00:00");
            Thread.sleep(1);
        }
        openCenter(main);
        MessagesProcessedGroupActivity groups = openGroups();
        Ui.waitUntil("the repair group", () -> Ui.rows(groups).size() == 1);
        assertTrue(Ui.rows(groups).get(0).endsWith("内容501"));
        MessagesProcessedActivity items = openGroup(groups);
        Ui.waitUntil("the kept items", () -> Ui.rows(items).size() == 300);
        assertTrue(Ui.rows(items).get(0).startsWith("维修501 内容501"));
        assertTrue(Ui.rows(items).get(299).startsWith("维修202 内容202"));
    }

    private void openCenter() {
        openCenter(Ui.signIn());
    }

    private void openCenter(MainActivity main) {
        View card = main.findViewById(R.id.viewFirstAd);
        Ui.waitUntil("the home card", () -> card.isShown() && card.isEnabled());
        card.performClick();
        center = Ui.next(main, AlarmCenterActivity.class);
    }

    private MessagesProcessedGroupActivity openGroups() {
        center.findViewById(R.id.ibtnAlarmRecords).performClick();
        return Ui.next(center, MessagesProcessedGroupActivity.class);
    }

    private MessagesProcessedActivity openGroup(MessagesProcessedGroupActivity groups) {
        shadowOf(list(groups)).performItemClick(0);
        return Ui.next(groups, MessagesProcessedActivity.class);
    }

    /** Presses back on the group's screen and hands its result to the groups screen, as the system does. */
    private static void back(MessagesProcessedGroupActivity groups, MessagesProcessedActivity items) {
        items.onBackPressed();
        Ui.waitUntil("the group screen to finish", items::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(items).getResultCode());
        shadowOf(groups).receiveResult(items.getIntent(), Activity.RESULT_OK, null);
    }

    private static ListView list(Activity activity) {
        return activity.findViewById(R.id.listView);
    }

    private static MessageProcessedDao dao() {
        return BFactoryHelper.getBFactory().getBean(MessageProcessedDao.class);
    }

    private static String token() {
        return BFactoryHelper.getBFactory().getBean(PreferUtil.class).getString("token", "");
    }
}
