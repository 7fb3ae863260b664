package com.calratro.gdc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 列表右侧的字母索引条：按下或滑过某个字母时回调该字母，并在提示框中显示
 */
public class SideBar extends View {

    private String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    /** 当前触摸的字母位置，-1 表示未触摸 */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView dialogView;
    private OnLetterChangedListener listener;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    /** 设置索引字母 */
    public void setLetters(String[] letters) {
        this.letters = letters;
        invalidate();
    }

    /** 设置显示当前字母的提示框 */
    public void setDialogView(TextView dialogView) {
        this.dialogView = dialogView;
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = getHeight() / (float) Math.max(letters.length, 1);
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.GRAY);
            canvas.drawText(letters[i], getWidth() / 2f, itemHeight * i + (itemHeight + paint.getTextSize()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (dialogView != null) {
                dialogView.setVisibility(View.INVISIBLE);
            }
            if (listener != null) {
                listener.onTouchUp();
            }
        } else {
            if (action == MotionEvent.ACTION_DOWN && listener != null) {
                listener.onTouchDown();
            }
            // 触摸点的纵坐标按比例换算成字母位置
            int index = (int) (event.getY() / getHeight() * letters.length);
            if (index != choose && index >= 0 && index < letters.length) {
                choose = index;
                if (listener != null) {
                    listener.onLetterChanged(letters[index]);
                }
                if (dialogView != null) {
                    dialogView.setText(letters[index]);
                    dialogView.setVisibility(View.VISIBLE);
                }
            }
        }
        invalidate();
        return true;
    }

    /**
     * 字母索引的触摸回调
     */
    public interface OnLetterChangedListener {
        /** 触摸到新的字母 */
        void onLetterChanged(String letter);

        /** 开始触摸索引条 */
        void onTouchDown();

        /** 离开索引条 */
        void onTouchUp();
    }
}
