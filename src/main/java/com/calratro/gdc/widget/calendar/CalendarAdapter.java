/*
 * Supplies an AdapterView with the day cells of one Gregorian month, each stored as
 * "day.lunarText". A constructor fixes the year and month. loadMonth then gets the leap flag,
 * month length, first weekday and previous month length from CalendarHelper, and fillCells turns
 * them into cell strings. getView shows only the number before the dot: days inside the month are
 * black, other cells are blanked, and today and the selected position get their own backgrounds. A
 * click reports its position to the DayPickListener from setListener. The highlight only moves
 * after the owner calls setSelectedPosition and the grid binds views again.
 */
package com.calratro.gdc.widget.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calratro.gdc.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

//__________________________________ CalendarAdapter Class

public class CalendarAdapter extends BaseAdapter {


    private boolean leapYear = false;
    private int daysInMonth = 0;
    private int leadingBlanks = 0;
    private int prevMonthDays = 0;
    /**
     * Six rows of seven. It holds leading, in-month and trailing cells, so it is longer than
     * cells.
     */
    private String[] cellTexts = new String[42];
    private CalendarHelper calendar = null;
    private LunarCalendar lunar = null;
    private Drawable selectorDrawable = null;
    private Context context;
    private String yearText = "";
    private String monthText = "";
    private String dayText = "";

    /**
     * Month and day are not zero-padded, so the parts of todayString match String.valueOf(int) in
     * fillCells; for example a date in March gives "3", not "03".
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d");
    /**
     * Stays -1 when the loaded month does not contain today.
     */
    private int todayIndex = -1;
    private int anchorIndex = 0;

    private String year = "", month = "", lunarYear = "", lunarLeapMonth = "", zodiac = "";
    private String todayString = "", todayYear = "", todayMonth = "", todayDay = "";

    private int selectedPosition = -1;

    /**
     * Holds only leading and in-month cells, so its size is what getCount reports.
     */
    private ArrayList<String> cells = new ArrayList<String>();

    /**
     * 创建一个新的CalendarAdapter并初始化日期为当前日期。
     */
    public CalendarAdapter() {
        // Taken once at construction, so a grid kept past midnight still marks the old day.
        todayString = dateFormat.format((new java.util.Date()));
        todayYear = todayString.split("-")[0];
        todayMonth = todayString.split("-")[1];
        todayDay = todayString.split("-")[2];
    }

    /**
     * Creates a new CalendarAdapter and initializes the date to the indicated year/month/day.
     */
    public CalendarAdapter(Context context, int year, int month, int day) {
        this();
        this.context = context;
        calendar = new CalendarHelper();
        lunar = new LunarCalendar();
        yearText = String.valueOf(year);
        monthText = String.valueOf(month);
        dayText = String.valueOf(day);
        loadMonth(Integer.parseInt(yearText), Integer.parseInt(monthText));

    }

    /**
     * itemId is a month offset from month. Example with year 2020 and month 5: itemId 7 gives 12,
     * which becomes December 2020. itemId 10 gives 15, which becomes March 2021. itemId -7 gives
     * -2, which becomes 2019 and -2 % 12 + 12 = 10, so October.
     */
    public CalendarAdapter(Context context, int itemId, int index, int year, int month, int day) {
        this();
        this.context = context;
        calendar = new CalendarHelper();
        lunar = new LunarCalendar();
        int totalMonth = year + index;
        int _totalMonth = month + itemId;
        // A positive exact multiple of 12 needs the year minus one and month 12; otherwise 12 / 12
        // would give the next year and month 0.
        if (_totalMonth > 0) {
            if (_totalMonth % 12 == 0) {
                year = year - 1 + _totalMonth / 12;
                month = 12;

            } else {
                year = year + _totalMonth / 12;
                month = _totalMonth % 12;
            }

        } else {
            // Java division and remainder round toward zero, which is why one year is subtracted
            // and 12 added. A total of 0 gives the previous year's December.
            year = year - 1 + _totalMonth / 12;
            month = _totalMonth % 12 + 12;
            if (month % 12 == 0) {
            }
        }

        yearText = String.valueOf(year);
        monthText = String.valueOf(month);
        dayText = String.valueOf(day);
        loadMonth(Integer.parseInt(yearText), Integer.parseInt(monthText));

    }

    /**
     * Must run after loadMonth has set leadingBlanks, daysInMonth and prevMonthDays, because it
     * reads all three.
     */
    private void fillCells(int year, int month) {
        cells.clear();
        todayIndex = -1;
        int dayOfMonth = 1;
        for (int i = 0; i < cellTexts.length; i++) {
            if (i < leadingBlanks) {
                //处理前补位
                int prevDay = prevMonthDays - leadingBlanks + 1;
                String nongli = lunar.getLunarDate(year, month - 1, prevDay + i, false);
                cellTexts[i] = prevDay + i + "." + nongli;
                cells.add(cellTexts[i]);
            } else if (i < daysInMonth + leadingBlanks) {
                // Day number inside the month; with 3 blanks, position 3 is day 1.
                String dayString = String.valueOf(i - leadingBlanks + 1);
                String nongli = lunar.getLunarDate(year, month, i - leadingBlanks + 1, false);
                cellTexts[i] = (i - leadingBlanks + 1) + "." + nongli;
                if (todayYear.equals(String.valueOf(year)) && todayMonth.equals(String.valueOf(month)) && todayDay.equals(dayString)) {
                    todayIndex = i;
                }
                // These header values are the same for every day and are rewritten on each pass.
                // leapMonth becomes "" when the lunar field is 0.
                setYear(String.valueOf(year));
                setMonth(String.valueOf(month));
                setLunarYear(lunar.getLunarYear(year));
                setLeapMonth(lunar.leapMonth == 0 ? "" : String.valueOf(lunar.leapMonth));
                setZodiac(lunar.getZodiac(year));
                cells.add(cellTexts[i]);
            } else {
                // Trailing cells go only into cellTexts, never into cells, so getView never shows
                // them; getCellText can still read them.
                String nongli = lunar.getLunarDate(year, month + 1, dayOfMonth, false);
                //处理后补位
                cellTexts[i] = dayOfMonth + "." + nongli;
                dayOfMonth++;

            }

        }

    }

    /**
     * (Re-)loads the CalendarAdapter with the specified month/year.
     */
    public void loadMonth(int year, int month) {

        // Each value feeds fillCells, so all four must be set before it runs.
        leapYear = calendar.isLeapYear(year);
        daysInMonth = calendar.getDaysInMonth(leapYear, month);
        leadingBlanks = calendar.computeFirstWeekday(year, month);
        // For January the month passed is 0. No case in getDaysInMonth matches it, so the helper
        // returns the value its previous call stored, here January's 31.
        prevMonthDays = calendar.getDaysInMonth(leapYear, month - 1);
        Log.d("DAY", leapYear + " ======  " + daysInMonth + "  ============  " + leadingBlanks + "  =========   " + prevMonthDays);
        fillCells(year, month);

    }


//------------------------------------------------------------------

    /**
     * 用于通知日期已被选中的函数。
     */
    public void onDateSelected(int year, int month, int day) {
    }

    /**
     * Receives the grid position of a tapped cell, not a date.
     */
    interface DayPickListener {
        void onPositionSelected(int position);
    }

    DayPickListener listener;

    public void setListener(DayPickListener listener) {
        this.listener = listener;
    }

    public void setYear(String year) {
        this.year = year;

    }

    /**
     * Adds a full row of seven minus one; with 3 blanks and 30 days that is 39.
     */
    public int getLastCellIndex() {
        return leadingBlanks + daysInMonth + 7 - 1;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setMonth(String month) {
        this.month = month;

    }

    public String getYear() {
        return year;
    }

    public void setLunarYear(String lunarYear) {
        this.lunarYear = lunarYear;

    }

    public String getMonth() {
        return month;
    }

    public void setLeapMonth(String lunarLeapMonth) {
        this.lunarLeapMonth = lunarLeapMonth;
    }

    public String getLunarYear() {
        return lunarYear;
    }

    public void setZodiac(String zodiac) {
        this.zodiac = zodiac;
    }

    public String getLeapMonth() {
        return lunarLeapMonth;
    }

    public String getZodiac() {
        return zodiac;
    }


    /**
     * 返回月视图中一共显示多少个日期按钮,即list的长度.
     */
    @Override
    public int getCount() {
        return cells.size();
    }


    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {

        if (view == null) {
            // Inflates only when no recycled view is offered. A recycled view keeps its previous
            // text colour and background until the steps below overwrite them.
            view = LayoutInflater.from(this.context).inflate(R.layout.calendar_item, null);
        }

        TextView tvText = (TextView) view.findViewById(R.id.tvtext);
        // A new listener on each bind, so a recycled view reports its current position.
        tvText.setOnClickListener(new ItemClickListener(position));
        // The dot is escaped because split takes a regex; "12.xyz" yields "12".
        String day = cells.get(position).split("\\.")[0];
        SpannableString sp = new SpannableString(day);
        sp.setSpan(new StyleSpan(Typeface.BOLD), 0, day.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new RelativeSizeSpan(1.2f), 0, day.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //1.2f表示默认字体大小的1.2倍
        tvText.setText(sp);
        tvText.setTextColor(Color.GRAY);
        // Only positions from leadingBlanks up to leadingBlanks + daysInMonth - 1 are real days.
        // Leading cells stay grey and have their text cleared.
        if (position < daysInMonth + leadingBlanks && position >= leadingBlanks) {
            tvText.setTextColor(Color.BLACK);
            selectorDrawable = ContextCompat.getDrawable(context, R.drawable.calendar_clickselector);
            // The background is removed from every other in-month cell, so a recycled view does
            // not keep an old highlight.
            if (selectedPosition == position) {
                selectorDrawable = ContextCompat.getDrawable(context, R.drawable.calendar_clickselector);
                tvText.setBackgroundDrawable(selectorDrawable);
                tvText.setTextColor(Color.BLACK);
            } else {
                tvText.setTextColor(Color.BLACK);
                tvText.setBackgroundDrawable(null);
            }

        } else {
            tvText.setText("");
        }
        if (todayIndex == position) {
            tvText.setBackgroundResource(R.drawable.calendar_button_unpressed);
            tvText.setTextColor(Color.BLACK);
        }
        // Applied after the today background, so when today is also selected the pressed
        // background wins.
        if (selectedPosition == position) {
            tvText.setBackgroundResource(R.drawable.calendar_button_pressed);
            tvText.setTextColor(Color.BLACK);
        }
        return view;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Fixes the position at bind time and passes it on only when a listener is set.
     */
    class ItemClickListener implements View.OnClickListener {

        int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onPositionSelected(position);
            }
        }
    }

    /**
     * Index 0 to 41, trailing cells included; a value outside that range throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getCellText(int index) {
        return cellTexts[index];
    }

    public int getLeadingCount() {

        // Adds one row of seven to the blank count; 3 blanks give 10.
        return 7 + leadingBlanks;

    }


}
