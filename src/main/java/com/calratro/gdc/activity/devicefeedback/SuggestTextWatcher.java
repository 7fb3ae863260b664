/*
 * Updates counterView with the current length as "n/200" on each edit and cuts the record text to
 * its first 200 characters. After a cut it clamps the cursor into the shorter text and flags the
 * field with an error.
 */
package com.calratro.gdc.activity.devicefeedback;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

/**
 * 记录内容改变时需要做的处理<br/>
 * 随着内容当前的长度同步刷新计数器；并检测是否输入超长<br/>
 *
 */
class SuggestTextWatcher implements TextWatcher {

    final DeviceFeedbackUploadActivity activity;

    SuggestTextWatcher(final DeviceFeedbackUploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String currInput = activity.suggestEdit.getText().toString();
        activity.counterView.setText(String.format("%d/%d", currInput.length(), 200));
        Editable editable = activity.suggestEdit.getText();
        int len = editable.length();
        // Example: typing the 201st character with the cursor at 201 cuts the text to 200 and
        // moves the cursor to 200. The nested call from setText clears the error and shows
        // 200/200, and this outer call then sets the error again.
        if (len > 200) {
            int selEndIndex = Selection.getSelectionEnd(editable);
            String str = editable.toString();
            //截取新字符串
            String newStr = str.substring(0, 200);
            activity.suggestEdit.setText(newStr);
            editable = activity.suggestEdit.getText();

            //新字符串的长度
            int newLen = editable.length();
            //旧光标位置超过字符串长度
            if (selEndIndex > newLen) {
                selEndIndex = editable.length();
            }
            //设置新光标所在的位置
            Selection.setSelection(editable, selEndIndex);
            activity.suggestEdit.setError("超出最大输入长度");
        } else {
            activity.suggestEdit.setError(null);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

}
