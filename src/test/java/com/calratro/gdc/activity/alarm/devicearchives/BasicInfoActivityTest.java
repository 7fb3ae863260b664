package com.calratro.gdc.activity.alarm.devicearchives;

import static org.junit.Assert.assertEquals;

import android.widget.Spinner;

import com.calratro.gdc.R;
import com.calratro.gdc.activity.alarm.DeviceArchivesGridActivity;
import com.calratro.gdc.testing.AppTestRunner;
import com.calratro.gdc.testing.Ui;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import server.StubServer;

@RunWith(AppTestRunner.class)
public class BasicInfoActivityTest {

    @After
    public void resetServer() throws Exception {
        StubServer.reload();
    }

    @Test
    public void showsTheDeviceAndItsNewStateStaysOnTheServer() {
        DeviceArchivesGridActivity archive = Ui.archive("1#变压器");
        BasicInfoActivity info = Ui.tile(archive, R.string.list_item_alarm_archives_basic_info, BasicInfoActivity.class);
        Ui.waitForText(info, "SCB11-1000/10");
        assertEquals("1#变压器", Ui.texts(info).get(Ui.texts(info).indexOf("设备名称") + 1));
        ((Spinner) info.findViewById(R.id.spinnerDeviceState)).setSelection(2);
        Ui.waitUntil("the update", () -> "设备状态更新成功！".equals(Ui.toast()));

        BasicInfoActivity again = Ui.tile(archive, R.string.list_item_alarm_archives_basic_info, BasicInfoActivity.class);
        Ui.waitForText(again, "SCB11-1000/10");
        assertEquals(2, ((Spinner) again.findViewById(R.id.spinnerDeviceState)).getSelectedItemPosition());
    }
}
