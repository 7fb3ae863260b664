package com.calratro.gdc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.calratro.gdc.R;
import com.calratro.gdc.testing.AppTestRunner;
import com.calratro.gdc.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class ShareActivityTest {

    private static final String LINK = "http://a.app.qq.com/o/simple.jsp?pkgname=com.calratro.gdc";

    @Test
    public void showsTheQrCodeFromTheStartAndSharesTheLinkFourWays() {
        // The QR code is downloaded by the start's version check.
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Ui.next(Robolectric.buildActivity(FirstActivity.class, launch).setup().get(), LoginActivity.class);
        MainActivity main = Ui.signIn();
        main.findViewById(R.id.rbtnMine).performClick();
        Ui.waitForText(main, "分享");
        main.findViewById(R.id.tvShare).performClick();
        ShareActivity share = Ui.next(main, ShareActivity.class);
        Bitmap qr = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.imageView)).getDrawable()).getBitmap();
        assertEquals(200, qr.getWidth());

        shadowOf(share).clickMenuItem(R.id.action_share);
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        int[] targets = {R.id.tvShareToWeixin, R.id.tvShareToQQ, R.id.tvShareToSms, R.id.tvShareToEmail};
        Intent[] sent = new Intent[targets.length];
        for (int i = 0; i < targets.length; i++) {
            sheet.getContentView().findViewById(targets[i]).performClick();
            assertTrue(!sheet.isShowing());
            Intent started = shadowOf(share).getNextStartedActivity();
            sent[i] = Intent.ACTION_CHOOSER.equals(started.getAction()) ? (Intent) started.getParcelableExtra(Intent.EXTRA_INTENT) : started;
        }
        assertEquals(Intent.ACTION_SEND, sent[0].getAction());
        assertTrue(sent[0].getStringExtra(Intent.EXTRA_TEXT).endsWith(LINK));
        assertTrue(sent[1].getStringExtra(Intent.EXTRA_TEXT).endsWith(LINK));
        assertEquals("smsto:", sent[2].getDataString());
        assertTrue(sent[2].getStringExtra("sms_body").endsWith(LINK));
        assertEquals(Intent.ACTION_SEND, sent[3].getAction());
        assertTrue(sent[3].getStringExtra(Intent.EXTRA_TEXT).endsWith(LINK));
    }
}
