/*
 * Replaces the fragment's device list with a query response and then re-expands a group. onResult
 * parses data only on result code 0. It then either keeps or clears the rows with a message, or
 * loads the new rows and picks a group to expand from the fragment's shared expandedPosition.
 * onFinished stops the swipe refresh indicator.
 */
package com.calratro.gdc.fragment.fire.power.safe;

import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.DeviceVO;

import java.util.List;

class DeviceQueryCallback implements TaskCallback
{
    final Fragment_Safe_Monitor4FirePower fragment;

    DeviceQueryCallback(Fragment_Safe_Monitor4FirePower fragment)
    {
        this.fragment = fragment;
    }

    /*
     * (non-Javadoc)
     * @see com.calratro.gdc.network.TaskCallback#onFinished()
     */
    @Override
    public void onFinished()
    {
        fragment.swipeLayout.setRefreshing(false);
    }

    /*
     * (non-Javadoc)
     * @see com.calratro.gdc.network.TaskCallback#onResult(com.calratro.gdc.vo.ResData)
     */
    @Override
    public void onResult(ResData res)
    {
        List<DeviceVO> list = null;
        if (res.getResultCode() == 0)
        {
            list = fragment.parseJsonList(res.getData(), DeviceVO.class);
        }

        // Empty or unparsed results land here. Codes 10001 and -9 only show the server message and
        // keep the current rows; any other code, 0 included, clears the list.
        if (list == null || list.size() == 0)
        {
            if (res.getResultCode() != 10001 && res.getResultCode() != -9)
            {
                fragment.adapter.clearDatas();
                fragment.showToast("暂时没有查询到记录，请稍后重试");
            }
            else
            {
                fragment.showToast(res.getResultMessage());
            }
        }
        else
        {
            // An open group at index 0 to 19, with fewer than 50 new rows, keeps its loaded
            // points: the new row with the same id takes them and is the one expanded. Example:
            // group 3 is open with points and its device is now at index 5, so group 5 opens.
            if (fragment.expandedPosition >= 0 && fragment.expandedPosition < 20
                    && list.size() < 50)
            {
                boolean found = false;
                int groupIndex = 0;
                if (fragment.expandedPosition < fragment.adapter.getGroupCount())
                {
                    DeviceVO expGroup = (DeviceVO) fragment.adapter.getGroup(fragment.expandedPosition);
                    if (expGroup.getPoints() != null && expGroup.getPoints().size() > 0)
                    {
                        int index = 0;
                        for (DeviceVO item : list)
                        {
                            if (item.getId() == expGroup.getId())
                            {
                                item.setPoints(expGroup.getPoints());
                                found = true;
                                groupIndex = index;
                                break;
                            }
                            index++;
                        }
                    }
                }
                fragment.adapter.clearAndAppendData(list);
                // Without a match the old position is reused if it still exists in the new list,
                // else the first group opens.
                if (!found)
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
                    fragment.listView.expandGroup(groupIndex);
                }
            }
            else if (fragment.expandedPosition == -2)
            {
                fragment.adapter.clearAndAppendData(list);
                fragment.listView.expandGroup(0);
            }
            else
            {
                // Other positions, or 50 or more rows, carry no points over. A negative position
                // expands nothing, while one past the end, e.g. 25 with 10 rows, falls back to
                // group 0.
                fragment.adapter.clearAndAppendData(list);
                if (list.size() > fragment.expandedPosition)
                {
                    if (fragment.expandedPosition >= 0)
                    {
                        fragment.listView.expandGroup(fragment.expandedPosition);
                    }
                }
                else
                {
                    fragment.listView.expandGroup(0);
                }
            }
        }
    }
}
