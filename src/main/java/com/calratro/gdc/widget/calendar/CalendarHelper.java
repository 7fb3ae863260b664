/*
 * Works out Gregorian month facts for the month grid: whether a year is a leap year, how many days
 * a month has, and which weekday the first falls on, with Sunday as 0. The methods stand alone,
 * but getDaysInMonth keeps its result in a field. A month with no case therefore returns whatever
 * the last call stored, or 0 before any call.
 */
package com.calratro.gdc.widget.calendar;

import java.util.Calendar;

/**
 * 日历Helper类 leapYear闰年 daysInMonth 一个月的天数
 * firstWeekday 第一天的编号 （0-6)
 */
//__________________________________ CalendarHelper Class

/**
 * CalendarHelper Class用CalendarHelper类的
 * 成员函数获取一个特定的月/日/年的重要特性
 * 在日历屏幕上绘制月视图所需的数据
 */
public class CalendarHelper {
    private int daysInMonth = 0;
    private int firstWeekday = 0;

    /**
     * 计算本月第一天处于哪天
     */
    public int computeFirstWeekday(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months count from 0, hence month - 1. The time of day stays at the current
        // time, which does not change the weekday.
        calendar.set(year, month - 1, 1); //将参数给的日期转为月的第一天
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so a first falling on Wednesday gives 4 - 1 = 3,
        // which is also the number of blank cells before it.
        firstWeekday = calendar.get(Calendar.DAY_OF_WEEK) - 1;// 获取日期的星期

        return firstWeekday;
    }

    public int getDaysInMonth(boolean leapYear, int month) {

        switch (month) {
            // 31-day months
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                daysInMonth = 31;
                break;

            // 30-day months
            case 4:
            case 6:
            case 9:
            case 11:
                daysInMonth = 30;
                break;

            // february
            case 2:
                // check leap year
                if (leapYear)
                    daysInMonth = 29;
                else
                    daysInMonth = 28;
                break;
        }

        return daysInMonth;
    }

    public boolean isLeapYear(int year) {
        // Centuries count only when divisible by 400: 2000 is a leap year, 1900 is not, and 2024
        // is.
        return ((year % 100 == 0) && (year % 400 == 0))
                || ((year % 100 != 0) && (year % 4 == 0));
    }

}
