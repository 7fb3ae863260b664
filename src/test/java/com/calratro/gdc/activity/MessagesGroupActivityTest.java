package com.calratro.gdc.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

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
import java.util.ArrayList;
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
        assertEquals(List.of(), rows(groups));

        // 服务器的消息时间只到秒：过了这一秒再来新消息
        Thread.sleep(1000);
        String token = BFactoryHelper.getBFactory().getBean(PreferUtil.class).getString("token", "");
        try (InputStream in = new URL(StubServer.start() + "/Android/rest/process/bugS?bugId=1001&type=1&userSign=" + token).openStream()) {
            in.readAllBytes();
        }
        ((com.calratro.gdc.widget.ImprovedSwipeLayout) groups.findViewById(R.id.swipeLayout)).autoRefresh();
        waitLoaded(groups);
        assertEquals(List.of("1 报修待办 1#变压器 A相电流 412.5A，超过上限 400A"), rows(groups));

        shadowOf((ListView) groups.findViewById(R.id.listView)).performItemClick(0);
        MessageShowActivity messages = Ui.next(groups, MessageShowActivity.class);
        waitLoaded(messages);
        assertEquals(List.of("报修：A相电流越上限 1#变压器 A相电流 412.5A，超过上限 400A"), rows(messages));

        messages.onBackPressed();
        Ui.waitUntil("the messages screen to finish", messages::isFinishing);
        shadowOf(groups).receiveResult(messages.getIntent(), shadowOf(messages).getResultCode(), null);
        waitLoaded(groups);
        assertEquals(List.of("报修待办 1#变压器 A相电流 412.5A，超过上限 400A"), rows(groups));
    }

    private static void waitLoaded(Activity activity) {
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipeLayout);
        Ui.waitUntil("the list loaded", () -> !swipe.isRefreshing());
    }

    /** Each row's shown texts but its time, joined by spaces. */
    private static List<String> rows(Activity activity) {
        ListView list = activity.findViewById(R.id.listView);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            List<String> texts = new ArrayList<>();
            collect(list.getAdapter().getView(i, null, list), texts);
            out.add(String.join(" ", texts));
        }
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getId() != R.id.tvTime) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
