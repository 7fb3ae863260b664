/*
 * Serves as the base of the app's title-less dialogs. Each constructor asks the subclass for its
 * content through createContentView, then sets the window gravity from getGravity and gives the
 * window a fully transparent background, so only the inflated layout is visible. show then
 * stretches the window to fill the screen, applies getWindowAlpha and removes the decor padding.
 */
package com.calratro.gdc.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        // The no-title feature has to be requested before setContentView adds content, or the
        // window refuses it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // createContentView runs before subclass field initializers, so any field it assigns must
        // have no initializer of its own, or that value is reset afterwards.
        setContentView(createContentView(context));
        getWindow().getAttributes().gravity = getGravity();
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(createContentView(context));
        getWindow().getAttributes().gravity = getGravity();
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
    }

    /**
     * 创建dialog 内容view
     */
    protected abstract View createContentView(Context context);

    /**
     * 隐藏键盘
     * @param view 触发键盘弹出的view
     */
    protected void hideKeyboard(View view) {
        if (view != null) {
            // 隐藏系统键盘
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * dialog gravity
     */
    protected int getGravity() {
        // The dialogs that override this use center; PasswordDialog keeps this bottom default.
        return Gravity.BOTTOM;
    }

    protected float getWindowAlpha() { return 1.0f; }

    @Override public void show() {
        super.show();
        Window window = getWindow();
        // Let the dialog window fill the whole screen
        if (window != null) {
            // These are set after super.show(), so they replace the attributes of the window that
            // now exists.
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.alpha = getWindowAlpha();
            window.setAttributes(params);
            View decorView = window.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
        }
    }
}
