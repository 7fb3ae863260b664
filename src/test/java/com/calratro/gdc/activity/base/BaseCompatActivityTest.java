package com.calratro.gdc.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.app.ActionBar;
import android.widget.EditText;

import com.calratro.gdc.R;
import com.calratro.gdc.activity.MainActivity;
import com.calratro.gdc.testing.AppTestRunner;
import com.calratro.gdc.testing.Ui;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;

import server.StubServer;

/** The toolbar: no back arrow on the main screen, and in-app feedback from its menu. */
@RunWith(AppTestRunner.class)
public class BaseCompatActivityTest {

    @After
    public void restoreServer() throws Exception {
        StubServer.reload();
    }

    private static Dialog openFeedback() {
        MainActivity main = Ui.signIn();
        shadowOf(main).clickMenuItem(R.id.action_feedback);
        return Ui.dialog();
    }

    @Test
    public void theMainScreenHasNoBackArrow() {
        assertEquals(0, Ui.signIn().getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }

    @Test
    public void theFeedbackTextGoesToTheServer() throws Exception {
        Dialog feedback = openFeedback();
        ((EditText) feedback.findViewById(R.id.etSuggest)).setText("报警推送偶有延迟");
        feedback.findViewById(R.id.btnConfirm).performClick();
        Ui.waitUntil("the answer", () -> "您的反馈已提交，谢谢您的支持！".equals(Ui.toast()));
        assertTrue(!feedback.isShowing());
        // Its fastjson types live outside the sandbox, so the state is read as text.
        String state = String.valueOf(StubServer.class.getMethod("data").invoke(null));
        assertTrue(state.matches("(?s).*\"suggestions\":\\[\\{[^}]*\"content\":\"报警推送偶有延迟\".*"));
    }

    @Test
    public void emptyFeedbackIsRefused() {
        Dialog feedback = openFeedback();
        EditText text = feedback.findViewById(R.id.etSuggest);
        text.setText("  ");
        feedback.findViewById(R.id.btnConfirm).performClick();
        assertEquals("不能提交空内容！", String.valueOf(text.getError()));
        assertTrue(feedback.isShowing());
    }
}
