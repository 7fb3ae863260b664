/*
 * Lists devices as expandable groups showing name and location, with their points as child rows. A
 * child row shows a value and unit or, for controlled switches, an open or closed switch icon.
 * Data comes from the base adapter. On its first run the filter snapshots that data into
 * filteredDevices, which then stays the full list every query searches; clearAndAppendData and
 * clearDatas keep it in step under dataLock. Filter results replace only the displayed data and go
 * to an optional DevicesCallback. Taps on a switch icon go to an OnPointClickListener, together
 * with the point bound to that row.
 */
package com.calratro.gdc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.third.adapter.BaseExpandableAdapter;
import com.android.third.util.StringUtils;
import com.calratro.gdc.R;
import com.calratro.gdc.vo.PointRecType;
import com.calratro.gdc.vo.commuData.DeviceVO;
import com.calratro.gdc.vo.commuData.PointVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SafeMonitorAdapter extends BaseExpandableAdapter<DeviceVO> implements Filterable {

    /**
     * Receives each filtered device list once it is shown; null means no callback.
     */
    private DevicesCallback listener;
    /**
     * Lock shared by the UI thread and the filter's worker thread around filteredDevices.
     */
    private final Object dataLock = new Object();
    /**
     * Holds the full, unfiltered device list, not the filtered one; stays null until filtering
     * first runs.
     */
    private List<DeviceVO> filteredDevices;
    private SafeMonitorFilter filter;

    /**
     * Looked up at click time, so it can be set after rows are bound.
     */
    private OnPointClickListener pointClickListener;

    public SafeMonitorAdapter(Context context) {
        super(context);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getPoint(groupPosition, childPosition);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        SafeMonitorPointHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_safe_monitor_child, parent, false);

            holder = new SafeMonitorPointHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_point_name);
            holder.valueView = (TextView) convertView.findViewById(R.id.tv_point_value);
            holder.unitView = (TextView) convertView.findViewById(R.id.tv_point_unit);
            holder.graphView = (ImageView) convertView.findViewById(R.id.ivGraphLine);
            holder.stateView = (ImageView) convertView.findViewById(R.id.iv_point_state);
            holder.switchView = (ImageView) convertView.findViewById(R.id.ivSwitchControlled);
            convertView.setTag(holder);
        } else {
            holder = (SafeMonitorPointHolder) convertView.getTag();
        }
        PointVO point = getPoint(groupPosition, childPosition);
        holder.nameView.setText(point.getPoint_name());
        holder.valueView.setText(point.getPoint_value());
        // Visibility is set in both branches because rows are recycled and may have shown the
        // graph icon for another point.
        if (point.isDisplayIcon()){
            holder.graphView.setVisibility(View.VISIBLE);
        }else{
            holder.graphView.setVisibility(View.GONE);
        }
        // state 0 means online
        if (point.getPoint_state() == 0) {
            holder.stateView.setImageResource(R.drawable.icon_point_state_online);
        } else {
            holder.stateView.setImageResource(R.drawable.icon_point_state_offline);
        }

        // Controlled switches show their value as an icon: "1" or "1.0" gives the open icon, and
        // "0" or "0.0" the closed one. A blank value, or any other value such as "2", hides the
        // switch.
        if (point.getPoint_type() == PointRecType.CONTROLLED_SWITCH.getTypeInt()) {
            // A new listener per bind captures the point now in this row, so a recycled row never
            // reports the point it showed before.
            holder.switchView.setOnClickListener(new PointClickListener(point));
            if (StringUtils.isBlank(point.getPoint_value())){
                holder.switchView.setVisibility(View.GONE);
            }else if("1".equals(point.getPoint_value())
                    || "1.0".equals(point.getPoint_value())){
                holder.switchView.setVisibility(View.VISIBLE);
                holder.switchView.setImageResource(R.drawable.icon_switch_open);
            }else if("0".equals(point.getPoint_value())
                    || "0.0".equals(point.getPoint_value())){
                holder.switchView.setVisibility(View.VISIBLE);
                holder.switchView.setImageResource(R.drawable.icon_switch_close);
            }else{
                holder.switchView.setVisibility(View.GONE);
            }
            // The text value and unit are hidden for switches; the other branch makes the value
            // visible again for rows recycled from a switch row.
            holder.valueView.setVisibility(View.GONE);
            holder.unitView.setVisibility(View.GONE);
        }else{
            // A blank unit keeps a one-character placeholder and is hidden with INVISIBLE, which
            // still holds the view's place in the row.
            if (StringUtils.isBlank(point.getPoint_unit())) {
                holder.unitView.setText("A");
                holder.unitView.setVisibility(View.INVISIBLE);
            } else {
                holder.unitView.setText(point.getPoint_unit());
                holder.unitView.setVisibility(View.VISIBLE);
            }
            holder.switchView.setVisibility(View.GONE);
            holder.valueView.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // No group, or no point list, means zero children.
        DeviceVO device = getGroup(groupPosition);
        if (device == null) {
            return 0;
        }
        List<PointVO> points = device.getPoints();
        return points != null ? points.size() : 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        SafeMonitorGroupHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_safe_monitor_group, parent, false);

            holder = new SafeMonitorGroupHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_device_name);
            holder.locationView = (TextView) convertView.findViewById(R.id.tv_device_location);
            convertView.setTag(holder);
        } else {
            holder = (SafeMonitorGroupHolder) convertView.getTag();
        }
        // A failure while binding, such as a null group, is printed, and the row is returned as
        // far as it was filled.
        try {
            DeviceVO device = getGroup(groupPosition);
            holder.nameView.setText(device.getDevice_name());
            holder.locationView.setText(device.getDevice_location());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public Filter getFilter() {
        // Built on first request and then reused.
        if (filter == null) {
            filter = new SafeMonitorFilter();
        }
        return filter;
    }

    /**
     * Returns null instead of throwing. A childPosition equal to or beyond the point count, for
     * example 2 in a group of two points, gives null. Any exception, such as one from a null group
     * or a negative index, is printed and also gives null.
     */
    public PointVO getPoint(int groupPosition, int childPosition) {
        PointVO point = null;
        try {
            DeviceVO device = getGroup(groupPosition);
            List<PointVO> points = device.getPoints();
            if (points != null && points.size() > childPosition) {
                point = points.get(childPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return point;
    }

    public void setListener(DevicesCallback listener) {
        this.listener = listener;
    }

    public void setPointClickListener(OnPointClickListener pointClickListener){
        this.pointClickListener = pointClickListener;
    }

    @Override
    public void clearAndAppendData(List<DeviceVO> data) {
        // Once filtering has run, the full copy is refreshed too, so the next query sees the new
        // data; null data would make addAll throw here.
        if (this.filteredDevices != null) {
            synchronized (this.dataLock) {
                this.filteredDevices.clear();
                this.filteredDevices.addAll(data);
            }
        }
        super.clearAndAppendData(data);
    }

    @Override
    public void clearDatas() {
        // Keeps cleared devices from reappearing on the next query.
        if (this.filteredDevices != null) {
            synchronized (this.dataLock) {
                this.filteredDevices.clear();
            }
        }
        super.clearDatas();
    }

    /**
     * As with Android's Filter, performFiltering runs on a worker thread and publishResults on the
     * UI thread; dataLock covers the handoff of filteredDevices between them.
     */
    private class SafeMonitorFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // keep a copy of the full list the first time filtering runs
            if (filteredDevices == null) {
                synchronized (dataLock) {
                    filteredDevices = new ArrayList<>(getDatas());
                }
            }
            // No query text returns a copy of the full list, so every device is shown again.
            if (constraint == null || constraint.length() == 0) {
                synchronized (dataLock) {
                    List<DeviceVO> devices = new ArrayList<>(filteredDevices);
                    filterResults.values = devices;
                    filterResults.count = devices.size();
                }
            } else {
                // Lowercasing both sides makes the match case-insensitive. The query "Gate" finds
                // "North GATE" by name, or a device whose location is "gate 3".
                String filterString = constraint.toString().toLowerCase(Locale.CHINA);

                List<DeviceVO> values;
                synchronized (dataLock) {
                    // Copied under the lock so the loop below works on a stable list without
                    // blocking the UI thread's updates.
                    values = new ArrayList<>(filteredDevices);
                }
                int count = values.size();
                List<DeviceVO> newValues = new ArrayList<>(count);
                String deviceName;
                String deviceLocation;
                for (int i = 0; i < count; i++) {
                    DeviceVO value = values.get(i);
                    deviceName = value.getDevice_name();
                    deviceLocation = value.getDevice_location();
                    // The name is tried first and the location only if the name misses, so each
                    // device is added at most once; a blank name or location never matches.
                    if (StringUtils.isNotBlank(deviceName) && deviceName.toLowerCase(Locale.CHINA).contains(filterString)) {
                        newValues.add(value);
                    } else if (StringUtils.isNotBlank(deviceLocation) && deviceLocation.toLowerCase(Locale.CHINA).contains(
                            filterString)) {
                        newValues.add(value);
                    }
                }

                filterResults.values = newValues;
                filterResults.count = newValues.size();
            }

            return filterResults;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            ArrayList<DeviceVO> newDevices = (ArrayList<DeviceVO>) filterResults.values;
            // Calls clearAndAppendDataNotNotify instead of the overridden clearAndAppendData,
            // leaving filteredDevices as the full list.
            clearAndAppendDataNotNotify(newDevices);
            // Zero matches invalidates the data set; otherwise the views are refreshed.
            if (filterResults.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
            if (listener != null) {
                listener.onDevicesLoaded(newDevices);
            }
        }
    }

    /**
     * View cache for a group row, stored as the row's tag.
     */
    private static class SafeMonitorGroupHolder {
        private TextView nameView;
        private TextView locationView;
    }

    /**
     * View cache for a point row, covering value, unit and the three icons.
     */
    private static class SafeMonitorPointHolder {
        private TextView nameView;
        private TextView valueView;
        private TextView unitView;
        private ImageView graphView;
        private ImageView stateView;
        private ImageView switchView;
    }

    /**
     * Holds the point for one row and forwards taps to the adapter's pointClickListener, doing
     * nothing if none is set.
     */
    class PointClickListener implements View.OnClickListener {
        PointVO point;

        public PointClickListener(PointVO point) {
            this.point = point;
        }

        @Override
        public void onClick(View v) {
            if (pointClickListener != null){
                pointClickListener.onPointClick(v, point);
            }
        }
    }

    /**
     * Implemented by callers that handle a tap on a switch icon; it receives the tapped view and
     * the point bound to its row.
     */
    public interface OnPointClickListener {
        void onPointClick(View view, PointVO point);
    }
}
