package com.calratro.gdc.activity.setting;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.calratro.gdc.R;
import com.calratro.gdc.activity.SettingsActivity;
import com.calratro.gdc.testing.AppTestRunner;
import com.calratro.gdc.testing.Ui;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import server.StubServer;

@RunWith(AppTestRunner.class)
public class ModifyPasswordActivityTest {

    @After
    public void restoreServer() throws Exception {
        StubServer.reload();
    }

    @Test
    public void afterTheChangeSignInTakesTheNewPassword() {
        SettingsActivity settings = Ui.settings();
        settings.findViewById(R.id.tvModifyPassword).performClick();
        ModifyPasswordActivity modify = Ui.next(settings, ModifyPasswordActivity.class);
        ((TextView) modify.findViewById(R.id.etOldPassword)).setText(Ui.PASSWORD);
        ((TextView) modify.findViewById(R.id.etNewPassword)).setText("246810");
        modify.findViewById(R.id.btnConfirm).performClick();
        Ui.waitUntil("the change", () -> "密码修改成功！".equals(Ui.toast()));
        assertTrue(modify.isFinishing());
        Ui.waitForText(Ui.signIn(Ui.ACCOUNT, "246810"), "首页");
    }
}
