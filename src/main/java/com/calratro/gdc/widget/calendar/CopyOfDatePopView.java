/*
 * A calendar panel that inflates a month grid and title, starts on today's date and changes the
 * selected date when a grid cell is picked or addDays is called. The selection is held as year,
 * month and day texts plus int copies, and each change is pushed to the registered
 * DateChangeListeners as those texts. Touches on the grid go to a PageTouchListener built with
 * this view, and cell picks come back from the CalendarAdapter through GridItemClickListener.
 * Today must be parsed before bindAdapter runs, because the adapter is built from year, month and
 * day.
 */
package com.calratro.gdc.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calratro.gdc.R;
import com.calratro.gdc.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("deprecation")
public class CopyOfDatePopView extends RelativeLayout implements PopupLifecycle {

    Context context;
    CalendarAdapter adapter = null;               // 日历网格视图适配期
    private GridView gridView = null;               // 日历网格视图

    private TextView titleView;                     // 日历标题视图（面板头部中间）
    private int year = 0;                           // 当前选中的日期 - 年
    private int month = 0;                          // 当前选中的日期 - 月
    private int day = 0;                            // 当前选中的日期 - 日
    private String dayText, yearText, monthText;
    private String selectedDate = "";               // 当前选中的日期（用户点击）

    int previousRow = 0;                            // 上次的行坐标
    int currentRow = 0;                             // 当前的行坐标
    int selectedRow = -1;                           // 当前的选中行号
    int selectedPosition = -1;                      // 当前的选中项索引

    protected int dayOffset;

    private List<DateChangeListener> listeners;     // 变更选中日期的监听器

    /**
     * Static, so baseYear and baseMonth are shared by every instance of this class and passed into
     * each adapter that bindAdapter builds.
     */
    static int baseYear = 0;
    private static int baseMonth = 0;

    public CopyOfDatePopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public CopyOfDatePopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CopyOfDatePopView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Runs from every constructor after super(), by which time instance field initializers such as
     * touchListener have run, so the listener handed to the grid is non-null. initToday comes
     * first because bindAdapter reads year, month and day.
     */
    private void init(Context context) {
        this.context = context;
        this.initToday();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_calendar, this, true);
        this.titleView = (TextView) this.findViewById(R.id.tvTitleDate);
        this.gridView = (GridView) this.findViewById(R.id.gridview);
        gridView.setOnTouchListener(touchListener);
        this.bindAdapter(context);
    }

    /**
     * Replaces the date string, re-derives the texts and ints, then notifies; the grid and title
     * are not rebound, so they keep the month from the last bindAdapter call.
     */
    private void setSelectedDate(String date) {
        this.selectedDate = date;
        this.parseDate();
        this.notifyListeners();
    }

    /**
     * 绑定日历网格视图适配器，显示日历网格视图
     *
     * @param context
     */
    final void bindAdapter(Context context) {
        // A new adapter replaces the old one, so an earlier cell highlight is not carried over.
        // The title is read back from the adapter, so it shows the adapter's month rather than the
        // selected date fields.
        adapter = new CalendarAdapter(context, baseYear, baseMonth, year, month, day);
        gridView.setAdapter(adapter);
        adapter.setListener(new GridItemClickListener());
        titleView.setText(String.format(Locale.CHINA, "%s年%s月", adapter.getYear(), adapter.getMonth()));
    }

    /**
     * 初始化时间
     */
    private void initToday() {
        Date today = new Date();
        this.selectedDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(today);
        this.parseDate();
    }

    /**
     * Expects yyyy-MM-dd, so split("-") yields year, month and day in that order. Fewer than three
     * parts throws ArrayIndexOutOfBoundsException, and non-numeric parts throw
     * NumberFormatException. The texts keep leading zeros ("03") while the ints hold 3.
     */
    private void parseDate() {
        dayText = this.selectedDate.split("-")[2];
        yearText = this.selectedDate.split("-")[0];
        monthText = this.selectedDate.split("-")[1];
        this.year = Integer.parseInt(yearText);
        this.month = Integer.parseInt(monthText);
        this.day = Integer.parseInt(dayText);
    }

    /**
     * 通知变更监听器
     */
    private void notifyListeners() {
        if (this.listeners != null) {
            for (DateChangeListener l : this.listeners) {
                l.onDateChanged(this.dayText, this.yearText, this.monthText);
            }
        }
    }

    /**
     * 格式化日期
     *
     * @return
     */
    public String formatDate() {
        // The year text is used as it stands, while month and day are reparsed and zero-padded, so
        // month "3" and day "5" after a grid pick give "-03-05"; this is the form parseDate
        // accepts back.
        return String.format(Locale.CHINA, "%s-%02d-%02d",
                yearText, Integer.parseInt(monthText), Integer.parseInt(dayText));
    }

    /**
     * 日期移位，日期向前或向后移位
     *
     * @param offset 负整数表示向前移位，整数则表示向后移位
     */
    public void addDays(int offset) {
        // Shifts from the current texts, so after a grid pick the offset counts from the picked
        // day. DateUtils.shiftDate must return yyyy-MM-dd for parseDate to split it.
        this.setSelectedDate(DateUtils.shiftDate(formatDate(), offset));
    }

    /**
     * The list is created on first use, and a listener added twice is stored twice and notified
     * twice per change.
     */
    public void addListener(DateChangeListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        this.listeners.add(listener);
    }

    public String getDay() {
        return dayText;
    }

    public String getYear() {
        return yearText;
    }

    public String getMonth() {
        return monthText;
    }

    /**
     * 选中项改变监听器
     */
    class GridItemClickListener implements CalendarAdapter.DayPickListener {

        @Override
        public void onPositionSelected(int position) {
            // Accepts position p only when getLeadingCount() - 7 <= p <= getLastCellIndex() - 7;
            // with 3 and 40 that is -4 to 33. Any other pick is ignored and nothing is notified.
            int firstPosition = adapter.getLeadingCount();
            int lastPosition = adapter.getLastCellIndex();
            if (firstPosition <= position + 7 && position <= lastPosition - 7) {
                // 点选有效日期（位于有效范围内）
                dayText = adapter.getCellText(position).split("\\.")[0];
                yearText = adapter.getYear();
                monthText = adapter.getMonth();

                // 保存选中的位置
                adapter.setSelectedPosition(position);
                selectedPosition = position;
                // Copies whatever row currentRow holds at the moment of the pick.
                selectedRow = currentRow;
                adapter.notifyDataSetChanged();

                notifyListeners();
            }
        }
    }

    /**
     * 日期变化监听器
     */
    public interface DateChangeListener {

        /**
         * 日期变化监听
         *
         * @param day   当前选中的日期
         * @param year  当前选中的年份
         * @param month 当前选中的月份
         */
        void onDateChanged(String day, String year, String month);
    }

    private View.OnTouchListener touchListener = new PageTouchListener(this);

    @Override
    public void onPopupShow() {

    }

    @Override
    public void onPopupHide() {

    }
}
