package com.calratro.gdc.widget.calendar;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * 农历计算：由公历日期求农历日期、干支纪年与生肖，适用于 1900-01-31（农历 1900 年正月初一）至 2100 年
 */
public class LunarCalendar {

    /**
     * 1900-2100 年每年的农历数据：低 4 位为闰月月份（0 为无闰月），0x8000 至 0x10 依次为正月至腊月的大小
     * （1 为 30 天，0 为 29 天），0x10000 为闰月的大小
     */
    private static final int[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977,
            0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
            0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570,
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0,
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
            0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
            0x05aa0, 0x076a3, 0x096d0, 0x04bd7, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
            0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
            0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
            0x0d520};

    private static final String[] GAN = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    private static final String[] ZHI = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    private static final String[] ANIMALS = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
    private static final String[] MONTHS = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] NUMBERS = {"十", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    /** 最近一次 getLunarDate 所在农历年的闰月，0 表示该年无闰月 */
    public int leapMonth;

    /** 公历日期距 1970-01-01 的天数，月份超出 1-12 时顺延到前后年 */
    private static long epochDay(int year, int month, int day) {
        Calendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis() / 86400000L;
    }

    private static int leapDays(int year) {
        int info = LUNAR_INFO[year - 1900];
        return (info & 0xf) == 0 ? 0 : (info & 0x10000) != 0 ? 30 : 29;
    }

    private static int monthDays(int year, int month) {
        return (LUNAR_INFO[year - 1900] & (0x10000 >> month)) != 0 ? 30 : 29;
    }

    private static int yearDays(int year) {
        int sum = 348;
        for (int mask = 0x8000; mask > 0x8; mask >>= 1) {
            if ((LUNAR_INFO[year - 1900] & mask) != 0) {
                sum++;
            }
        }
        return sum + leapDays(year);
    }

    /**
     * 公历日期对应的农历日期
     *
     * @param month 公历月份 1-12，0 与 13 分别顺延为上一年 12 月与下一年 1 月
     * @param isday true 返回“月+日”（如“正月初二”）；false 时初一返回月名（如“闰四月”），其余返回日名（如“廿三”）
     * @return 农历日期，超出 1900-2100 时为空串
     */
    public String getLunarDate(int year, int month, int day, boolean isday) {
        long offset = epochDay(year, month, day) - epochDay(1900, 1, 31);
        int lunarYear = 1900;
        int days;
        while (offset >= 0 && lunarYear <= 2100 && offset >= (days = yearDays(lunarYear))) {
            offset -= days;
            lunarYear++;
        }
        if (offset < 0 || lunarYear > 2100) {
            leapMonth = 0;
            return "";
        }
        leapMonth = LUNAR_INFO[lunarYear - 1900] & 0xf;
        int lunarMonth = 1;
        boolean leap = false;
        // 依次减去各月天数，闰月紧跟在同名月之后
        while (offset >= (days = leap ? leapDays(lunarYear) : monthDays(lunarYear, lunarMonth))) {
            offset -= days;
            if (!leap && lunarMonth == leapMonth) {
                leap = true;
            } else {
                leap = false;
                lunarMonth++;
            }
        }
        int lunarDay = (int) offset + 1;
        String monthName = (leap ? "闰" : "") + MONTHS[lunarMonth - 1] + "月";
        String dayName = lunarDay == 10 ? "初十" : lunarDay == 20 ? "二十" : lunarDay == 30 ? "三十"
                : DAY_TENS[lunarDay / 10] + NUMBERS[lunarDay % 10];
        if (isday) {
            return monthName + dayName;
        }
        return lunarDay == 1 ? monthName : dayName;
    }

    /** 公历年份的干支纪年，如 2024 年为“甲辰” */
    public String getLunarYear(int year) {
        return GAN[(year - 4) % 10] + ZHI[(year - 4) % 12];
    }

    /** 公历年份的生肖，如 2024 年为“龙” */
    public String getZodiac(int year) {
        return ANIMALS[(year - 4) % 12];
    }
}
