package com.calratro.gdc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ListView;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.PreferUtil;
import com.calratro.gdc.R;
import com.calratro.gdc.testing.AppTestRunner;
import com.calratro.gdc.testing.Ui;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import server.StubServer;

@RunWith(AppTestRunner.class)
public class MessagesGroupActivityTest {
    @After
    public void resetServer() throws Exception {
        StubServer.reload();
    }

    @Test
    public void aNewMessageCountsAsUnreadUntilItsGroupIsOpened() throws Exception {
        MainActivity main = Ui.signIn();
        main.findViewById(R.id.rbtnMine).performClick();
        Ui.waitUntil("the mine page", () -> main.findViewById(R.id.viewItemMessage) != null);
        main.findViewById(R.id.viewItemMessage).performClick();
        MessagesGroupActivity groups = Ui.next(main, MessagesGroupActivity.class);
        waitLoaded(groups);
        assertEquals(List.of(), Ui.rows(groups));

        // 服务器的消息时间只到秒：过了这一秒再来新消息
        Thread.sleep(1000);
        String token = BFactoryHelper.getBFactory().getBean(PreferUtil.class).getString("token", "");
        try (InputStream in = new URL(StubServer.start() + "/Android/rest/process/bugS?bugId=1001&type=1&userSign=" + token).openStream()) {
            in.readAllBytes();
        }
        ((com.calratro.gdc.widget.ImprovedSwipeLayout) groups.findViewById(R.id.swipeLayout)).autoRefresh();
        waitLoaded(groups);
        assertEquals(List.of("1 报修待办 1#变压器 A相电流 412.5A，超过上限 400A"), Ui.rows(groups));

        shadowOf((ListView) groups.findViewById(R.id.listView)).performItemClick(0);
        MessageShowActivity messages = Ui.next(groups, MessageShowActivity.class);
        waitLoaded(messages);
        assertEquals(List.of("报修：A相电流越上限 1#变压器 A相电流 412.5A，超过上限 400A"), Ui.rows(messages));

        messages.onBackPressed();
        Ui.waitUntil("the messages screen to finish", messages::isFinishing);
        shadowOf(groups).receiveResult(messages.getIntent(), shadowOf(messages).getResultCode(), null);
        waitLoaded(groups);
        assertEquals(List.of("报修待办 1#变压器 A相电流 412.5A，超过上限 400A"), Ui.rows(groups));
    }

    private static void waitLoaded(Activity activity) {
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeLayout);
        Ui.waitUntil("the list loaded", () -> !swipe.isRefreshing());
    }
}
