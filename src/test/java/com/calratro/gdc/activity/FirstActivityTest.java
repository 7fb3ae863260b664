package com.calratro.gdc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.calratro.gdc.R;
import com.calratro.gdc.start.SystemApplication;
import com.calratro.gdc.testing.AppTestRunner;
import com.calratro.gdc.testing.Ui;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/** The start: splash, version check, then the login screen or, with stored credentials, the main screen. */
@RunWith(AppTestRunner.class)
public class FirstActivityTest {

    @After
    public void restoreServer() throws Exception {
        StubServer.reload();
    }

    /** Starts the app as a launcher does: the MAIN/LAUNCHER activity of the manifest. */
    private static FirstActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(FirstActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(FirstActivity.class, launch).setup().get();
    }

    @Test
    public void withoutCredentialsTheSplashLeadsToLogin() {
        FirstActivity first = launch();
        assertTrue(first.findViewById(R.id.viewSplash).isShown());
        Ui.next(first, LoginActivity.class);
        assertTrue(first.isFinishing());
    }

    @Test
    public void storedCredentialsSignInByThemselves() {
        Ui.signIn();
        MainActivity main = Ui.next(launch(), MainActivity.class);
        assertEquals("10001", main.getPrefs().getString("token", ""));
    }

    @Test
    public void aNewerOptionalVersionOffersThreeChoices() {
        StubServer.setVersion(347, false);
        FirstActivity first = launch();
        Ui.waitUntil("the update dialog", () -> Ui.dialog() != null && Ui.dialog().isShowing());
        AlertDialog dialog = (AlertDialog) Ui.dialog();
        assertEquals("现在更新", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("不再提示", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();   // 下次再说
        Ui.next(first, LoginActivity.class);
    }

    @Test
    public void aForcedUpdateDeclinedEndsTheApp() {
        StubServer.setVersion(347, true);
        FirstActivity first = launch();
        Ui.waitUntil("the update dialog", () -> Ui.dialog() != null && Ui.dialog().isShowing());
        Ui.dialog().cancel();
        Ui.waitUntil("the app to end", first::isFinishing);
        assertTrue(SystemApplication.getInstance2().isEmptyStack());
        assertEquals(null, shadowOf((Activity) first).getNextStartedActivity());
    }

    @Test
    public void withoutNetworkTheSplashEnds() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        FirstActivity first = launch();
        Ui.waitUntil("the splash to end", first::isFinishing);
        assertEquals("没有检测到可用网络，请检查网络是否开启！", Ui.toast());
    }
}
