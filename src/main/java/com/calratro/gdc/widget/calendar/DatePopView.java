/*
 * A calendar panel with previous and next month buttons that starts on today's date and reports
 * each change of the selected date to DateChangeListeners as day, year and month texts. Each
 * button click moves monthOffset and shownMonthIndex by one and builds a fresh CalendarAdapter for
 * the grid. A grid pick goes through GridItemClickListener, which stores the page index and cell
 * position so onClick can restore the highlight when that page is shown again. The int year, month
 * and day are set once at construction and feed every adapter, while the texts follow picks and
 * addDays.
 */
package com.calratro.gdc.widget.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calratro.gdc.R;
import com.calratro.gdc.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DatePopView extends RelativeLayout implements View.OnClickListener, PopupLifecycle {

    private Context context;
    private CalendarAdapter adapter = null;               // 日历网格视图适配期
    private GridView gridView = null;               // 日历网格视图
    private ImageButton prevButton;                 // 上个月按钮
    private ImageButton nextButton;                 // 下个月按钮

    private TextView titleView;                     // 日历标题视图（面板头部中间）
    private int monthOffset = 0;                    // 月份偏移量
    private int baseYear = 0;                       // 基准年
    private int year = 0;                           // 当前选中的日期 - 年
    private int month = 0;                          // 当前选中的日期 - 月
    private int day = 0;                            // 当前选中的日期 - 日
    private String dayText, yearText, monthText;
    private String selectedDate = "";               // 当前选中的日期（用户点击）

    private int cursorOffset = 0;
    protected int pendingOffset;
    /**
     * Moves in step with monthOffset; both start at 0 and change by one per button click.
     */
    private int shownMonthIndex = 0;                // 当前显示的日历页面

    private int selectedPosition = -1;              // 当前的选中项索引
    /**
     * Stays -1 until the first pick. After one previous-month click shownMonthIndex is also -1, so
     * the check in onClick passes and selectedPosition, still -1, goes to the adapter.
     */
    private int selectedMonthIndex = -1;            // 上次的显示的日历页序号

    private List<DateChangeListener> listeners;     // 变更选中日期的监听器

    public DatePopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public DatePopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DatePopView(Context context) {
        super(context);
        init(context);
    }

    /**
     * initToday must run before bindAdapter, which builds the adapter from year, month and day;
     * the buttons are wired before the first adapter exists.
     */
    private void init(Context context) {
        this.context = context;
        this.initToday();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_calendar, this, true);
        this.titleView = (TextView) this.findViewById(R.id.tvTitleDate);
        this.prevButton = (ImageButton) this.findViewById(R.id.ibtnSwitchToPreMonth);
        this.prevButton.setOnClickListener(this);
        this.nextButton = (ImageButton) this.findViewById(R.id.ibtnSwitchToNextMonth);
        this.nextButton.setOnClickListener(this);
        this.gridView = (GridView) this.findViewById(R.id.gridview);
        this.bindAdapter(context);
    }

    /**
     * 设置选中的日期
     *
     * @param date
     */
    private void setSelectedDate(String date) {
        // parseDate here fills only the texts, so the ints and every later adapter keep the
        // construction-time date.
        this.selectedDate = date;
        this.parseDate();
        this.notifyListeners();
    }

    /**
     * 绑定日历网格视图适配器，显示日历网格视图
     *
     * @param context
     */
    private void bindAdapter(Context context) {
        // A new adapter per call means a highlight must be reapplied afterwards, which onClick
        // does when the shown page is the selected one.
        adapter = new CalendarAdapter(context, monthOffset, baseYear, year, month, day);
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
        // Set here once, because parseDate in this class updates only the texts; later date
        // changes leave these ints as they are.
        this.year = Integer.parseInt(yearText);
        this.month = Integer.parseInt(monthText);
        this.day = Integer.parseInt(dayText);
    }

    /**
     * 解析时间字符串成天、月、年
     */
    private void parseDate() {
        // Expects yyyy-MM-dd; fewer than three '-' parts throws ArrayIndexOutOfBoundsException.
        dayText = this.selectedDate.split("-")[2];
        yearText = this.selectedDate.split("-")[0];
        monthText = this.selectedDate.split("-")[1];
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
        // Month and day are reparsed and zero-padded, so texts "3" and "5" become "-03-05";
        // non-numeric texts throw NumberFormatException.
        return String.format(Locale.CHINA, "%s-%02d-%02d",
                yearText, Integer.parseInt(monthText), Integer.parseInt(dayText));
    }

    /**
     * 日期移位，日期向前或向后移位
     *
     * @param offset 负整数表示向前移位，整数则表示向后移位
     */
    public void addDays(int offset) {
        // Counts from the current texts, so after a grid pick the shift starts at the picked day;
        // DateUtils.shiftDate must return yyyy-MM-dd.
        this.setSelectedDate(DateUtils.shiftDate(formatDate(), offset));
    }

    /**
     * 添加日期变化监听器
     *
     * @param listener
     */
    public void addListener(DateChangeListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        this.listeners.add(listener);
    }

    /**
     * 刷新日期
     */
    public void refresh() {
        // Re-sends the current texts unchanged to every listener.
        this.notifyListeners();
    }

    /**
     * 获取日期的天
     *
     * @return String
     */
    public String getDay() {
        return dayText;
    }

    /**
     * 获取日期的年
     *
     * @return String
     */
    public String getYear() {
        return yearText;
    }

    /**
     * 获取日期的月
     *
     * @return String
     */
    public String getMonth() {
        return monthText;
    }

    @Override
    public void onClick(View view) {
        // monthOffset must change before bindAdapter so the new adapter gets the new page, and the
        // saved position is applied only once that adapter exists. Trace: pick on page 0, click
        // next (page 1, no highlight), click previous (page 0 matches selectedMonthIndex,
        // highlight restored).
        if (view.getId() == R.id.ibtnSwitchToPreMonth) {
            monthOffset--;
            this.bindAdapter(context);
            this.shownMonthIndex--;
            if (this.selectedMonthIndex == shownMonthIndex) {
                adapter.setSelectedPosition(selectedPosition);
            }
        } else if (view.getId() == R.id.ibtnSwitchToNextMonth) {
            monthOffset++;
            this.bindAdapter(context);
            this.shownMonthIndex++;
            if (this.selectedMonthIndex == shownMonthIndex) {
                adapter.setSelectedPosition(selectedPosition);
            }
        }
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
            // Accepts p only when getLeadingCount() - 7 <= p <= getLastCellIndex() - 7; with 3 and
            // 40 that is -4 to 33. Other picks are ignored and nothing is notified.
            if (firstPosition <= position + 7 && position <= lastPosition - 7) {
                // 点选有效日期（位于有效范围内）
                dayText = adapter.getCellText(position).split("\\.")[0];
                yearText = adapter.getYear();
                monthText = adapter.getMonth();

                // 保存选中的位置
                adapter.setSelectedPosition(position);
                // The page index is stored so onClick can restore this highlight after the adapter
                // is rebuilt.
                selectedMonthIndex = shownMonthIndex;
                selectedPosition = position;
                adapter.notifyDataSetChanged();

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
