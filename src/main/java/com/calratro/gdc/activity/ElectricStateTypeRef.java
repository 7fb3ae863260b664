/*
 * fastjson type token for a list of lists of PointRecVo, created with the full-screen activity
 * that parses with it.
 */
package com.calratro.gdc.activity;

import com.alibaba.fastjson.TypeReference;
import com.calratro.gdc.vo.commuData.PointRecVo;

import java.util.List;

class ElectricStateTypeRef extends TypeReference<List<List<PointRecVo>>> {
    final ElectricStateFullScreenActivity activity;

    ElectricStateTypeRef(ElectricStateFullScreenActivity activity) {
        this.activity = activity;
    }
}
