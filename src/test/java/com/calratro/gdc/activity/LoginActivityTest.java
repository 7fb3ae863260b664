package com.calratro.gdc.activity;

import com.calratro.gdc.testing.AppTestRunner;
import com.calratro.gdc.testing.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class LoginActivityTest {
    @Test
    public void goodCredentialsOpenTheMainScreenWithTheCompany() {
        MainActivity main = Ui.signIn();
        Ui.waitForText(main, "首页");
    }
}
