package com.calratro.gdc.activity.alarm.devicearchives;

import com.calratro.gdc.R;
import com.calratro.gdc.testing.AppTestRunner;
import com.calratro.gdc.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class CheckRecordActivityTest {

    @Test
    public void listsTheDevicesChecks() {
        CheckRecordActivity records = Ui.tile(Ui.archive("灭火器箱 A-03"), R.string.list_item_alarm_archives_check_record, CheckRecordActivity.class);
        Ui.waitForText(records, "灭火器压力检查");
        Ui.waitForText(records, "检查压力表指针、瓶体及喷管");
    }
}
