/*
 * Opens MessagesProcessedActivity for the tapped group, passing the MessageProcessedGroupVo as
 * extra_data; without that extra the detail activity finishes.
 */
package com.calratro.gdc.activity.alarm.messagecenter.messageprocessed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calratro.gdc.database.vo.MessageProcessedGroupVo;

class GroupItemClickListener implements
        AdapterView.OnItemClickListener {
    final MessagesProcessedGroupActivity activity;

    GroupItemClickListener(MessagesProcessedGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        MessageProcessedGroupVo vo = (MessageProcessedGroupVo) adapterView.getItemAtPosition(i);
        // Rows that yield no item are ignored.
        if (vo != null) {
            Intent intent = new Intent(activity.context, MessagesProcessedActivity.class);
            intent.putExtra("extra_data", vo);
            // Request code 1 is the one onActivityResult checks before refreshing the group list.
            activity.startActivityForResult(intent, 1);
        }
    }
}
