package com.calratro.gdc.activity.alarm.messagecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.PreferUtil;
import com.android.third.widget.tabLayout.util.v4.FragmentPagerItemAdapter;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.MainActivity;
import com.calratro.gdc.activity.VideoSurveillanceActivity;
import com.calratro.gdc.adapter.list.PageAdapter;
import com.calratro.gdc.testing.AppTestRunner;
import com.calratro.gdc.testing.Ui;
import com.calratro.gdc.widget.ImprovedSwipeLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import server.StubServer;

@RunWith(AppTestRunner.class)
public class AlarmCenterActivityTest {
    private AlarmCenterActivity center;

    @After
    public void resetServer() throws Exception {
        StubServer.reload();
    }

    @Test
    public void processedAlarmLeavesTheList() {
        open(0, "A相电流越上限");
        act(0, R.id.btnProcessed);
        Ui.waitUntil("the processed alarm to go", () -> !rows().contains("[告警]A相电流越上限"));
        swipe().autoRefresh();
        Ui.waitUntil("the refresh", () -> !swipe().isRefreshing());
        assertEquals("[告警]剩余电流报警", rows().get(0));
    }

    @Test
    public void repairMovesTheAlarmToTheRepairTab() {
        open(0, "A相电流越上限");
        act(0, R.id.btnSubmitOverhaul);
        Ui.waitUntil("the alarm to go", () -> !rows().contains("[告警]A相电流越上限"));
        open(1, "报修：A相电流越上限");
    }

    @Test
    public void videoOpensTheDevicesStream() {
        open(0, "A相电流越上限");
        act(0, R.id.btnVideo);
        VideoSurveillanceActivity video = Ui.next(center, VideoSurveillanceActivity.class);
        assertTrue(video.getIntent().getStringExtra("extra_data").endsWith("/video?deviceId=101"));
    }

    @Test
    public void doneTodoLeavesItsTab() {
        open(2, "变压器季度保养");
        act(0, R.id.btnProcessed);
        Ui.waitUntil("the done upkeep to go", () -> !rows().contains("变压器季度保养"));
        assertTrue(rows().contains("风机皮带更换"));
    }

    @Test
    public void pullToRefreshShowsTheServersNewState() throws Exception {
        open(0, "剩余电流报警");
        call("process/bugP?bugId=1002&type=1");
        swipe().autoRefresh();
        Ui.waitUntil("the alarm processed elsewhere to go", () -> !rows().contains("[告警]剩余电流报警"));
    }

    @Test
    public void loadMoreAppendsTheNextPageAndRefreshKeepsTheLoadedPages() {
        open(4, "夏季用电安全提示");
        ListView list = list();
        ((PageAdapter<?>) list.getAdapter()).setPageSize(2);
        swipe().autoRefresh();
        Ui.waitUntil("a first page of 2", () -> rows().equals(List.of("夏季用电安全提示", "系统升级通知")));
        list.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Ui.waitUntil("the second page", () -> rows().size() == 3);
        assertEquals("端午节假期值班安排", rows().get(2));
        swipe().autoRefresh();
        Ui.waitUntil("the refresh", () -> !swipe().isRefreshing());
        assertEquals(3, rows().size());
    }

    /** Signs in, opens the message centre from the home card, shows the tab and waits for the text in its list. */
    private void open(int tab, String text) {
        if (center == null) {
            MainActivity main = Ui.signIn();
            View card = main.findViewById(R.id.viewFirstAd);
            Ui.waitUntil("the home card", () -> card.isShown() && card.isEnabled());
            card.performClick();
            center = Ui.next(main, AlarmCenterActivity.class);
        }
        ((ViewPager) center.findViewById(R.id.viewpager)).setCurrentItem(tab);
        Ui.waitUntil(text + " in tab " + tab, () -> String.join("\n", rows()).contains(text));
    }

    private View page() {
        ViewPager pager = center.findViewById(R.id.viewpager);
        return ((FragmentPagerItemAdapter) pager.getAdapter()).getPage(pager.getCurrentItem()).getView();
    }

    private ImprovedSwipeLayout swipe() {
        return page().findViewById(R.id.swipeLayout);
    }

    private ListView list() {
        return page().findViewById(R.id.listView);
    }

    /** The titles of the current tab's rows. */
    private List<String> rows() {
        List<String> out = new ArrayList<>();
        ListView list = list();
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tvTitle)).getText().toString());
        }
        return out;
    }

    /** Clicks the button in the shown row and confirms the dialog it asks. */
    private void act(int row, int button) {
        ListView list = list();
        ViewGroup item = (ViewGroup) list.getChildAt(row - list.getFirstVisiblePosition());
        item.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        if (Ui.dialog() instanceof AlertDialog && Ui.dialog().isShowing()) {
            ((AlertDialog) Ui.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
    }

    /** Another client's request to the server, as the signed-in user. */
    private static void call(String path) throws Exception {
        String token = BFactoryHelper.getBFactory().getBean(PreferUtil.class).getString("token", "");
        try (InputStream in = new URL(StubServer.start() + "/Android/rest/" + path + "&userSign=" + token).openStream()) {
            in.readAllBytes();
        }
    }
}
