package com.calratro.gdc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 列表筛选用的搜索输入框
 */
public class SearchEditText extends EditText {

    public SearchEditText(Context context) {
        super(context);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
