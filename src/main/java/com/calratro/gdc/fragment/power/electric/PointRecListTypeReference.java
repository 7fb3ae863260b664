/*
 * Captures the generic type List<List<PointRecVo>> as a fastjson TypeReference subclass so parsing
 * can build nested lists of PointRecVo, and keeps a ChartDataCallback reference.
 */
package com.calratro.gdc.fragment.power.electric;

import com.alibaba.fastjson.TypeReference;
import com.calratro.gdc.vo.commuData.PointRecVo;

import java.util.List;

class PointRecListTypeReference extends TypeReference<List<List<PointRecVo>>> {
    final Fragment_Electric_State.ChartDataCallback holder;

    PointRecListTypeReference(
            Fragment_Electric_State.ChartDataCallback holder) {
        super();
        this.holder = holder;
    }
}
