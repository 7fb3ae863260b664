package com.calratro.gdc.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import android.widget.TextView;

import com.calratro.gdc.R;
import com.calratro.gdc.service.DataSynService;
import com.calratro.gdc.service.MessageService;
import com.calratro.gdc.testing.AppTestRunner;
import com.calratro.gdc.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class LoginActivityTest {

    private static LoginActivity submit(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.account)).setText(account);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.sign_in_button).performClick();
        return login;
    }

    @Test
    public void goodCredentialsOpenTheMainScreenWithTheCompany() {
        MainActivity main = Ui.signIn();
        assertEquals("123456", main.getPrefs().getString("accPassword", ""));
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(DataSynService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(MessageService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        main.findViewById(R.id.rbtnMine).performClick();
        Ui.waitForText(main, "示例科技园物业管理有限公司");
    }

    @Test
    public void theFormChecksItsFieldsBeforeAsking() {
        LoginActivity login = submit("12345", "");
        assertEquals(login.getString(R.string.error_invalid_email),
                ((TextView) login.findViewById(R.id.account)).getError().toString());
        assertEquals(login.getString(R.string.error_incorrect_password),
                ((TextView) login.findViewById(R.id.password)).getError().toString());
        assertFalse(login.isFinishing());
    }

    @Test
    public void theServersRefusalIsShown() {
        LoginActivity login = submit(Ui.ACCOUNT, "wrong");
        Ui.waitUntil("the refusal", () -> "验证错误:账号或密码错误。".equals(Ui.toast()));
        login = submit("13700000000", "123456");
        Ui.waitUntil("the refusal", () -> "验证错误:账号未初始化。".equals(Ui.toast()));
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
