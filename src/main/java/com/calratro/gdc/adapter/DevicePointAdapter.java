/*
 * Shows devices as expandable groups, with each device's measuring points as child rows, and lets
 * the device list be narrowed by a text query on name or location. Group and child views read the
 * data held by the base adapter. On its first run the filter copies that data into
 * filteredDevices, which from then on is the full unfiltered list that every query searches.
 * clearAndAppendData and clearDatas keep that copy in step under dataLock, while filter results
 * replace only the displayed data. An optional DevicesCallback receives every published result.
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
import com.calratro.gdc.vo.commuData.DeviceVO;
import com.calratro.gdc.vo.commuData.PointVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DevicePointAdapter extends BaseExpandableAdapter<DeviceVO> implements Filterable {

    /**
     * Told about each list the filter publishes; may stay null.
     */
    private DevicesCallback listener;
    /**
     * Guards filteredDevices, which the filter's worker thread reads while the UI thread may
     * replace its contents.
     */
    private final Object dataLock = new Object();
    /**
     * Despite its name, holds the complete unfiltered device list; null until the first filter
     * run.
     */
    private List<DeviceVO> filteredDevices;
    private DeviceFilter filter;

    public DevicePointAdapter(Context context) {
        super(context);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null for an out-of-range child, as getPoint does.
        return getPoint(groupPosition, childPosition);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        PointViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.exlist_power_state_item, parent, false);

            holder = new PointViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_point_name);
            holder.valueView = (TextView) convertView.findViewById(R.id.tv_point_value);
            holder.unitView = (TextView) convertView.findViewById(R.id.tv_point_unit);
            holder.stateView = (ImageView) convertView.findViewById(R.id.iv_point_state);
            convertView.setTag(holder);
        } else {
            holder = (PointViewHolder) convertView.getTag();
        }
        PointVO point = getPoint(groupPosition, childPosition);
        if (point != null) {
            holder.nameView.setText(point.getPoint_name());
            holder.valueView.setText(point.getPoint_value());
            // A blank unit hides the unit view with INVISIBLE, which keeps its space in the row,
            // and sets a one-character placeholder. Both branches set visibility because a
            // recycled row may come from either case.
            if (StringUtils.isBlank(point.getPoint_unit())) {
                holder.unitView.setText("A");
                holder.unitView.setVisibility(View.INVISIBLE);
            } else {
                holder.unitView.setText(point.getPoint_unit());
                holder.unitView.setVisibility(View.VISIBLE);
            }

            // state 0 means online
            if (point.getPoint_state() == 0) {
                holder.stateView.setImageResource(R.drawable.icon_point_state_online);
            } else {
                holder.stateView.setImageResource(R.drawable.icon_point_state_offline);
            }
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null group or a null point list counts as no children, so that device shows no child
        // rows.
        DeviceVO device = getGroup(groupPosition);
        if (device == null) {
            return 0;
        }
        List<PointVO> points = device.getPoints();
        return points != null ? points.size() : 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.exlist_power_state_group, parent, false);

            holder = new GroupViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_terminal_name);
            holder.valueView = (TextView) convertView.findViewById(R.id.tv_terminal_value);
            holder.unitView = (TextView) convertView.findViewById(R.id.tv_terminal_unit);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // Any exception while binding, for example a null group, is printed, and the row is
        // returned with whatever was set before it.
        try {
            DeviceVO device = getGroup(groupPosition);
            holder.nameView.setText(device.getDevice_name());
            // extend is a colon-separated string: the value is at index 1, the unit at index 2
            String extend = device.getExtend();
            // A missing part shows as empty text; for example "a:12.5:kW" shows value "12.5" and
            // unit "kW".
            if (extend != null && !"".equals(extend) && extend.contains(":")) {
                String[] ss = extend.split(":");
                holder.valueView.setText(ss.length > 1 ? ss[1] : "");
                holder.unitView.setText(ss.length > 2 ? ss[2] : "");
            }
            // The device's own state picks the icon drawn to the right of the unit text: 0 gives
            // the online icon, anything else the offline one.
            if (device.getPointState() == 0) {
                holder.unitView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_point_state_online, 0);
            } else {
                holder.unitView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_point_state_offline, 0);
            }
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
        // One filter instance is created on first request and returned on every later call.
        if (filter == null) {
            filter = new DeviceFilter();
        }
        return filter;
    }

    /**
     * Looks the child up without throwing. With three points, childPosition 3 fails the size check
     * and gives null. An exception, such as one from a null group or a negative index, is printed
     * and also gives null.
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

    @Override
    public void clearAndAppendData(List<DeviceVO> data) {
        // The full-list copy exists only once filtering has run; keeping it in step makes the next
        // query search the new data instead of the old. Data must not be null at this point, since
        // addAll would throw.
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
        // Clearing the copy too keeps a later query from bringing back devices that were removed.
        if (this.filteredDevices != null) {
            synchronized (this.dataLock) {
                this.filteredDevices.clear();
            }
        }
        super.clearDatas();
    }

    /**
     * Android's Filter runs performFiltering on a worker thread and publishResults on the UI
     * thread, which is why every access to filteredDevices here goes through dataLock.
     */
    private class DeviceFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            // keep a copy of the full list the first time filtering runs
            if (filteredDevices == null) {
                synchronized (dataLock) {
                    filteredDevices = new ArrayList<>(getDatas());
                }
            }
            // An empty or null query yields a fresh copy of the full list, restoring all devices.
            if (constraint == null || constraint.length() == 0) {
                synchronized (dataLock) {
                    List<DeviceVO> devices = new ArrayList<>(filteredDevices);
                    filterResults.values = devices;
                    filterResults.count = devices.size();
                }
            } else {
                // Matching is a case-insensitive substring search. The query "Pump" becomes
                // "pump", so a device named "Main PUMP" matches by name, and one named "Valve"
                // located in "pump room" matches by location.
                String filterString = constraint.toString().toLowerCase(Locale.CHINA);

                List<DeviceVO> values;
                synchronized (dataLock) {
                    // The list is copied under the lock so the loop below runs without holding it.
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
                    // The else-if adds a device at most once even when both name and location
                    // match; blank fields never match.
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
            // Uses clearAndAppendDataNotNotify rather than the overridden clearAndAppendData, so
            // filteredDevices is left untouched and the full list survives for the next query.
            clearAndAppendDataNotNotify(newDevices);
            // A non-empty result redraws the list; an empty one marks the data set invalidated
            // instead.
            if (filterResults.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
            // The callback receives the same list that is now displayed, which may be empty.
            if (listener != null) {
                listener.onDevicesLoaded(newDevices);
            }
        }
    }

    /**
     * Caches a group row's views so recycled rows skip the findViewById lookups.
     */
    private static class GroupViewHolder {
        private TextView nameView;
        private TextView valueView;
        private TextView unitView;
    }

    /**
     * Does the same caching for child rows, plus the state icon.
     */
    private static class PointViewHolder {
        private TextView nameView;
        private TextView valueView;
        private TextView unitView;
        private ImageView stateView;
    }
}
