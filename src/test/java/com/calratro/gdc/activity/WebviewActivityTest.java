package com.calratro.gdc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.calratro.gdc.R;
import com.calratro.gdc.testing.AppTestRunner;
import com.calratro.gdc.testing.Ui;
import com.calratro.gdc.util.constants.ApiUrls;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Web pages opened from the home tab: banners and ads. */
@RunWith(AppTestRunner.class)
public class WebviewActivityTest {

    private static String url(WebviewActivity web) {
        return ((WebView) web.findViewById(R.id.wvContent)).getUrl();
    }

    private static boolean toolbarShown(WebviewActivity web) {
        return web.findViewById(R.id.toolbar).isShown();
    }

    @Test
    public void bannersOpenTheirLinks() {
        MainActivity main = Ui.signIn();
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.convenientBanner)).getChildAt(0);
        Ui.waitUntil("two banners", () -> pager.getChildCount() == 2);
        Set<String> opened = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            ((ViewGroup) pager.getChildAt(i)).getChildAt(0).performClick();
            WebviewActivity web = Ui.next(main, WebviewActivity.class);
            opened.add(url(web));
            assertEquals("详情", web.getTitle());
            assertFalse(toolbarShown(web));
        }
        assertEquals(new HashSet<>(Arrays.asList(ApiUrls.SHOP_URL, ApiUrls.HELP_URL)), opened);
    }

    @Test
    public void adOpensItsPageUnderItsName() {
        MainActivity main = Ui.signIn();
        ListView ads = (ListView) main.findViewById(R.id.listViewAd);
        Ui.waitUntil("ads", () -> ads.getCount() == 3);
        shadowOf(ads).performItemClick(2);
        WebviewActivity web = Ui.next(main, WebviewActivity.class);
        assertEquals(ApiUrls.HELP_URL, url(web));
        assertEquals("安全用电知识", web.getTitle());
    }
}
