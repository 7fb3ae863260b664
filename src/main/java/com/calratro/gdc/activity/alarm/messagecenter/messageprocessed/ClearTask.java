/*
 * Clears the processed messages of the activity's current group type for the token stored in
 * preferences, then refreshes the list on success. Success travels from loadList to onLoaded as an
 * empty list versus null. onFinished does nothing.
 */
package com.calratro.gdc.activity.alarm.messagecenter.messageprocessed;

import com.android.third.bcache.BFactoryHelper;
import com.calratro.gdc.network.ListLoadCallback;
import com.calratro.gdc.database.MessageProcessedDao;

import java.util.ArrayList;
import java.util.List;

class ClearTask implements
        ListLoadCallback {
    final ClearConfirmListener listener;

    ClearTask(ClearConfirmListener clearConfirmListener) {
        this.listener = clearConfirmListener;
    }

    @Override
    public List loadList() {
        // a non-null result tells onLoaded that the clear succeeded
        return BFactoryHelper.getBFactory().getBean(MessageProcessedDao.class).deleteByType(
                listener.activity.getPrefs().getString("token", ""),
                listener.activity.group.getType()
        ) ? new ArrayList() : null;
    }

    @Override
    public void onLoaded(List list) {
        // autoRefresh is the same call the activity uses to start its first load, so the cleared
        // group is reloaded.
        if (list != null) {
            listener.activity.swipeLayout.autoRefresh();
        }
    }

    @Override
    public void onFinished() {

    }
}
