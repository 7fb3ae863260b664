package com.android.third.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.CheckBox;

/**
 * 文字过长时始终滚动显示的 CheckBox
 */
public class AlwaysMarqueeCheckBox extends CheckBox {

    public AlwaysMarqueeCheckBox(Context context) {
        super(context);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
