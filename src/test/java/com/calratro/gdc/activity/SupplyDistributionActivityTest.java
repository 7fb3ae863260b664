package com.calratro.gdc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.calratro.gdc.R;
import com.calratro.gdc.activity.alarm.DeviceArchivesGridActivity;
import com.calratro.gdc.adapter.list.PageAdapter;
import com.calratro.gdc.testing.AppTestRunner;
import com.calratro.gdc.testing.Ui;
import com.calratro.gdc.widget.ImprovedSwipeLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StubServer;

@RunWith(AppTestRunner.class)
public class SupplyDistributionActivityTest {
    private SupplyDistributionActivity supply;

    @After
    public void resetServer() throws Exception {
        StubServer.reload();
    }

    @Test
    public void monitorListsTheDevicesAndATapOpensAnotherOnesPoints() {
        ExpandableListView list = monitor();
        assertEquals(Arrays.asList("1#变压器", "2#低压进线柜", "应急照明配电箱"), groups(list));
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1));
        list.setSelection(flat);
        Ui.waitUntil("layout", () -> true);
        list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, 0);
        Ui.waitUntil("the 2nd device's points", () -> Ui.texts(supply).contains("进线电流") && Ui.texts(supply).contains("286.0"));
        assertFalse(list.isGroupExpanded(0));
    }

    @Test
    public void orgFilterNarrowsTheMonitor() {
        ExpandableListView list = monitor();
        Ui.waitUntil("the filter bar", () -> Ui.texts(supply).contains("配电室"));
        Ui.click(supply, "配电室");
        Ui.waitForText(supply, "物业一部");
        ListView options = (ListView) Ui.find(supply.getWindow().getDecorView(), "物业一部").getParent();
        shadowOf(options).performItemClick(2);
        Ui.waitUntil("the devices of 物业一部 only", () -> groups(list).equals(Arrays.asList("2#低压进线柜")));
    }

    @Test
    public void alarmsLoadMoreAPageAtATimeAndPullToRefreshKeepsThePagesLoaded() {
        open();
        Ui.click(supply, "安全告警");
        ListView list = supply.findViewById(R.id.listView);
        Ui.waitUntil("the alarms", () -> list.getAdapter().getCount() == 4);
        ((PageAdapter<?>) list.getAdapter()).setPageSize(1);
        ImprovedSwipeLayout swipe = (ImprovedSwipeLayout) list.getParent();
        swipe.autoRefresh();
        Ui.waitUntil("a 1st page of an alarm and a warning", () -> rows(list).equals(Arrays.asList("[告警]A相电流越上限", "[预警]负载率偏高")));
        list.setSelection(1);
        Ui.waitUntil("layout", () -> true);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Ui.waitUntil("the 2nd page appended", () -> rows(list).equals(Arrays.asList("[告警]A相电流越上限", "[预警]负载率偏高", "[告警]设备离线", "[预警]进线电压偏低")));
        swipe.autoRefresh();
        Ui.waitUntil("both pages, newest first", () -> rows(list).equals(Arrays.asList("[告警]A相电流越上限", "[告警]设备离线", "[预警]负载率偏高", "[预警]进线电压偏低")));
    }

    @Test
    public void aRepairReminderMarkedDoneLeavesTheList() {
        open();
        supply.findViewById(R.id.rbtnDevice).performClick();
        Ui.waitForText(supply, "变压器风扇异响");
        assertEquals("1", after("待检修"));
        assertEquals("变压器季度保养", after("待保养", 2));
        View row = Ui.find(supply.getWindow().getDecorView(), "变压器风扇异响");
        while (row.findViewById(R.id.btnProcessed) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.btnProcessed).performClick();
        ((AlertDialog) Ui.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.waitUntil("the done repair to go", () -> !Ui.texts(supply).contains("变压器风扇异响") && Ui.texts(supply).contains("待检修"));
        assertEquals("0", after("待检修"));
    }

    @Test
    public void deviceListHasLetterSectionsNarrowsAsYouTypeAndOpensTheArchives() {
        open();
        supply.findViewById(R.id.rbtnDevice).performClick();
        Ui.waitForText(supply, "设备列表");
        Ui.click(supply, "设备列表");
        ListView list = supply.findViewById(R.id.country_lvcountry);
        Ui.waitUntil("the devices", () -> list.getAdapter().getCount() == 3);
        assertEquals(Arrays.asList("1 1#变压器", "2 2#低压进线柜", "Y 应急照明配电箱"), names(list));
        assertTrue(supply.findViewById(R.id.sidrbar).isShown());
        TextView search = supply.findViewById(R.id.filter_edit);
        search.setText("2#");
        assertEquals(Arrays.asList("2 2#低压进线柜"), names(list));
        search.setText("yingji");
        assertEquals(Arrays.asList("Y 应急照明配电箱"), names(list));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Ui.waitForText(Ui.next(supply, DeviceArchivesGridActivity.class), "应急照明配电箱");
    }

    private void open() {
        MainActivity main = Ui.signIn();
        main.findViewById(R.id.btnPowerSupplyDistribution).performClick();
        supply = Ui.next(main, SupplyDistributionActivity.class);
    }

    private ExpandableListView monitor() {
        open();
        ExpandableListView list = supply.findViewById(R.id.eListView);
        Ui.waitUntil("the 1st device open with its points", () -> list.isGroupExpanded(0) && Ui.texts(supply).contains("412.5"));
        return list;
    }

    /** The shown text n places after the first shown text equal to label. */
    private String after(String label, int... n) {
        List<String> texts = Ui.texts(supply);
        return texts.get(texts.indexOf(label) + (n.length > 0 ? n[0] : 1));
    }


    private static List<String> groups(ExpandableListView list) {
        List<String> out = new ArrayList<>();
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            out.add(((TextView) adapter.getGroupView(i, false, null, list).findViewById(R.id.tv_device_name)).getText().toString());
        }
        return out;
    }

    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tvTitle)).getText().toString());
        }
        return out;
    }

    /** Each row's section letter (when it heads a section) and device name. */
    private static List<String> names(ListView list) {
        Ui.waitUntil("", () -> true);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView catalog = row.findViewById(R.id.catalog);
            out.add((catalog.getVisibility() == View.VISIBLE ? catalog.getText() + " " : "") + ((TextView) row.findViewById(R.id.title)).getText());
        }
        return out;
    }
}
