package com.calratro.gdc.widget;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calratro.gdc.testing.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(AppTestRunner.class)
public class SideBarTest {

    private static MotionEvent touch(int action, float y) {
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, y, 0);
    }

    @Test
    public void touchReportsTheLetterUnderTheFingerAndShowsIt() {
        SideBar sideBar = new SideBar(RuntimeEnvironment.getApplication());
        TextView dialog = new TextView(RuntimeEnvironment.getApplication());
        final List<String> events = new ArrayList<>();
        sideBar.setLetters(new String[]{"A", "B", "C", "D"});
        sideBar.setDialogView(dialog);
        sideBar.setOnLetterChangedListener(new SideBar.OnLetterChangedListener() {
            @Override public void onLetterChanged(String letter) { events.add(letter); }
            @Override public void onTouchDown() { events.add("down"); }
            @Override public void onTouchUp() { events.add("up"); }
        });
        sideBar.layout(0, 0, 20, 400);   // 4 letters, 100 px each

        sideBar.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 150));
        assertEquals("B", dialog.getText().toString());
        assertEquals(View.VISIBLE, dialog.getVisibility());
        sideBar.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 170));   // same letter: no new report
        sideBar.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 399));
        sideBar.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 399));

        assertEquals("[down, B, D, up]", events.toString());
        assertEquals(View.INVISIBLE, dialog.getVisibility());
    }
}
