/*
 * Orders DeviceVO objects by sort key: "@" keys come first, "#" keys come last, and other keys
 * follow natural string order. compare casts both arguments to DeviceVO.
 */
package com.calratro.gdc.util;

import com.calratro.gdc.vo.commuData.DeviceVO;

import java.util.Comparator;

public class DeviceSortComparator implements Comparator {
    public int compareSortKey(DeviceVO o1, DeviceVO o2) {
        if (o1.getSortKey().equals(o2.getSortKey())) {
            return 0;
        } else if (o1.getSortKey().equals("@") || o2.getSortKey().equals("#")) {
            return -1;
        } else if (o1.getSortKey().equals("#") || o2.getSortKey().equals("@")) {
            return 1;
        } else {
            return o1.getSortKey().compareTo(o2.getSortKey());
        }
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        return compareSortKey((DeviceVO) lhs, (DeviceVO) rhs);
    }
}
