package com.calratro.gdc.activity.alarm.devicearchives;

import com.calratro.gdc.R;
import com.calratro.gdc.testing.AppTestRunner;
import com.calratro.gdc.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class MainPartsActivityTest {

    @Test
    public void listsTheDevicesParts() {
        MainPartsActivity parts = Ui.tile(Ui.archive("1#变压器"), R.string.list_item_alarm_archives_main_parts, MainPartsActivity.class);
        Ui.waitForText(parts, "冷却风扇");
        Ui.waitForText(parts, "温控器");
    }
}
