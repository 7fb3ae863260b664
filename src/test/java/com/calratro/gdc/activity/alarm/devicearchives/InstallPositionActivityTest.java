package com.calratro.gdc.activity.alarm.devicearchives;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;
import android.widget.ListView;

import com.calratro.gdc.R;
import com.calratro.gdc.activity.alarm.DeviceArchivesGridActivity;
import com.calratro.gdc.activity.alarm.devicearchives.amp.NavigationByAmapActivity;
import com.calratro.gdc.activity.alarm.devicearchives.baidu.BaiduBusRouteActivity;
import com.calratro.gdc.activity.alarm.devicearchives.baidu.util.IflyTtsController;
import com.calratro.gdc.testing.AppTestRunner;
import com.calratro.gdc.testing.Ui;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class InstallPositionActivityTest {

    @After
    public void defaultLocation() {
        System.clearProperty("gdc.location.lat");
        System.clearProperty("gdc.location.lng");
    }

    @Test
    public void routesToTheDeviceTransitDetailsAndSpokenNavigation() {
        // 人在设备西南约 300 米处
        System.setProperty("gdc.location.lat", "31.2290");
        System.setProperty("gdc.location.lng", "121.4720");
        InstallPositionActivity map = Ui.tile(Ui.archive("1#变压器"), R.string.list_item_alarm_archives_install_position, InstallPositionActivity.class);
        Ui.waitForText(map, "地下车库 高压配电房");
        Ui.waitForText(map, "向北步行158米");
        Ui.waitForText(map, "向北驾车158米");

        Ui.click(map, map.getString(R.string.tab_menu_position_bus));
        ListView transit = map.findViewById(R.id.listView);
        Ui.waitUntil("the transit plans", () -> transit.getCount() > 0);
        shadowOf(transit).performItemClick(0);
        BaiduBusRouteActivity details = Ui.next(map, BaiduBusRouteActivity.class);
        Ui.waitForText(details, "向北乘车158米");

        map.findViewById(R.id.fabNavigation).performClick();
        NavigationByAmapActivity navigation = Ui.next(map, NavigationByAmapActivity.class);
        Ui.waitUntil("the spoken start", () -> IflyTtsController.instance.isSpeaking());
        Ui.waitForText(navigation, "步行 4 km/h");
    }

    @Test
    public void aDeviceWithoutAPositionSaysSo() {
        DeviceArchivesGridActivity archive = Ui.archive("应急照明配电箱");
        GridView tiles = archive.findViewById(R.id.gridView);
        shadowOf(tiles).performItemClick(shadowOf(tiles).findIndexOfItemContainingText(archive.getString(R.string.list_item_alarm_archives_install_position)));
        Ui.waitUntil("the message", () -> "无位置信息！".equals(Ui.toast()));
        assertNull(shadowOf(archive).getNextStartedActivity());
    }
}
