package com.calratro.gdc.widget.calendar;

import static org.junit.Assert.assertEquals;

import com.calratro.gdc.testing.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class LunarCalendarTest {

    @Test
    public void knownDaysGiveTheirLunarDate() {
        LunarCalendar lunar = new LunarCalendar();
        // 2024-02-10 is the Spring Festival (正月初一) of the 甲辰 (dragon) year
        assertEquals("正月", lunar.getLunarDate(2024, 2, 10, false));
        assertEquals("正月初一", lunar.getLunarDate(2024, 2, 10, true));
        assertEquals("初十", lunar.getLunarDate(2024, 2, 19, false));
        assertEquals("甲辰", lunar.getLunarYear(2024));
        assertEquals("龙", lunar.getZodiac(2024));
        // 2023 has a leap second month: 2023-03-22 is 闰二月初一, 2023-04-19 is 廿九 of it
        assertEquals("闰二月", lunar.getLunarDate(2023, 3, 22, false));
        assertEquals(2, lunar.leapMonth);
        assertEquals("闰二月廿九", lunar.getLunarDate(2023, 4, 19, true));
        // month 13 is January of the next year: 2024-01-01 is 冬月二十
        assertEquals("冬月二十", lunar.getLunarDate(2023, 13, 1, true));
    }
}
