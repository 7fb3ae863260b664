/*
 * Shows monitoring point statistics and filters them by name or location text. The displayed list
 * holds the current filter result, while sourceDatas, created on the first filter run, keeps the
 * full set, and the data-replacing overrides keep the two in step. PointFilter copies sourceDatas
 * under lock, matches items and publishes the result without touching sourceDatas. getView
 * compares the current day and month values against their comparison values when the point state
 * is 0, and marks the name with an online or offline icon.
 */
package com.calratro.gdc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.android.third.adapter.BaseListAdapter;
import com.android.third.util.DebugUtil;
import com.android.third.util.StringUtils;
import com.calratro.gdc.R;
import com.calratro.gdc.vo.commuData.PointStatitic;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 水电气热监测台数据
 */
public class PowerStatisticsAdapter extends BaseListAdapter<PointStatitic> implements Filterable {
    /*过滤列表*/
    private PointFilter filter;
    /*源列表数据*/
    private List<PointStatitic> sourceDatas;
    /*任意数字*/
    private String digits = "0123456789";

    private int[] colors = {Color.RED, Color.BLUE, Color.GRAY, Color.GRAY};

    /**
     * 用来新建sourceDatas时进行同步，使其数据不进行重复获取
     */
    private final Object lock = new Object();

    public PowerStatisticsAdapter(Context context) {
        super(context);
    }

    /**
     * Returns 0 when the value cannot be parsed, including null or blank, so a comparison still
     * has a number: "abc" against "5" is read as 0 <= 5.
     */
    private double toDouble(String value) {
        try {
            return Double.parseDouble(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void clearAndAppendData(List<PointStatitic> datas) {
        if (sourceDatas != null) {
            synchronized (lock) {
                sourceDatas.clear();
                sourceDatas.addAll(datas);
            }
        }
        super.clearAndAppendData(datas);
    }

    @Override
    public void clearDatas() {
        if (sourceDatas != null) {
            synchronized (lock) {
                sourceDatas.clear();
            }
        }
        super.clearDatas();
    }

    @Override
    public Filter getFilter() {
        // One filter instance is created on first use and reused for every later call.
        if (filter == null) {
            filter = new PointFilter();
        }
        return filter;
    }

    private class PointFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults results = new FilterResults();
            // performFiltering runs on a Filter worker thread. The first call copies the currently
            // displayed data as the full set.
            if (sourceDatas == null) {
                synchronized (lock) {
                    sourceDatas = new ArrayList<>(getDatas());
                }
            }
            // A null or empty constraint returns a copy of the full set, which restores the
            // unfiltered list.
            if (charSequence == null || charSequence.length() == 0) {
                synchronized (lock) {
                    ArrayList<PointStatitic> list = new ArrayList<>(sourceDatas);
                    results.values = list;
                    results.count = list.size();
                }
            } else {
                // Matching tests for a substring, not a prefix, and ignores case, so "pump"
                // matches a name "Water Pump 2". The name is tried first and the location only
                // when the name does not match, so each item is added at most once.
                String prefixString = charSequence.toString().toLowerCase(Locale.CHINA);
                final List<PointStatitic> values;
                synchronized (lock) {
                    // The full set is copied under lock so the loop runs over a stable list while
                    // the other methods may replace the contents of sourceDatas.
                    values = new ArrayList<>(sourceDatas);
                }
                final int count = values.size();
                final List<PointStatitic> newValues = new ArrayList<>(count);

                for (int i = 0; i < count; i++) {
                    final PointStatitic value = values.get(i);
                    String name = value.getName();
                    String location = value.getDevice_location();
                    if (StringUtils.isNotBlank(name) && name.toLowerCase(Locale.CHINA).contains(prefixString)) {
                        newValues.add(value);
                    } else if (StringUtils.isNotBlank(location) && location.toLowerCase(Locale.CHINA).contains(prefixString)) {
                        newValues.add(value);
                    }
                }
                results.values = newValues;
                results.count = newValues.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            DebugUtil.debug("publishResults", "count->" + results.count);
            // Replaces only the displayed list, without its own notification, so sourceDatas keeps
            // the full set for the next filter.
            clearAndAppendDataNotNotify((ArrayList<PointStatitic>) results.values);
            // An empty result invalidates the list instead of only reporting a change.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PowerInfoHolder mHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.list_power_statistics_info, parent, false);
            mHolder = new PowerInfoHolder();
            mHolder.nameView = convertView.findViewById(R.id.tv_power_info_name);
            mHolder.countView = convertView.findViewById(R.id.tv_power_info_count);
            mHolder.unitView = convertView.findViewById(R.id.tv_power_info_unit);
            mHolder.dayHView = convertView.findViewById(R.id.tv_power_day_h);
            mHolder.dayTView = convertView.findViewById(R.id.tv_power_day_t);
            mHolder.monthHView = convertView.findViewById(R.id.tv_power_month_h);
            mHolder.monthTView = convertView.findViewById(R.id.tv_power_month_t);

            mHolder.dayHUnitView = convertView.findViewById(R.id.tv_power_day_h_unit);
            mHolder.dayTUnitView = convertView.findViewById(R.id.tv_power_day_t_unit);
            mHolder.monthHUnitView = convertView.findViewById(R.id.tv_power_month_h_unit);
            mHolder.monthTUnitView = convertView.findViewById(R.id.tv_power_month_t_unit);

            convertView.setTag(mHolder);
        } else {
            mHolder = (PowerInfoHolder) convertView.getTag();
        }
        PointStatitic item = getItem(position);
        mHolder.nameView.setText(item.getName());
        mHolder.unitView.setText(item.getUnit());
        mHolder.countView.setText(item.getNow());
        // The T views show getdData and getmData, and the H views show getLdData and getLmData,
        // the values they are compared against below.
        mHolder.dayTView.setText(item.getdData());
        mHolder.dayHView.setText(item.getLdData());
        mHolder.monthTView.setText(item.getmData());
        mHolder.monthHView.setText(item.getLmData());

        mHolder.dayTUnitView.setText(item.getUnit());
        mHolder.dayHUnitView.setText(item.getUnit());
        mHolder.monthTUnitView.setText(item.getUnit());
        mHolder.monthHUnitView.setText(item.getUnit());

        // For state 0, a T value at or below its comparison value is drawn blue and a value above
        // it red, so "12.5" against "10" is red. Any other state resets both T views to the list
        // content colour, which a reused row needs.
        if (item.getPointState() == 0){
            if (toDouble(item.getdData()) <= toDouble(item.getLdData())){
                mHolder.dayTView.setTextColor(Color.parseColor("#2196F3"));
            }else{
                mHolder.dayTView.setTextColor(Color.parseColor("#F44336"));
            }

            if (toDouble(item.getmData()) <= toDouble(item.getLmData())){
                mHolder.monthTView.setTextColor(Color.parseColor("#2196F3"));
            }else{
                mHolder.monthTView.setTextColor(Color.parseColor("#F44336"));
            }
            mHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_point_state_online, 0);
        }else{
            mHolder.dayTView.setTextColor(ContextCompat.getColor(getContext(),R.color.list_content));
            mHolder.monthTView.setTextColor(ContextCompat.getColor(getContext(),R.color.list_content));
            mHolder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_point_state_offline, 0);
        }

        return convertView;
    }

    /**
     * Holds the child views of one row that were looked up once, stored as the view tag so
     * recycled rows skip findViewById.
     */
    private static class PowerInfoHolder {
        private TextView nameView;
        private TextView countView;
        private TextView unitView;
        private TextView dayHView;
        private TextView dayTView;
        private TextView monthTView;
        private TextView monthHView;

        private TextView dayHUnitView;
        private TextView dayTUnitView;
        private TextView monthTUnitView;
        private TextView monthHUnitView;
    }
}
