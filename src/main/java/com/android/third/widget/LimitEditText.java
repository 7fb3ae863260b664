package com.android.third.widget;

import android.content.Context;
import android.widget.EditText;

/**
 * 条件输入框，长度限制由使用方以 InputFilter 设置
 */
public class LimitEditText extends EditText {

    public LimitEditText(Context context) {
        super(context);
    }
}
