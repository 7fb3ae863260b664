package com.calratro.gdc.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calratro.gdc.vo.commuData.MessageGroupVo;

/**
 * 历史通告分组点击：打开该分组的消息列表
 */
class MessageGroupItemClickListener implements AdapterView.OnItemClickListener {
    final MessagesGroupActivity activity;

    MessageGroupItemClickListener(MessagesGroupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MessageGroupVo group = (MessageGroupVo) parent.getItemAtPosition(position);
        if (group != null) {
            Intent intent = new Intent(activity, MessageShowActivity.class);
            intent.putExtra("extra_data", group);
            // 请求码 1：消息界面返回 RESULT_OK 时分组列表重新加载
            activity.startActivityForResult(intent, 1);
        }
    }
}
