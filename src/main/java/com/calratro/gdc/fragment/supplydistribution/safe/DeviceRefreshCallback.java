/*
 * Handles the response of a device list refresh for Fragment_Safe_MonitorV1. A successful
 * non-empty result replaces the adapter data, and when the expanded device reappears by id its
 * loaded points are copied across and it is reopened at its new index. Result codes 10001 and -9
 * only show the server message, while any other failure clears the list and asks the user to
 * retry.
 */
package com.calratro.gdc.fragment.supplydistribution.safe;

import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.DeviceVO;

import java.util.List;

/**
 * 刷新设备列表数据回调
 */
class DeviceRefreshCallback implements TaskCallback
{
    final Fragment_Safe_MonitorV1 fragment;
    DeviceRefreshCallback(Fragment_Safe_MonitorV1 fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onFinished()
    {
        // Runs adjustListMargin on every finish, before stopping the spinner.
        fragment.adjustListMargin();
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
                // iPos ends at the index of the first new entry with the old group's id. Example:
                // old group 0 is id 7 with points and the new list is ids 5, 7, so iPos is 1 and
                // group 1 opens.
                int iPos = 0;
                boolean success = false;
                if (fragment.expandedPosition < fragment.adapter.getGroupCount())
                {
                    // Read the old group before the adapter data is replaced below, or its points
                    // cannot be carried over.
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
                // The size test always passes for a negative position, so -1 leaves every group
                // collapsed.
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
