// Stand-in for the Baidu map SDK's BitmapDescriptor (a marker image, here an app drawable).
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public final class BitmapDescriptor {
    private final int resId;
    private Bitmap bitmap;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }

    /** 首次绘制时才解码，创建时可能还没有 Context */
    Bitmap getBitmap(Resources res) {
        if (bitmap == null) bitmap = BitmapFactory.decodeResource(res, resId);
        return bitmap;
    }
}
