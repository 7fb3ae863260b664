package com.calratro.gdc.activity.alarm.devicearchives;

import com.calratro.gdc.R;
import com.calratro.gdc.testing.AppTestRunner;
import com.calratro.gdc.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class UpkeepRecordActivityTest {

    @Test
    public void listsTheDevicesUpkeeps() {
        UpkeepRecordActivity records = Ui.tile(Ui.archive("1#变压器"), R.string.list_item_alarm_archives_upkeep_record, UpkeepRecordActivity.class);
        Ui.waitForText(records, "变压器季度保养");
        Ui.waitForText(records, "清扫、紧固、测绝缘");
    }
}
