package com.calratro.gdc.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.calratro.gdc.R;
import com.calratro.gdc.start.SystemApplication;
import com.calratro.gdc.testing.AppTestRunner;
import com.calratro.gdc.testing.Ui;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import server.StubServer;

@RunWith(AppTestRunner.class)
public class SettingsActivityTest {

    @After
    public void restoreServer() throws Exception {
        StubServer.reload();
    }

    /** Clicks the check-update row and waits for the dialog it opens. */
    private static AlertDialog checkUpdate(SettingsActivity settings) {
        settings.findViewById(R.id.viewCheckUpdate).performClick();
        Ui.waitUntil("the update dialog", () -> Ui.dialog() != null && Ui.dialog().isShowing());
        return (AlertDialog) Ui.dialog();
    }

    @Test
    public void showsTheAccountAndClearsTheCache() throws Exception {
        // Glide keeps one disk cache per JVM, in the first test's app: start it afresh in this one's.
        Field diskCache = DiskLruCacheWrapper.class.getDeclaredField("wrapper");
        diskCache.setAccessible(true);
        diskCache.set(null, null);
        Glide.tearDown();
        SettingsActivity settings = Ui.settings();
        Ui.waitForText(settings, "账号：138******00");
        TextView size = settings.findViewById(R.id.tvCacheSize);
        Ui.waitUntil("the cache size", () -> !"0KB".equals(size.getText().toString()));
        settings.findViewById(R.id.viewClearCache).performClick();
        ((AlertDialog) Ui.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.waitUntil("the cache cleared", () -> "清除成功".equals(Ui.toast()));
        assertEquals("0KB", size.getText().toString());
    }

    @Test
    public void theInstalledVersionIsTheLatest() {
        SettingsActivity settings = Ui.settings();
        settings.findViewById(R.id.viewCheckUpdate).performClick();
        Ui.waitUntil("the answer", () -> "当前版本是最新版。".equals(Ui.toast()));
        assertEquals(null, Ui.dialog());
    }

    @Test
    public void updateNowDownloadsTheApkAndStartsItsInstall() throws Exception {
        StubServer.setVersion(347, false);
        SettingsActivity settings = Ui.settings();
        AlertDialog offer = checkUpdate(settings);
        assertEquals("暂不更新", offer.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.waitUntil("the download", () -> Ui.dialog() != offer);
        Dialog progress = Ui.dialog();
        Intent[] install = new Intent[1];
        Ui.waitUntil("the install", () -> (install[0] = shadowOf(settings).getNextStartedActivity()) != null);
        File apk = new File(Environment.getExternalStorageDirectory(), "gdc.apk");
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals(apk.getPath(), install[0].getData().getPath());
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/gdc.apk").toPath()), Files.readAllBytes(apk.toPath()));
        assertEquals("进度：100%", ((TextView) progress.findViewById(R.id.progressCount_text)).getText().toString());
        assertTrue(!progress.isShowing());
    }

    @Test
    public void aForcedUpdateDeclinedEndsTheApp() {
        StubServer.setVersion(347, true);
        SettingsActivity settings = Ui.settings();
        checkUpdate(settings).cancel();
        Ui.waitUntil("the app to end", settings::isFinishing);
        assertTrue(SystemApplication.getInstance2().isEmptyStack());
    }

    @Test
    public void aVersionAnswerTheAppCannotParseIsReported() throws Exception {
        // The stand-in serves a stored object at its path: here, at the version check, a page the app cannot parse.
        StubServer.uploads.put("APPService/versionCheck", "<html>维护中</html>".getBytes(StandardCharsets.UTF_8));
        SettingsActivity settings = Ui.settings();
        settings.findViewById(R.id.viewCheckUpdate).performClick();
        Ui.waitUntil("the answer", () -> "抱歉，服务器开小差了~".equals(Ui.toast()));
        // Its fastjson types live outside the sandbox, so the state is read as text.
        String state = String.valueOf(StubServer.class.getMethod("data").invoke(null));
        assertTrue(state.contains("\"content\":\"checkVersion：com.alibaba.fastjson.JSONException"));
    }
}
