package com.calratro.gdc.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import com.calratro.gdc.R;
import com.calratro.gdc.activity.MainActivity;
import com.calratro.gdc.activity.WebviewActivity;
import com.calratro.gdc.testing.AppTestRunner;
import com.calratro.gdc.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(AppTestRunner.class)
public class CustomWebViewClientTest {

    @Test
    public void phoneMailAndQqLinksOfTheHelpPageStartTheirApps() throws Exception {
        MainActivity main = Ui.signIn();
        shadowOf(main).clickMenuItem(R.id.action_help);
        WebviewActivity help = Ui.next(main, WebviewActivity.class);
        WebView web = help.findViewById(R.id.wvContent);
        String page;
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // A tap on a link asks the WebView's client.
        List<Intent> started = new ArrayList<>();
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
        while (link.find()) {
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1)));
            if (!link.group(1).startsWith("http")) {
                assertEquals(null, shadowOf(help).getNextStartedActivity());
                ((AlertDialog) Ui.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            Intent[] next = new Intent[1];
            Ui.waitUntil(link.group(1), () -> (next[0] = shadowOf(help).getNextStartedActivity()) != null);
            started.add(next[0]);
        }
        assertEquals(3, started.size());
        assertEquals(Intent.ACTION_DIAL, started.get(0).getAction());
        assertEquals("tel:4005550100", started.get(0).getDataString());
        assertEquals(Intent.ACTION_SENDTO, started.get(1).getAction());
        assertEquals("mailto:service@example.com", started.get(1).getDataString());
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800555010", started.get(2).getDataString());
    }
}
