/*
 * Click handler that starts MessagesProcessedGroupActivity, using the held alarm centre activity
 * both as the context of the explicit intent and to launch it.
 */
package com.calratro.gdc.activity.alarm.messagecenter;

import android.content.Intent;
import android.view.View;

import com.calratro.gdc.activity.alarm.messagecenter.messageprocessed.MessagesProcessedGroupActivity;

class OpenProcessedListener implements View.OnClickListener {
    final AlarmCenterActivity activity;

    OpenProcessedListener(AlarmCenterActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity,MessagesProcessedGroupActivity.class);
        activity.startActivity(intent);
    }
}
