package com.android.third.widget.wheelview;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.calratro.gdc.R;

import java.util.Locale;

/**
 * 年月选择滚轮：view 中须有 NumberPicker R.id.npYear（年）与 R.id.npMonth（月）
 */
public class WheelMain {
    private static final int START_YEAR = 2000;
    private int END_YEAR = 2100;

    private final View view;
    private final NumberPicker yearWheel;
    private final NumberPicker monthWheel;
    private int textSize;

    public WheelMain(View view) {
        this.view = view;
        yearWheel = (NumberPicker) view.findViewById(R.id.npYear);
        monthWheel = (NumberPicker) view.findViewById(R.id.npMonth);
    }

    public View getView() {
        return view;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /** 所在窗口高度（像素）；NumberPicker 自定高度，用不到它 */
    public void setScreenheight(int screenheight) {
    }

    public void setEND_YEAR(int endYear) {
        END_YEAR = endYear;
    }

    /**
     * @param year  年
     * @param month 月序号 0..11（同 Calendar.MONTH）
     */
    public void initDateTimePicker(int year, int month) {
        init(yearWheel, START_YEAR, END_YEAR, false);
        init(monthWheel, 1, 12, true);
        yearWheel.setValue(year);
        monthWheel.setValue(month + 1);
    }

    private void init(NumberPicker wheel, int min, int max, boolean wrap) {
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setWrapSelectorWheel(wrap);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        if (textSize > 0 && Build.VERSION.SDK_INT >= 29) {
            wheel.setTextSize(textSize);
        }
    }

    public int getYear() {
        return yearWheel.getValue();
    }

    /** 月 1..12 */
    public int getMonth() {
        return monthWheel.getValue();
    }

    /** yyyy-MM */
    public String getTime() {
        return String.format(Locale.CHINA, "%d-%02d", getYear(), getMonth());
    }

    /**
     * 前进或后退一个月，跨年时年份随之改变；已到可选范围的头尾时不动
     */
    public void setMonth(boolean isNext) {
        int index = getYear() * 12 + getMonth() - 1 + (isNext ? 1 : -1);
        if (index < START_YEAR * 12 || index > END_YEAR * 12 + 11) {
            return;
        }
        yearWheel.setValue(index / 12);
        monthWheel.setValue(index % 12 + 1);
    }
}
