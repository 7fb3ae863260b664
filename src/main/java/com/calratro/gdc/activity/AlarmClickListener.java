package com.calratro.gdc.activity;

import android.content.Intent;
import android.view.View;

import com.calratro.gdc.activity.alarm.messagecenter.messageprocessed.MessagesProcessedGroupActivity;

/**
 * 报警记录按钮：打开已处理消息分组界面
 */
class AlarmClickListener implements View.OnClickListener {
    final AlarmActivity activity;

    AlarmClickListener(AlarmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, MessagesProcessedGroupActivity.class));
    }
}
