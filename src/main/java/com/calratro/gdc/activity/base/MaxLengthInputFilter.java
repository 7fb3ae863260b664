/*
 * Feedback length filter. It checks the EditText's current text, before the edit is applied,
 * against maxLength. If the text is already longer, it rejects the edit by returning "" and shows
 * errorMessage. Otherwise it clears the error and lets the input through.
 */
package com.calratro.gdc.activity.base;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * 意见反馈最大输入长度过滤器
 * @see InputFilter.LengthFilter
 */
final class MaxLengthInputFilter extends InputFilter.LengthFilter {

    final EditText input;
    final int maxLength;
    final String errorMessage;

    MaxLengthInputFilter(int max, EditText input, int maxLength, String errorMessage) {
        super(max);
        this.input = input;
        this.maxLength = maxLength;
        this.errorMessage = errorMessage;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {
        if (input.getText().toString().length() > maxLength) {
            input.setError(errorMessage);
            return "";
        } else {
            input.setError(null);
        }
        return source;
    }
}
