package com.android.third.widget.wheelview;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;

import com.calratro.gdc.R;
import com.calratro.gdc.testing.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** The year/month wheel reports the picked month (1..12 from a 0-based index) and steps across year ends within its range. */
@RunWith(AppTestRunner.class)
public class WheelMainTest {

    @Test
    public void reportsAndStepsYearMonth() {
        WheelMain wheel = new WheelMain(LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.wheel_yearmonth_picker, null));
        wheel.setEND_YEAR(2024);
        wheel.initDateTimePicker(2023, 11);
        assertEquals("2023-12", wheel.getTime());

        wheel.setMonth(true);
        assertEquals(2024, wheel.getYear());
        assertEquals(1, wheel.getMonth());
        wheel.setMonth(false);
        assertEquals("2023-12", wheel.getTime());

        wheel.initDateTimePicker(2024, 11);
        wheel.setMonth(true);
        assertEquals("2024-12", wheel.getTime());
    }
}
