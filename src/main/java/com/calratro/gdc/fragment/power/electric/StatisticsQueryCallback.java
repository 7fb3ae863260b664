/*
 * Handles replies to loadStatistics. A non-zero result code shows its message; otherwise the data
 * is parsed into PointStatitic rows that replace the list.
 */
package com.calratro.gdc.fragment.power.electric;

import com.calratro.gdc.network.TaskCallback;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.PointStatitic;

import java.util.List;

class StatisticsQueryCallback implements TaskCallback {
    final Fragment_Electric_Statistics statistics;

    StatisticsQueryCallback(Fragment_Electric_Statistics statistics) {
        this.statistics = statistics;
    }

    @Override
    public void onFinished() {
        // Stops the spinner whatever the result, which also ends a pull-to-refresh.
        statistics.swipeLayout.setRefreshing(false);
    }

    @Override
    public void onResult(ResData result) {
        if (result.getResultCode() != 0) {
            statistics.showToast(result.getResultMessage());
        } else {
            List<PointStatitic> data = statistics.parseJsonList(result.getData(), PointStatitic.class);
            // A null or empty result clears the old rows and shows a retry hint, so stale rows are
            // not left on screen.
            if (data == null || data.size() == 0) {
                statistics.showToast("暂时没有查询到记录，请稍后重试");
                statistics.adapter.clearDatas();
            } else {
                statistics.adapter.clearAndAppendData(data);
            }
        }
    }
}
