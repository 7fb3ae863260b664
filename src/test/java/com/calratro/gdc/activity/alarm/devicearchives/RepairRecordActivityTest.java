package com.calratro.gdc.activity.alarm.devicearchives;

import com.calratro.gdc.R;
import com.calratro.gdc.testing.AppTestRunner;
import com.calratro.gdc.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class RepairRecordActivityTest {

    @Test
    public void listsTheDevicesRepairs() {
        RepairRecordActivity records = Ui.tile(Ui.archive("1#变压器"), R.string.list_item_alarm_archives_repair_record, RepairRecordActivity.class);
        Ui.waitForText(records, "变压器风扇异响");
        Ui.waitForText(records, "1#变压器 2 号冷却风扇运行异响，需检修");
    }
}
