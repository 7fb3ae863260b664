package com.calratro.gdc.fragment.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.MainActivity;
import com.calratro.gdc.activity.MessagesGroupActivity;
import com.calratro.gdc.activity.SettingsActivity;
import com.calratro.gdc.activity.ShareActivity;
import com.calratro.gdc.activity.WebviewActivity;
import com.calratro.gdc.testing.AppTestRunner;
import com.calratro.gdc.testing.Ui;
import com.calratro.gdc.util.constants.ApiUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.net.URL;

import server.StubServer;

/** The mine tab: the company, the account, the message dot, and its entries. */
@RunWith(AppTestRunner.class)
public class Fragment_MineTest {

    /** Glide's singleton outlives a test; a load cut off by the last test's end would hold up the logo's. */
    @Before
    public void freshGlide() {
        Glide.tearDown();
    }

    @After
    public void reloadServer() throws Exception {
        StubServer.reload();
    }

    private static void mineTab(MainActivity main) {
        main.findViewById(R.id.rbtnMine).performClick();
        Ui.waitUntil("mine tab", () -> main.findViewById(R.id.tvSetting) != null);
    }

    @Test
    public void showsTheCompanyItsLogoAndTheMaskedAccount() {
        MainActivity main = Ui.signIn();
        mineTab(main);
        Ui.waitForText(main, "示例科技园物业管理有限公司");
        Ui.waitForText(main, "账号：138******00");
        ImageView logo = (ImageView) main.findViewById(R.id.imgHeadSculpture);
        Ui.waitUntil("company logo", () -> shadowOf(logo.getDrawable()).getCreatedFromResId() != R.drawable.logo_me);
    }

    @Test
    public void messageDotShowsAMessageNewerThanTheLastCheck() throws Exception {
        MainActivity first = Ui.signIn();
        Ui.waitUntil("first message check", () -> shadowOf(first.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> MainActivity.NOTICE_HIDDEN_ACTION.equals(i.getAction())));
        long checked = System.currentTimeMillis();
        Ui.waitUntil("the server's next second", () -> System.currentTimeMillis() / 1000 > checked / 1000);
        // meanwhile a colleague sends the open warning 1003 to repair: a new repair message
        new URL(ApiUrls.BASE_URL + "rest/process/bugS?userSign=10001&bugId=1003&type=2").openStream().close();
        first.finish();
        MainActivity main = Ui.signIn();
        Ui.waitUntil("new-message badge", () -> main.findViewById(R.id.ivHasNewMsg).isShown());
        mineTab(main);
        View dot = ((View) main.findViewById(R.id.tvMessage).getParent()).findViewById(R.id.ivHasNewMsg);
        assertEquals(View.VISIBLE, dot.getVisibility());
    }

    @Test
    public void entriesOpenTheirScreens() {
        MainActivity main = Ui.signIn();
        mineTab(main);
        main.findViewById(R.id.viewItemMessage).performClick();
        Ui.next(main, MessagesGroupActivity.class).finish();
        main.findViewById(R.id.tvSetting).performClick();
        Ui.next(main, SettingsActivity.class).finish();
        main.findViewById(R.id.tvShare).performClick();
        Ui.next(main, ShareActivity.class).finish();

        main.findViewById(R.id.tvInformationTitle).performClick();
        WebviewActivity information = Ui.next(main, WebviewActivity.class);
        assertEquals(ApiUrls.SERVER_ROOT_URL, ((WebView) information.findViewById(R.id.wvContent)).getUrl());
        assertEquals("资讯", information.getTitle());
        main.findViewById(R.id.tvDeviceServiceTitle).performClick();
        WebviewActivity shop = Ui.next(main, WebviewActivity.class);
        assertEquals(ApiUrls.SHOP_URL, ((WebView) shop.findViewById(R.id.wvContent)).getUrl());
        Ui.waitForText(shop, "设备服务");
    }
}
