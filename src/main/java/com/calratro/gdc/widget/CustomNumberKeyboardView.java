package com.calratro.gdc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * 数字键盘：1-9、0 与删除键，按键结果通过 {@link OnKeyboardListener} 回调；禁用时按键无效
 */
public class CustomNumberKeyboardView extends LinearLayout implements View.OnClickListener {

    /** 按行排列的按键，空串为占位，"删除" 为删除键 */
    private static final String[][] KEYS = {
            {"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"", "0", "删除"}};

    private OnKeyboardListener listener;

    public CustomNumberKeyboardView(Context context) {
        this(context, null);
    }

    public CustomNumberKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        for (String[] row : KEYS) {
            LinearLayout rowLayout = new LinearLayout(context);
            for (String key : row) {
                Button button = new Button(context);
                button.setText(key);
                button.setGravity(Gravity.CENTER);
                button.setVisibility(key.length() == 0 ? View.INVISIBLE : View.VISIBLE);
                button.setOnClickListener(this);
                rowLayout.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            }
            addView(rowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    public void setOnKeyboardListener(OnKeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (!isEnabled() || listener == null) {
            return;
        }
        CharSequence key = ((Button) v).getText();
        if ("删除".contentEquals(key)) {
            listener.onDelete();
        } else {
            listener.onInput(key);
        }
    }

    public interface OnKeyboardListener {
        /** 输入一个数字 */
        void onInput(CharSequence text);

        /** 删除最后一个数字 */
        void onDelete();
    }
}
