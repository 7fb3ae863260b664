/*
 * Marks all processed messages of the activity's group type as read for the stored token, then
 * closes the activity with RESULT_OK. loadList prints and swallows any failure and returns null,
 * so onLoaded does not depend on the outcome.
 */
package com.calratro.gdc.activity.alarm.messagecenter.messageprocessed;

import android.app.Activity;

import com.android.third.bcache.BFactoryHelper;
import com.calratro.gdc.network.ListLoadCallback;
import com.calratro.gdc.database.MessageProcessedDao;

import java.util.List;

class DeleteGroupTask implements
        ListLoadCallback {
    final MessagesProcessedActivity activity;

    DeleteGroupTask(MessagesProcessedActivity activity) {
        this.activity = activity;
    }

    @Override
    public List loadList() {
        try {
            boolean b = BFactoryHelper.getBFactory().getBean(MessageProcessedDao.class).markAllRead(
                    activity.getPrefs().getString("token", ""),
                    activity.group.getType()
            );
            System.out.println(b);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onLoaded(List list) {
        // RESULT_OK for request code 1 makes MessagesProcessedGroupActivity reload its groups.
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onFinished() {

    }
}
