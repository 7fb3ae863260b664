/*
 * Cancel handler for the feedback dialog. It hides the soft keyboard for the tapped view, then
 * dismisses the activity's dialog without submitting.
 */
package com.calratro.gdc.activity.base;

import android.view.View;

/**
 * 意见反馈点击取消时的事件处理类
 * @see android.view.View.OnClickListener
 */
class PopupDismissClickListener implements View.OnClickListener {

    final BaseCompatActivity activity;

    PopupDismissClickListener(BaseCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideKeyboard(v);
        activity.dialog.dismiss();
    }
}
