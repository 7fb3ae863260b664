package com.calratro.gdc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.calratro.gdc.R;
import com.calratro.gdc.activity.allmenu.RulesStandardsActivity;
import com.calratro.gdc.activity.fire.ElectricalFireActivity;
import com.calratro.gdc.activity.fire.FirePowerActivity;
import com.calratro.gdc.testing.AppTestRunner;
import com.calratro.gdc.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The all-apps menu and its fire dialog: modules open or say "暂未开通" by the account's menuOpen flags. */
@RunWith(AppTestRunner.class)
public class IndexMenuAllActivityTest {

    private static IndexMenuAllActivity allApps(String account, String password) {
        MainActivity main = Ui.signIn(account, password);
        main.findViewById(R.id.btnMenuAll).performClick();
        return Ui.next(main, IndexMenuAllActivity.class);
    }

    private static void fireDialog(IndexMenuAllActivity all, int button) {
        all.findViewById(R.id.btnSprinkler).performClick();
        Ui.dialog().findViewById(button).performClick();
    }

    private static void opens(IndexMenuAllActivity all, Class<? extends Activity> screen) {
        Ui.next(all, screen).finish();
    }

    @Test
    public void openModulesStartTheirScreens() {
        IndexMenuAllActivity all = allApps(Ui.ACCOUNT, Ui.PASSWORD);
        all.findViewById(R.id.btnPowerElectric).performClick();
        opens(all, PowerActivity.class);
        all.findViewById(R.id.btnPowersupplyDistribution).performClick();
        opens(all, SupplyDistributionActivity.class);
        fireDialog(all, R.id.btnFireElectricalFire);
        opens(all, ElectricalFireActivity.class);
        fireDialog(all, R.id.btnFirePower);
        opens(all, FirePowerActivity.class);
        all.findViewById(R.id.btnOtherRulesStandards).performClick();
        opens(all, RulesStandardsActivity.class);
    }

    @Test
    public void closedModulesSayNotOpened() {
        // 13900000000 has fire power (0302) closed
        IndexMenuAllActivity all = allApps("13900000000", "654321");
        fireDialog(all, R.id.btnFirePower);
        assertEquals("暂未开通", Ui.toast());
        assertNull(shadowOf(all).getNextStartedActivity());
    }
}
