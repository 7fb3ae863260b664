package com.calratro.gdc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.calratro.gdc.R;
import com.calratro.gdc.testing.AppTestRunner;
import com.calratro.gdc.testing.Ui;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.security.Permission;

/** A session that times out, and the logout from Settings, both lead back to the login screen. */
@RunWith(AppTestRunner.class)
public class LogoutTest {

    /** Settings' logout ends the process with System.exit: here the exit is refused and noted instead. */
    static class ExitRefused extends SecurityManager {
        volatile boolean exited;

        @Override
        public void checkExit(int status) {
            exited = true;
            throw new SecurityException("exit " + status);
        }

        @Override
        public void checkPermission(Permission perm) {
        }
    }

    @After
    public void allowExit() {
        System.setSecurityManager(null);
    }

    @Test
    public void aSessionWithoutItsPasswordTimesOut() {
        MainActivity signedIn = Ui.signIn();
        signedIn.getPrefs().deleteForKey("accPassword");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("登录超时，请重新登录！", Ui.toast());
        Ui.next(main, LoginActivity.class);
        assertEquals("10001", main.getPrefs().getString("token", ""));
    }

    @Test
    public void logoutFromSettingsClearsTheStoredDataAndTheAppStartsAtLogin() {
        SettingsActivity settings = Ui.settings();
        ExitRefused exit = new ExitRefused();
        System.setSecurityManager(exit);
        settings.findViewById(R.id.btnLogout).performClick();
        ((AlertDialog) Ui.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Ui.waitUntil("the process to end", () -> exit.exited);
        System.setSecurityManager(null);
        assertEquals("", settings.getPrefs().getString("accName", ""));
        assertTrue(settings.isFinishing());

        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Ui.next(Robolectric.buildActivity(FirstActivity.class, launch).setup().get(), LoginActivity.class);
    }
}
