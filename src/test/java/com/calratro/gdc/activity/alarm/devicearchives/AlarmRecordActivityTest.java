package com.calratro.gdc.activity.alarm.devicearchives;

import android.widget.ListView;

import com.calratro.gdc.R;
import com.calratro.gdc.activity.alarm.AlarmGraphScreenActivity;
import com.calratro.gdc.testing.AppTestRunner;
import com.calratro.gdc.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class AlarmRecordActivityTest {

    @Test
    public void listsTheDevicesAlarmsWhoseCurveAndPositionOpen() {
        AlarmRecordActivity records = Ui.tile(Ui.archive("1#变压器"), R.string.list_item_alarm_archives_alarm_record, AlarmRecordActivity.class);
        ListView list = records.findViewById(R.id.listView);
        Ui.waitForText(records, "[告警]A相电流越上限");
        Ui.waitForText(records, "[预警]负载率偏高");
        list.getChildAt(0).findViewById(R.id.btnGraph).performClick();
        Ui.next(records, AlarmGraphScreenActivity.class);
        list.getChildAt(0).findViewById(R.id.btnPosition).performClick();
        Ui.waitForText(Ui.next(records, InstallPositionActivity.class), "地下车库 高压配电房");
    }
}
