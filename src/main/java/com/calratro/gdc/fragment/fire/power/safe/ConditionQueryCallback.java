/*
 * Fills the fragment's filter menu once a condition query finishes. A non-zero result code only
 * shows the message. Otherwise the organisation, location and order data are stored on the
 * fragment, and the name arrays plus one fixed condition entry are passed to filterMenu.setData.
 */
package com.calratro.gdc.fragment.fire.power.safe;

import com.calratro.gdc.util.task.ResultListener;
import com.calratro.gdc.util.task.TaskResult;
import com.calratro.gdc.vo.commuData.ConditionVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class ConditionQueryCallback implements ResultListener
{
    final Fragment_Safe_Monitor4FirePower fragment;

    ConditionQueryCallback(Fragment_Safe_Monitor4FirePower fragment)
    {
        this.fragment = fragment;
    }

    /*
     * (non-Javadoc)
     * @see com.calratro.gdc.util.task.ResultListener#onResult(com.calratro.gdc.util.task.TaskResult)
     */
    @Override
    public void onResult(TaskResult result)
    {
        // Any non-zero code counts as failure, and the fragment's stored org, location and order
        // data are left as they were.
        if (result.getCode() != 0)
        {
            fragment.showToast(result.getMessage());
        }
        else
        {
            fragment.orgs = result.getOrgs();
            String[] orgnizes = result.getOrgNames();
            fragment.locations = result.getLocations();
            String[] locations = result.getLocationNames();
            fragment.orders = result.getOrderMap();
            String[] orders = result.getConditionNames();

            // The single extra condition has id 1, widget type 4 and one "edittext" entry in its
            // map.
            List<ConditionVo> vos = new ArrayList<ConditionVo>();
            ConditionVo vo1 = new ConditionVo();
            vo1.setId(1L);
            HashMap<String, String> map1 = new HashMap<String, String>();
            map1.put("edittext", "设备名称、安装位置");
            vo1.setMap(map1);
            vo1.setWidget(4);
            vos.add(vo1);

            fragment.filterMenu.setData(orgnizes, locations, orders, vos);
        }
    }
}
