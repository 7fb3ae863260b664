package com.calratro.gdc.activity.alarm.devicearchives;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.AbsListView;
import android.widget.ListView;

import com.calratro.gdc.R;
import com.calratro.gdc.widget.ImprovedSwipeLayout;
import com.calratro.gdc.testing.AppTestRunner;
import com.calratro.gdc.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class PatrolRecordActivityTest {

    @Test
    public void showsTheLatestTenPatrolsThenLoadsTheRestAtTheEnd() {
        PatrolRecordActivity records = Ui.tile(Ui.archive("灭火器箱 A-03"), R.string.list_item_alarm_archives_patrol_record, PatrolRecordActivity.class);
        ListView list = records.findViewById(R.id.listView);
        Ui.waitUntil("the latest ten", () -> list.getCount() == 10);
        Ui.waitForText(records, "赵敏");
        list.setSelection(9);
        Ui.waitUntil("layout", () -> true);
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        Ui.waitUntil("all eleven", () -> list.getCount() == 11);
        ((ImprovedSwipeLayout) records.findViewById(R.id.swipeLayout)).autoRefresh();
        Ui.waitUntil("the refresh", () -> !((ImprovedSwipeLayout) records.findViewById(R.id.swipeLayout)).isRefreshing());
        assertEquals(11, list.getCount());
    }
}
