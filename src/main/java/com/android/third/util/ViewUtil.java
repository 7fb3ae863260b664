package com.android.third.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public class ViewUtil {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 带“取消”按钮的对话框。texts 只有一项时为消息；否则依次为标题、消息、确定按钮[、取消按钮]
     */
    public static AlertDialog showAlertWithCancel(Context context, DialogInterface.OnClickListener listener, String... texts) {
        if (texts.length == 1) {
            return showAlert(context, true, listener, "提示", texts[0], "确定", "取消");
        }
        return showAlert(context, true, listener, texts[0], texts[1], texts[2], texts.length > 3 ? texts[3] : "取消");
    }

    /**
     * texts 依次为标题、消息、确定按钮[、取消按钮]；两个按钮都回调 listener，可取消时取消也作“取消”按钮回调
     */
    public static AlertDialog showAlert(Context context, boolean cancelable, final DialogInterface.OnClickListener listener, String... texts) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(texts[0])
                .setMessage(texts[1])
                .setCancelable(cancelable)
                .setPositiveButton(texts[2], listener);
        if (texts.length > 3) {
            builder.setNegativeButton(texts[3], listener);
        }
        if (cancelable && listener != null) {
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            });
        }
        return builder.show();
    }
}
