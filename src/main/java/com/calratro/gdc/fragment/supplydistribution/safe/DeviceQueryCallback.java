/*
 * Handles the response of a device list query for Fragment_Safe_Monitor by parsing the JSON
 * payload into DeviceVO groups, replacing the adapter contents and reopening a group. When the
 * previously expanded device is still in the new list and had points loaded, its points move to
 * the new entry and that entry is expanded at its new index. Failed or empty results either show
 * the server message or clear the list. onFinished stops the swipe refresh spinner on every
 * outcome.
 */
package com.calratro.gdc.fragment.supplydistribution.safe;

import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.DeviceVO;

import java.util.List;

/**
 * 查询设备运行数据回调
 */
class DeviceQueryCallback implements TaskCallback
{
    final Fragment_Safe_Monitor fragment;
    DeviceQueryCallback(Fragment_Safe_Monitor fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onFinished()
    {
        fragment.swipeLayout.setRefreshing(false);
    }

    @Override
    public void onResult(ResData resData)
    {
        // 解析json数据
        List<DeviceVO> list = resData.getResultCode() == 0
                ? fragment.parseJsonList(resData.getData(), DeviceVO.class) : null;
        if (list != null && list.size() != 0)
        {
            // 恢复之前展开的分组及其点位数据
            if (fragment.expandedPosition >= 0 && fragment.expandedPosition < 20 && list.size() < 50)
            {
                // iPos counts the entries before the matching id, so it becomes the device's new
                // index; it is only used when success is true. Example: expandedPosition 3 holds
                // id 42 with points, and the new list has id 42 at index 1, so iPos ends at 1 and
                // group 1 is expanded.
                int iPos = 0;
                boolean success = false;
                if (fragment.expandedPosition < fragment.adapter.getGroupCount())
                {
                    // The old group must be read before clearAndAppendData replaces the adapter
                    // data, otherwise the points to carry over would be gone.
                    DeviceVO device = (DeviceVO) fragment.adapter.getGroup(fragment.expandedPosition);
                    if (device.getPoints() != null && device.getPoints().size() > 0)
                    {
                        for (DeviceVO o : list)
                        {
                            if (o.getId() == device.getId())
                            {
                                o.setPoints(device.getPoints());
                                success = true;
                                break;
                            }
                            iPos++;
                        }
                    }
                }
                // 清除原来的数据
                fragment.adapter.clearAndAppendData(list);
                if (!success)
                {
                    // With no match, the same position is reopened if the new list still reaches
                    // it, otherwise the first group.
                    if (list.size() > fragment.expandedPosition)
                    {
                        fragment.listView.expandGroup(fragment.expandedPosition);
                    }
                    else
                    {
                        fragment.listView.expandGroup(0);
                    }
                }
                else
                {
                    fragment.listView.expandGroup(iPos);
                }
            }
            else if (fragment.expandedPosition == -2)
            {
                fragment.adapter.clearAndAppendData(list);
                fragment.listView.expandGroup(0);
            }
            else
            {
                // 清除原来的数据
                fragment.adapter.clearAndAppendData(list);
                // A negative position other than -2, such as -1, passes this size test but opens
                // nothing.
                if (list.size() > fragment.expandedPosition)
                {
                    if (fragment.expandedPosition >= 0)
                        fragment.listView.expandGroup(fragment.expandedPosition);
                }
                else
                {
                    fragment.listView.expandGroup(0);
                }
            }
        }
        else
        {
            if (resData.getResultCode() == 10001 ||
                    resData.getResultCode() == -9)
            {
                fragment.showToast(resData.getResultMessage());
            }
            else
            {
                fragment.adapter.clearDatas();
                fragment.showToast("暂时没有查询到记录，请稍后重试");
            }

        }
    }
}
