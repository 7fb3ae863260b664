package com.calratro.gdc.activity;

import android.app.Activity;
import android.os.AsyncTask;

import com.android.third.bcache.BFactoryHelper;
import com.calratro.gdc.database.MessageDao;

/**
 * 离开消息界面时把该类消息标为已读，返回 RESULT_OK 让分组列表刷新未读数
 */
class MessageShowTask extends AsyncTask<Void, Integer, Integer> {
    final MessageShowActivity activity;

    MessageShowTask(MessageShowActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        try {
            MessageDao dao = BFactoryHelper.getBFactory().getBean(MessageDao.class);
            return dao.markAllRead(activity.getPrefs().getString("token", ""), activity.messageGroup.getType()) ? 1 : 0;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
