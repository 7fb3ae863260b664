/*
 * Shows devices in a list grouped under first-letter headers and filters them by name or location.
 * The first filter pass copies the adapter's data into filteredDevices, which from then on serves
 * as the full list. Each pass builds a subset from that list and publishes it into the adapter's
 * own data, and clearAndAppendData and clearDatas keep the full list in step. Android runs
 * performFiltering on a worker thread, so the copies in and out of filteredDevices are taken under
 * lock.
 */
package com.calratro.gdc.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.android.third.adapter.BaseListAdapter;
import com.android.third.util.StringUtils;
import com.calratro.gdc.R;
import com.calratro.gdc.vo.commuData.DeviceVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * <p>
 * 设备信息列表适配器
 * </p>
 */
public class DeviceAdapter extends BaseListAdapter<DeviceVO> implements Filterable, SectionIndexer {

    static final class DeviceHolder {
        TextView titleView;
        TextView catalogView;
    }

    private final Object lock = new Object();

    /**
     * Null until the first filter pass. After that it holds the full data set, while the adapter's
     * own data may hold only a filtered subset.
     */
    private List<DeviceVO> filteredDevices;
    private DeviceFilter deviceFilter; // 名称/位置过滤器
    private DevicesCallback devicesListener; // 过滤后的设备监听器

    /**
     * 获取首字母
     *
     * @param value
     * @return
     */
    private String firstLetter(String value) {
        // Expects a non-null value with at least one character after trimming; substring(0, 1)
        // throws on an empty one. For example, " pump" gives "P" and "泵站" gives "#".
        String first = value.trim().substring(0, 1).toUpperCase(Locale.CHINA);
        // 是否是26个英文字母
        if (!first.matches("[A-Z]")) {
            first = "#";
        }
        return first;
    }

    public DeviceAdapter(Context context) {
        super(context);
    }

    public void setDevicesListener(DevicesCallback devicesListener) {
        this.devicesListener = devicesListener;
    }

    /**
     * 重新刷新数据时
     *
     * @param list
     */
    @Override
    public void clearAndAppendData(List<DeviceVO> list) {
        // filteredDevices exists only once filtering has started. Updating it here lets the next
        // filter pass see the new data instead of the old snapshot.
        if (filteredDevices != null) {
            synchronized (lock) {
                filteredDevices.clear();
                filteredDevices.addAll(list);
            }
        }
        super.clearAndAppendData(list);
    }

    @Override
    public void clearDatas() {
        if (filteredDevices != null) {
            synchronized (lock) {
                filteredDevices.clear();
            }
        }
        super.clearDatas();
    }

    @Override
    public Filter getFilter() {
        if (deviceFilter == null) {
            deviceFilter = new DeviceFilter();
        }
        return deviceFilter;
    }

    @Override
    public int getPositionForSection(int section) {
        // Linear scan for the first item whose upper-cased sort key starts with the char code
        // given as section. Returns -1 when none does.
        for (int i = 0; i < getCount(); i++) {
            if (getItem(i).getSortKey().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section is the int code of the upper-cased first char of the sort key; for example,
        // "boiler" gives 'B', 66. Requires a non-empty sort key.
        return getItem(position).getSortKey().toUpperCase().charAt(0);
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DeviceVO data = getItem(position);
        DeviceHolder holder;
        if (convertView == null) {
            holder = new DeviceHolder();
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_device_list_info, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.catalogView = (TextView) convertView.findViewById(R.id.catalog);
            convertView.setTag(holder);
        } else {
            holder = (DeviceHolder) convertView.getTag();
        }
        // A header shows only on the first row of each section. With sort keys "apple", "Axe" and
        // "bolt", row 1 has section 'A', whose first row is 0, so its header is hidden; row 2
        // starts 'B' and shows "B".
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            holder.catalogView.setVisibility(View.VISIBLE);
            holder.catalogView.setText(data.getSortKey().substring(0, 1).toUpperCase(Locale.CHINA));
        } else {
            holder.catalogView.setVisibility(View.GONE);
        }
        holder.titleView.setText(data.getDevice_name());

        // Blank, "-1" and "0" sids all get the list_content color; any other sid gets list_title.
        if (StringUtils.isBlank(data.getSid())) {
            holder.titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.list_content));
        } else if ("-1".equals(data.getSid())) {
            holder.titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.list_content));
        } else if ("0".equals(data.getSid())) {
            holder.titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.list_content));
        } else {
            holder.titleView.setTextColor(ContextCompat.getColor(getContext(), R.color.list_title));
        }
        return convertView;
    }

    private class DeviceFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // Later passes reuse this snapshot, so new data reaches it only through the overridden
            // clearAndAppendData.
            if (filteredDevices == null) {
                synchronized (lock) {
                    filteredDevices = new ArrayList<DeviceVO>(getDatas());
                }
            }
            if (constraint == null || constraint.length() == 0) {
                synchronized (lock) {
                    ArrayList<DeviceVO> list = new ArrayList<DeviceVO>(filteredDevices);
                    results.values = list;
                    results.count = list.size();
                }
            } else {
                // Case-insensitive substring test, on the name first and then the location. For
                // example, "Pump" keeps a device named "Water PUMP 2", and a device with a blank
                // name is kept only if its location matches.
                String filterString = constraint.toString().toLowerCase(Locale.CHINA);
                List<DeviceVO> devices;
                synchronized (lock) {
                    // Copies under the lock so the loop runs without holding it while UI-thread
                    // calls change the list.
                    devices = new ArrayList<DeviceVO>(filteredDevices);
                }
                int count = devices.size();
                List<DeviceVO> newDevices = new ArrayList<DeviceVO>(count);
                DeviceVO data;
                String deviceName;
                String deviceLocation;
                for (int i = 0; i < count; i++) {
                    data = devices.get(i);
                    deviceName = data.getDevice_name();
                    deviceLocation = data.getDevice_location();
                    if (StringUtils.isNotBlank(deviceName) && deviceName.toLowerCase(Locale.CHINA).contains(filterString)) {
                        newDevices.add(data);
                    } else if (StringUtils.isNotBlank(deviceLocation) && deviceLocation.toLowerCase(Locale.CHINA).contains(filterString)) {
                        newDevices.add(data);
                    }
                }
                results.values = newDevices;
                results.count = newDevices.size();
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList<DeviceVO> devices = (ArrayList<DeviceVO>) results.values;
            // Uses clearAndAppendDataNotNotify rather than the overridden clearAndAppendData,
            // which would overwrite filteredDevices with this subset and lose the full list.
            clearAndAppendDataNotNotify(devices);
            // An empty result invalidates the data set instead of reporting a change.
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
            // 更新设备信息
            if (devicesListener != null) {
                devicesListener.onDevicesLoaded(devices);
            }
        }
    }

}
