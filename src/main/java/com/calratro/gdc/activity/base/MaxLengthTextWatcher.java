/*
 * TextWatcher for the feedback box. It updates a "length/200" counter on every change and cuts
 * text longer than 200 characters back to 200, keeping the cursor inside the shortened text.
 */
package com.calratro.gdc.activity.base;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 意见反馈文本变更监听器，显示字数并限制最多200字
 */
class MaxLengthTextWatcher implements TextWatcher {

    final BaseCompatActivity activity;
    final EditText input;
    final TextView counter;

    MaxLengthTextWatcher(BaseCompatActivity activity, EditText input, TextView counter) {
        this.activity = activity;
        this.input = input;
        this.counter = counter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String content = input.getText().toString();
        // The counter is written before truncation, so 201 characters briefly show "201/200" until
        // the re-entrant call below rewrites it as "200/200".
        counter.setText(String.format("%d/%d", content.length(), 200));
        Editable editable = input.getText();
        int len = editable.length();

        if (len > 200) {
            int selEndIndex = Selection.getSelectionEnd(editable);
            String str = editable.toString();
            //截取新字符串
            String newStr = str.substring(0, 200);
            input.setText(newStr);
            editable = input.getText();

            //新字符串的长度
            int newLen = editable.length();
            //旧光标位置超过字符串长度
            if (selEndIndex > newLen) {
                selEndIndex = editable.length();
            }
            //设置新光标所在的位置
            Selection.setSelection(editable, selEndIndex);
            input.setError("超出最大输入长度");
        } else {
            input.setError(null);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
