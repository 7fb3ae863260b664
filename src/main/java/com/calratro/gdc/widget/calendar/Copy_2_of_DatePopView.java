/*
 * A calendar panel that shows a month grid with a title, starts on today's date and changes the
 * selected date on grid picks or addDays, reporting each change to DateChangeListeners as day,
 * year and month texts. Every touch on the grid is fed to a GestureDetector whose callbacks come
 * from a PageFlingListener built with this view. Cell picks arrive from the CalendarAdapter
 * through GridItemClickListener, which stores the position and row and redraws the grid. Today
 * must be parsed before bindAdapter, because the adapter is built from year, month and day.
 */
package com.calratro.gdc.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
public class Copy_2_of_DatePopView extends RelativeLayout implements PopupLifecycle {

    Context context;
    CalendarAdapter adapter = null;               // 日历网格视图适配期
    private GridView gridView = null;               // 日历网格视图

    private TextView titleView;                     // 日历标题视图（面板头部中间）
    private int year = 0;                           // 当前选中的日期 - 年
    private int month = 0;                          // 当前选中的日期 - 月
    private int day = 0;                            // 当前选中的日期 - 日
    private String dayText, yearText, monthText;
    private String selectedDate = "";               // 当前选中的日期（用户点击）

    private int previousRow = 0;                    // 上次的行坐标
    protected int pendingOffset;
    int currentRow = 0;                             // 当前的行坐标
    int selectedRow = -1;                           // 当前的选中行号
    int selectedPosition = -1;                      // 当前的选中项索引

    private List<DateChangeListener> listeners;     // 变更选中日期的监听器

    private GestureDetector gestureDetector;        // 手势监听
    /**
     * Static, so baseYear and baseMonth are shared by every instance and passed into each adapter
     * that bindAdapter builds.
     */
    static int baseYear = 0;
    private static int baseMonth = 0;

    public Copy_2_of_DatePopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public Copy_2_of_DatePopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public Copy_2_of_DatePopView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Runs after super() and after field initializers, so gestureListener already exists when the
     * detector is built. The detector is created before the grid's touch listener is attached, so
     * no touch can reach a null detector.
     */
    private void init(Context context) {
        this.context = context;
        this.gestureDetector = new GestureDetector(context, gestureListener);
        this.initToday();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_calendar, this, true);
        this.titleView = (TextView) this.findViewById(R.id.tvTitleDate);
        this.gridView = (GridView) this.findViewById(R.id.gridview);
        gridView.setOnTouchListener(new GestureTouchListener());
        this.bindAdapter(context);
    }

    /**
     * 设置选中的日期
     *
     * @param date
     */
    private void setSelectedDate(String date) {
        // Only the texts, ints and listeners change; the grid and title keep showing the month
        // from the last bindAdapter call.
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
        // Each call replaces the adapter, dropping any highlight the old one held. The title is
        // read from the adapter rather than from the selected date fields.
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
     * 解析时间字符串成天、月、年
     */
    private void parseDate() {
        // Expects yyyy-MM-dd: fewer than three '-' parts throws ArrayIndexOutOfBoundsException and
        // non-numeric parts throw NumberFormatException. The texts keep leading zeros ("07") while
        // the ints hold 7.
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
     * @return String
     */
    public String formatDate() {
        // Month and day are reparsed and zero-padded, so texts "3" and "5" give "-03-05", the form
        // parseDate reads back; the year text is inserted unchanged.
        return String.format(Locale.CHINA, "%s-%02d-%02d",
                yearText, Integer.parseInt(monthText), Integer.parseInt(dayText));
    }

    /**
     * 日期移位，日期向前或向后移位
     *
     * @param offset 负整数表示向前移位，整数则表示向后移位
     */
    public void addDays(int offset) {
        // The shift starts from the current texts, so after a grid pick it counts from the picked
        // day; DateUtils.shiftDate must return yyyy-MM-dd.
        this.setSelectedDate(DateUtils.shiftDate(formatDate(), offset));
    }

    public void addListener(DateChangeListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        this.listeners.add(listener);
    }

    /**
     * 滑动监听器
     */
    GestureDetector.OnGestureListener gestureListener = new PageFlingListener(this);

    /**
     * 手势分发器，拦截手势监听事件
     *
     */
    class GestureTouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true consumes every event, so the GridView's own onTouchEvent never runs
            // and only the gesture detector reacts; the detector's own return value is ignored.
            gestureDetector.onTouchEvent(event);
            return true;
        }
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
     *
     */
    class GridItemClickListener implements CalendarAdapter.DayPickListener {

        @Override
        public void onPositionSelected(int position) {
            int firstPosition = adapter.getLeadingCount();
            int lastPosition = adapter.getLastCellIndex();
            // Bounds are inclusive: with getLeadingCount() 3 and getLastCellIndex() 33, positions
            // 3 to 33 are accepted and any other pick is ignored without notifying.
            if (firstPosition <= position && position <= lastPosition) {
                // 点选有效日期（位于有效范围内）
                dayText = adapter.getCellText(position).split("\\.")[0];
                yearText = adapter.getYear();
                monthText = adapter.getMonth();

                // 保存选中的位置
                adapter.setSelectedPosition(position);
                selectedPosition = position;
                // Copies whatever row currentRow holds when the pick happens.
                selectedRow = currentRow;
                adapter.notifyDataSetChanged();
                // 通知监听器
                notifyListeners();
            }
        }
    }

    /**
     * 日期变化监听器
     *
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

    @Override
    public void onPopupShow() {

    }

    @Override
    public void onPopupHide() {

    }
}
