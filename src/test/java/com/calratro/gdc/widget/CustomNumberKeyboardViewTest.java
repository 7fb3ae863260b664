package com.calratro.gdc.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.calratro.gdc.testing.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class CustomNumberKeyboardViewTest {

    private static void press(ViewGroup view, String key) {
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (child instanceof Button && key.contentEquals(((Button) child).getText())) {
                child.performClick();
            } else if (child instanceof ViewGroup) {
                press((ViewGroup) child, key);
            }
        }
    }

    @Test
    public void keysReportDigitsAndDeleteOnlyWhileEnabled() {
        CustomNumberKeyboardView keyboard = new CustomNumberKeyboardView(RuntimeEnvironment.getApplication());
        final StringBuilder typed = new StringBuilder();
        keyboard.setOnKeyboardListener(new CustomNumberKeyboardView.OnKeyboardListener() {
            @Override public void onInput(CharSequence text) { typed.append(text); }
            @Override public void onDelete() { typed.append('<'); }
        });

        press(keyboard, "7");
        press(keyboard, "0");
        press(keyboard, "删除");
        press(keyboard, "9");
        keyboard.setEnabled(false);
        press(keyboard, "5");

        assertEquals("70<9", typed.toString());
    }
}
