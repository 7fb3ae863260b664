package com.calratro.gdc.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.PreferUtil;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.MainActivity;
import com.calratro.gdc.testing.AppTestRunner;
import com.calratro.gdc.testing.Ui;
import com.calratro.gdc.util.constants.ApiUrls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

/** The report tab (day and month reports) and the portal tab of the main screen. */
@RunWith(AppTestRunner.class)
public class Fragment_WebviewTest {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    private static WebView page(MainActivity main) {
        return (WebView) main.findViewById(R.id.wvContent);
    }

    /** Waits until the tab's page is the report the server names for that date. */
    private static void waitForReport(MainActivity main, String date) {
        Ui.waitUntil("report of " + date, () -> page(main) != null && String.valueOf(page(main).getUrl())
                .endsWith("/report?userSign=10001&date=" + date));
    }

    private static MainActivity reportTab() {
        MainActivity main = Ui.signIn();
        main.findViewById(R.id.rbtnReportInfo).performClick();
        waitForReport(main, LocalDate.now().format(DAY));
        return main;
    }

    @Test
    public void dayReportFollowsTheDateBarAndTheCalendar() {
        MainActivity main = reportTab();
        LocalDate yesterday = LocalDate.now().minusDays(1);
        main.findViewById(R.id.ivPreDate).performClick();
        waitForReport(main, yesterday.format(DAY));
        Ui.waitForText(main, yesterday.format(DateTimeFormatter.ofPattern("MM/dd")));

        ((ViewGroup) main.findViewById(R.id.dvQueryDate)).getChildAt(0).performClick();
        GridView days = (GridView) main.getDatePopView().findViewById(R.id.gridview);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (int i = 0; i < days.getChildCount(); i++) {
            TextView day = (TextView) days.getChildAt(i).findViewById(R.id.tvtext);
            if ("1".equals(day.getText().toString())) {
                day.performClick();
                break;
            }
        }
        waitForReport(main, LocalDate.now().withDayOfMonth(1).format(DAY));
    }

    @Test
    public void monthReportFollowsTheMonthPicker() {
        MainActivity main = reportTab();
        main.findViewById(R.id.rbtnMonth).performClick();
        Ui.waitForText(main, "月报");
        waitForReport(main, LocalDate.now().minusMonths(1).format(DateTimeFormatter.ofPattern("yyyyMM")));

        ((ViewGroup) main.findViewById(R.id.wdvQueryMonth)).getChildAt(0).performClick();
        View wheel = main.getQueryMonthView().getWheel().getView();
        ((NumberPicker) wheel.findViewById(R.id.npYear)).setValue(2025);
        ((NumberPicker) wheel.findViewById(R.id.npMonth)).setValue(6);
        wheel.findViewById(R.id.btnConfirm).performClick();
        waitForReport(main, "202506");
        Ui.waitForText(main, "2025/06");
    }

    @Test
    public void dayWithoutReportShowsNoReport() {
        MainActivity main = reportTab();
        main.findViewById(R.id.ivNextDate).performClick();
        Ui.waitUntil("no-report toast", () -> "您所选择的日期没有日报。".equals(Ui.toast()));
        assertTrue(shadowOf(page(main)).getLastLoadDataWithBaseURL().data.contains("您所选择的日期没有日报。"));
    }

    @Test
    public void portalTabSignsInWithTheAccount() {
        MainActivity main = Ui.signIn();
        main.findViewById(R.id.rbtnAlarm).performClick();
        Ui.waitUntil("portal page", () -> page(main) != null && page(main).getUrl() != null);
        assertEquals(ApiUrls.THINKSAAS_URL + "?username=" + Ui.ACCOUNT + "&password=" + Ui.PASSWORD,
                page(main).getUrl());
    }

    @Test
    public void portalAddressKeepsThePasswordsSpecialCharacters() {
        Ui.signIn();
        BFactoryHelper.getBFactory().getBean(PreferUtil.class).saveString("accPassword", "a&b#1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rbtnAlarm).performClick();
        Ui.waitUntil("portal page", () -> page(main) != null && page(main).getUrl() != null);
        assertEquals("a&b#1", Uri.parse(page(main).getUrl()).getQueryParameter("password"));
    }
}
