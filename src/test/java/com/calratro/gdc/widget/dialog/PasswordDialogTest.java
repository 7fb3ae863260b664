package com.calratro.gdc.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.calratro.gdc.R;
import com.calratro.gdc.activity.MainActivity;
import com.calratro.gdc.activity.SupplyDistributionActivity;
import com.calratro.gdc.testing.AppTestRunner;
import com.calratro.gdc.testing.Ui;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import server.StubServer;

/** The remote switch of 1#变压器's 低压总开关 (a controllable point) in the supply monitor. */
@RunWith(AppTestRunner.class)
public class PasswordDialogTest {
    private ExpandableListView list;

    @After
    public void resetServer() throws Exception {
        StubServer.reload();
    }

    @Test
    public void rightOperationPasswordSwitchesThePointOff() {
        enter("888888");
        Ui.waitUntil("the success toast", () -> "您的操作已成功。请等待数据更新".equals(Ui.toast()));
        Ui.waitUntil("the switch shown off by the next 10 s poll", () -> switchIcon() == R.drawable.icon_switch_close);
    }

    /** Taps the switch in the monitor and the digits on the dialog's pad. */
    private void enter(String digits) {
        MainActivity main = Ui.signIn();
        main.findViewById(R.id.btnPowerSupplyDistribution).performClick();
        SupplyDistributionActivity supply = Ui.next(main, SupplyDistributionActivity.class);
        list = supply.findViewById(R.id.eListView);
        Ui.waitUntil("1#变压器's switch", () -> list.isGroupExpanded(0) && list.getExpandableListAdapter().getChildrenCount(0) == 5);
        assertEquals(R.drawable.icon_switch_open, switchIcon());
        list.setSelectedChild(0, 4, true);
        Ui.waitUntil("layout", () -> true);
        View name = Ui.find(list, "低压总开关");
        ((View) name.getParent()).findViewById(R.id.ivSwitchControlled).performClick();
        View pad = Ui.dialog().findViewById(R.id.viewKeyboard);
        for (char c : digits.toCharArray()) {
            Ui.find(pad, String.valueOf(c)).performClick();
        }
    }

    private int switchIcon() {
        ImageView icon = list.getExpandableListAdapter().getChildView(0, 4, false, null, list).findViewById(R.id.ivSwitchControlled);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }
}
