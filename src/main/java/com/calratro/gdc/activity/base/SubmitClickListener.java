/*
 * Submit handler for the feedback dialog. Blank text keeps the dialog open and sets an error on
 * the input. Otherwise it hides the keyboard, dismisses the dialog and passes the text to
 * submitFeedback.
 */
package com.calratro.gdc.activity.base;

import android.view.View;
import android.widget.EditText;

import com.android.third.util.StringUtils;

/**
 * 意见反馈点击提交事件监听器
 */
class SubmitClickListener implements View.OnClickListener {

    final BaseCompatActivity activity;
    final EditText input;

    SubmitClickListener(BaseCompatActivity activity, EditText input) {
        this.activity = activity;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        String fb = input.getText().toString();
        // Clears any earlier error first, so only the current check's result is shown.
        input.setError(null);
        if (StringUtils.isBlank(fb)) {
            input.setError("不能提交空内容！");
        } else {
            //隐藏键盘并且取消意见反馈框
            activity.hideKeyboard(v);
            activity.dialog.dismiss();
            // 提交服务器
            activity.submitFeedback(fb);
        }
    }
}
