/*
 * fastjson type token for a list of lists of PointRecVo; subclassing TypeReference keeps the
 * nested generic type available at runtime despite erasure.
 */
package com.calratro.gdc.activity;

import com.alibaba.fastjson.TypeReference;
import com.calratro.gdc.vo.commuData.PointRecVo;

import java.util.List;

class ElectricStateRecTypeRef extends TypeReference<List<List<PointRecVo>>> {
    final ElectricStateFullScreenActivity.DataLoadListener listener;

    ElectricStateRecTypeRef(ElectricStateFullScreenActivity.DataLoadListener dataloadlistener) {
        listener = dataloadlistener;
    }
}
