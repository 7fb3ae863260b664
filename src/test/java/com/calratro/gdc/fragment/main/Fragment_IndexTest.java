package com.calratro.gdc.fragment.main;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calratro.gdc.R;
import com.calratro.gdc.activity.IndexMenuAllActivity;
import com.calratro.gdc.activity.MainActivity;
import com.calratro.gdc.activity.PowerActivity;
import com.calratro.gdc.activity.SupplyDistributionActivity;
import com.calratro.gdc.activity.WebviewActivity;
import com.calratro.gdc.activity.alarm.messagecenter.AlarmCenterActivity;
import com.calratro.gdc.activity.devicefeedback.DeviceFeedbackUploadActivity;
import com.calratro.gdc.activity.deviceinspect.DeviceLedgerActivity;
import com.calratro.gdc.activity.deviceinspect.NFCInspectActivity;
import com.calratro.gdc.activity.devicerepair.NFCDeviceRepairActivity;
import com.calratro.gdc.activity.fire.ElectricalFireActivity;
import com.calratro.gdc.testing.AppTestRunner;
import com.calratro.gdc.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.LocalDateTime;
import java.time.ZoneId;

/** The home tab: banner carousel, ads, the first card, the module buttons. */
@RunWith(AppTestRunner.class)
public class Fragment_IndexTest {

    @Test
    public void bannerCarouselShowsTheServersBannersAndTurns() {
        MainActivity main = Ui.signIn();
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.convenientBanner)).getChildAt(0);
        Ui.waitUntil("two banners", () -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        assertEquals(0, pager.getCurrentItem());
        Ui.waitUntil("the carousel turns", () -> pager.getCurrentItem() == 1);
    }

    @Test
    public void adsListTheServersAds() {
        MainActivity main = Ui.signIn();
        ListView ads = (ListView) main.findViewById(R.id.listViewAd);
        Ui.waitUntil("ads", () -> ads.getCount() == 3);
        ads.setSelection(1);
        Ui.waitForText(main, "设备维保套餐");
        Ui.waitForText(main, "安全用电知识");
    }

    @Test
    public void runningTimeCardCountsFromTheServiceStart() {
        // 13900000000 has no open alarm; the company's service started 2023-03-01 08:00 (data.json)
        MainActivity main = Ui.signIn("13900000000", "654321");
        long start = LocalDateTime.parse("2023-03-01T08:00:00").atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        long days = (System.currentTimeMillis() - start) / (24 * 60 * 60 * 1000L);
        Ui.waitForText(main, "已为您服务\n" + days + "天");
    }

    @Test
    public void runningTimeKeepsItsDaysWhenNoHourIsLeft() {
        long twoDaysAndAQuarterHour = (2 * 24 * 60 + 15) * 60 * 1000L;
        assertEquals("2天0小时15分钟", new Fragment_Index_20170718().formatCountdown(System.currentTimeMillis() - twoDaysAndAQuarterHour));
    }

    @Test
    public void newMessagesCardOpensTheMessageCentre() {
        MainActivity main = Ui.signIn();
        Ui.waitForText(main, "您有新消息了");
        Ui.waitForText(main, "立即查看");
        main.findViewById(R.id.viewFirstAd).performClick();
        Ui.waitForText(Ui.next(main, AlarmCenterActivity.class), "消息中心");
    }

    @Test
    public void moduleButtonsOpenTheirScreens() {
        MainActivity main = Ui.signIn();
        opens(main, R.id.btnPowerManager, PowerActivity.class);
        opens(main, R.id.btnPowerSupplyDistribution, SupplyDistributionActivity.class);
        opens(main, R.id.btnElectricalFire, ElectricalFireActivity.class);
        opens(main, R.id.btnDeviceInspect, NFCInspectActivity.class);
        opens(main, R.id.btnDeviceRepair, NFCDeviceRepairActivity.class);
        opens(main, R.id.btnDeviceArchives, DeviceLedgerActivity.class);
        opens(main, R.id.btnDeviceMaintenance, DeviceFeedbackUploadActivity.class);
        opens(main, R.id.btnDeviceService, WebviewActivity.class);
        opens(main, R.id.btnMenuAll, IndexMenuAllActivity.class);
    }

    private static void opens(MainActivity main, int button, Class<? extends Activity> screen) {
        main.findViewById(button).performClick();
        Ui.next(main, screen).finish();
    }
}
