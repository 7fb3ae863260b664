/*
 * Deletes the shown message group's cached messages on a background thread after the user confirms
 * in a dialog, then asks the list's swipe layout to refresh so the emptied group reloads.
 */
package com.calratro.gdc.activity;

import android.os.AsyncTask;

import com.android.third.bcache.BFactoryHelper;
import com.calratro.gdc.database.MessageDao;

/**
 * 清除消息缓存任务
 */
class ClearCacheTask extends AsyncTask<Void, Void, Boolean> {

    final MessageDialogClickListener listener;

    ClearCacheTask(MessageDialogClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean flag;
        try {
            MessageDao dao = BFactoryHelper.getBFactory().getBean(MessageDao.class);
            // Deletion is scoped by the stored token and the shown group's type.
            flag = dao.deleteByType(listener.activity.getPrefs().getString("token", ""), listener.activity.messageGroup.getType());
            System.out.println(flag);
        } catch (Exception e) {
            // Any exception counts as not cleared, so onPostExecute skips the refresh.
            flag = false;
            e.printStackTrace();
        }
        return flag;
    }

    @Override
    protected void onPostExecute(Boolean clear) {
        super.onPostExecute(clear);
        if(clear) {
            listener.activity.swipeLayout.autoRefresh();
        }
    }

}
