/*
 * Loads the processed-message groups for the token stored in preferences (an empty string when
 * absent) and hands them to the group activity. onLoaded replaces the adapter's contents, and
 * onFinished clears the swipe layout's refreshing state.
 */
package com.calratro.gdc.activity.alarm.messagecenter.messageprocessed;

import com.android.third.bcache.BFactoryHelper;
import com.calratro.gdc.network.ListLoadCallback;
import com.calratro.gdc.database.MessageProcessedDao;
import com.calratro.gdc.database.vo.MessageProcessedGroupVo;

import java.util.List;

class GroupLoader implements
        ListLoadCallback<MessageProcessedGroupVo> {
    final MessagesProcessedGroupActivity activity;

    GroupLoader(MessagesProcessedGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public List<MessageProcessedGroupVo> loadList() {
        return BFactoryHelper.getBFactory().getBean(MessageProcessedDao.class).getGroups(
                activity.getPrefs().getString("token", "")
        );
    }

    @Override
    public void onLoaded(List<MessageProcessedGroupVo> list) {
        // Replaces rather than appends, so repeated refreshes do not duplicate groups.
        activity.adapter.clearAndAppendData(list);
    }

    @Override
    public void onFinished() {
        activity.swipeLayout.setRefreshing(false);
    }
}
