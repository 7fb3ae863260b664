/*
 * Loads the processed messages of the activity's current group type for the token stored in
 * preferences, or an empty string when absent. onLoaded replaces the adapter's rows with the
 * result, and onFinished turns off the swipe layout's refreshing state.
 */
package com.calratro.gdc.activity.alarm.messagecenter.messageprocessed;

import com.android.third.bcache.BFactoryHelper;
import com.calratro.gdc.network.ListLoadCallback;
import com.calratro.gdc.database.MessageProcessedDao;
import com.calratro.gdc.database.vo.MessageProcessedVo;

import java.util.List;

class MessagesProcessedLoader implements
        ListLoadCallback<MessageProcessedVo> {
    final MessagesProcessedActivity activity;

    MessagesProcessedLoader(MessagesProcessedActivity activity) {
        this.activity = activity;
    }

    @Override
    public List<MessageProcessedVo> loadList() {
        return BFactoryHelper.getBFactory().getBean(MessageProcessedDao.class).listByType(
                activity.getPrefs().getString("token", ""),
                activity.group.getType()
        );
    }

    @Override
    public void onLoaded(List<MessageProcessedVo> list) {
        // Replacing rather than appending keeps repeated refreshes from duplicating rows.
        activity.adapter.clearAndAppendData(list);
    }

    @Override
    public void onFinished() {
        activity.swipeLayout.setRefreshing(false);
    }
}
