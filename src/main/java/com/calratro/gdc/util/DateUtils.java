/*
 * Date and time helpers built on Calendar and SimpleDateFormat, mostly working from the device
 * clock in the default time zone. Five shared static formats convert between Date and text.
 * dateFormat (yyyy-MM-dd) is the one most methods parse and print, and dateTimeFormat backs the
 * millisecond difference. The month and day shifters subtract the offset they are given, so a
 * positive value moves into the past. Methods that parse text catch failures and return 0 instead
 * of throwing, except shiftDate, which falls back to today.
 */
package com.calratro.gdc.util;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 日期工具类
 */
public class DateUtils {

    /**
     * The month is not padded, so the third month prints as year-3, while yearMonthFormat prints
     * year-03.
     */
    public static SimpleDateFormat monthFormat = new SimpleDateFormat(
            "yyyy-M");
    public static SimpleDateFormat yearMonthFormat = new SimpleDateFormat(
            "yyyy-MM");
    public static SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd");
    public static SimpleDateFormat compactFormat = new SimpleDateFormat(
            "yyyyMMddHHmmss");
    public static SimpleDateFormat dateTimeFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");

    /**
     * 获取偏移月份的月份号（从0开始）
     *
     * @param offsetMonth
     *            偏移月份
     */
    public static int getMonthIndex(int offsetMonth) {
        int monthIndex = 0;
        Calendar cal = Calendar.getInstance();
        Date date = new Date(System.currentTimeMillis());
        cal.setTime(date);
        if (offsetMonth != 0) {
            // The offset is subtracted, so positive values go back in time, and Calendar rolls the
            // year as needed: in March (index 2) an offset of 3 gives December, index 11.
            cal.add(Calendar.MONTH, -offsetMonth);
        }
        // The index is zero-based: January is 0 and December is 11.
        monthIndex = cal.get(Calendar.MONTH);
        return monthIndex;
    }

    /**
     * 距离指定日期的天数
     */
    public static long getDaysSince(String dataStr) {
        // A fresh format is built on each call, unlike the shared dateFormat, which has the same
        // pattern.
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date startDate = null;
        long days = 0;
        try {
            startDate = sdf.parse(dataStr);
            Date nowDate = new Date(System.currentTimeMillis());
            long startLongTime = startDate.getTime();
            long nowLongTime = nowDate.getTime();
            // Integer division truncates toward zero, so 47 hours after the parsed midnight counts
            // as 1 day. A parse failure leaves days at 0, and a date in the future gives zero or a
            // negative count.
            days = (nowLongTime - startLongTime) / (1000 * 60 * 60 * 24);
        } catch (Exception e) {
        }
        return days;
    }

    /**
     * 两个日期之间的天数
     */
    public static long getDaysBetween(String dateStr1, String dateStr2) {
        Date date1 = null;
        long days = 0;
        try {
            date1 = dateFormat.parse(dateStr1);
            Date date2 = dateFormat.parse(dateStr2);
            long time1 = date1.getTime();
            long time2 = date2.getTime();
            // Rounding instead of truncating lets a 23- or 25-hour day across a daylight-saving
            // change still count as 1. If dateStr2 is earlier than dateStr1 the result is
            // negative, and any parse failure gives 0.
            days = Math.round((time2 - time1) / (double) (1000 * 60 * 60 * 24));
        } catch (Exception e) {
        }
        return days;
    }

    /**
     * 获取当前日期
     *
     * @return 格式为yyyy-MM-dd
     */
    public static String getToday() {
        Date date = new Date(System.currentTimeMillis());
        return dateFormat.format(date);
    }

    /**
     * 获取指定的日期
     *
     * @param days
     *            偏移天数
     */
    public static String shiftDate(String baseDate, int days) {
        Calendar cl = Calendar.getInstance();
        try {
            // If parsing fails, the calendar keeps the current time, so the shift is applied to
            // today.
            cl.setTime(dateFormat.parse(baseDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (days != 0) {
            // The days are subtracted: 1 yields the day before baseDate, and -1 the day after.
            cl.add(Calendar.DATE, -days);
        }
        Date newDate = cl.getTime();
        return dateFormat.format(newDate);
    }

    /**
     * 获取指定日期的月份区间
     */
    public static Map<String, String> getMonthRange(Date date) {
        Calendar cl = Calendar.getInstance();
        cl.setTime(date);
        Date firstDate = cl.getTime();
        cl = (GregorianCalendar) Calendar.getInstance();
        cl.setTime(firstDate);
        cl.set(Calendar.DATE, 1);
        String first = dateFormat.format(cl.getTime());
        cl.add(Calendar.MONTH, 1);
        cl.set(Calendar.DATE, 1);
        // Moving to the first day of the next month and stepping back one day lands on this
        // month's last day, whatever its length of 28, 29, 30 or 31 days.
        cl.add(Calendar.DATE, -1);
        String last = dateFormat.format(cl.getTime());
        Map<String, String> range = new HashMap<String, String>();
        // The keys are "first" and "last", and both values are yyyy-MM-dd strings.
        range.put("first", first);
        range.put("last", last);
        return range;
    }
    /**
     * 两个日期时间之间的毫秒数
     *
     * @param beginDate
     *            格式是：yyyy-MM-dd HH:mm:ss
     * @param endDate
     *            格式是：yyyy-MM-dd HH:mm:ss
     */
    public static long getMillisBetween(String beginDate, String endDate) {
        Date fromDate = null;
        long between = 0;
        try {

            fromDate = dateTimeFormat.parse(beginDate);

            Date toDate = dateTimeFormat.parse(endDate);

            // The result is positive when endDate is later, and 0 if either string fails to parse
            // as yyyy-MM-dd HH:mm:ss.
            between = (toDate.getTime() - fromDate.getTime());
        } catch (Exception e) {

        }
        return between;
    }

    /**
     * 获取当前时间的yyyyMMddHHmmss格式字符串
     */
    public static String getCompactNow() {
        Date date = new Date(System.currentTimeMillis());
        return compactFormat.format(date);
    }
    /**
     * 指定偏移月份转中文
     */
    public static String toChineseMonth(int offset) {
        // Calendar.MONTH 从0开始，转为1-12
        int month = DateUtils.getMonthIndex(offset) + 1;
        // Returns the Chinese numeral for months 1 to 12, and an empty string for any other value.
        return (month == 1 ? "一" : month == 2 ? "二" : month == 3 ? "三"
                : month == 4 ? "四" : month == 5 ? "五" : month == 6 ? "六"
                : month == 7 ? "七" : month == 8 ? "八" : month == 9 ? "九"
                : month == 10 ? "十" : month == 11 ? "十一" : month == 12 ? "十二" : "");
    }

    /**
     * 获取当前小时
     */
    @SuppressLint("SimpleDateFormat")
    public static int getCurrentHour(){
        // HH is the 24-hour field, so the result ranges from 0 to 23.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH");
        Date date = new Date(System.currentTimeMillis());
        return Integer.parseInt(simpleDateFormat.format(date));

    }
    /**
     * 指定月数之前的年月
     */
    public static String getYearMonthOffset(int offsetMonths) {
        Calendar cal = Calendar.getInstance();
        Date date = new Date(System.currentTimeMillis());
        cal.setTime(date);
        if (offsetMonths != 0) {
            // The subtraction works as in getMonthIndex: an offset of 1 in January gives December
            // of the previous year, printed as yyyy-MM.
            cal.add(Calendar.MONTH, -offsetMonths);
        }
        return yearMonthFormat.format(cal.getTime());
    }
    /**
     * 获取当前年份
     */
    public static int getCurrentYear() {
        int year = 0;
        Calendar cal = Calendar.getInstance();
        Date date = new Date(System.currentTimeMillis());
        cal.setTime(date);
        year = cal.get(Calendar.YEAR);
        return year;
    }

    /**
     * 指定天数之前的毫秒数
     */
    public static long getMillisOfDaysAgo(int numDays) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        // Whole calendar days are subtracted, so across a daylight-saving change the span differs
        // by an hour from numDays times 86400000 ms.
        cal.add(Calendar.DAY_OF_MONTH, -numDays);
        return cal.getTimeInMillis();
    }
}
