/*
 * fastjson type token for a list of lists of PointRecVo, holding the DataCallback that creates it.
 */
package com.calratro.gdc.activity;

import com.alibaba.fastjson.TypeReference;
import com.calratro.gdc.vo.commuData.PointRecVo;

import java.util.List;

class PointRecListTypeRef extends TypeReference<List<List<PointRecVo>>> {
    final PointRecFullScreenActivity.DataCallback callback;

    PointRecListTypeRef(PointRecFullScreenActivity.DataCallback datacallback) {
        callback = datacallback;
    }
}
