// Stand-in for the Baidu map SDK's MapView: a plain View that draws the overlays and my-location of its BaiduMap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean paused;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
        paused = false;
        invalidate();
    }

    public void onPause() {
        paused = true;
    }

    public void onDestroy() {
        paused = true;
        map.clear();
    }

    /** 地图状态保存在 BaiduMap 中，随视图存活，无需写入 Bundle */
    public void onSaveInstanceState(Bundle outState) {
    }

    /** 本替身不画缩放按钮 */
    public void showZoomControls(boolean show) {
    }

    /** 本替身不画比例尺 */
    public void showScaleControl(boolean show) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 附着到窗口后即视为地图加载完成
        post(map::loaded);
    }

    private float screenX(LatLng p, double size) {
        return (float) ((BaiduMap.worldX(p.longitude) - BaiduMap.worldX(map.getMapStatus().target.longitude)) * size + getWidth() / 2.0);
    }

    private float screenY(LatLng p, double size) {
        return (float) ((BaiduMap.worldY(p.latitude) - BaiduMap.worldY(map.getMapStatus().target.latitude)) * size + getHeight() / 2.0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFF2EFE9);
        if (paused) return;
        double size = map.worldSize(map.getMapStatus().zoom);
        float density = getResources().getDisplayMetrics().density;
        for (OverlayOptions o : map.overlays) {
            if (o instanceof PolylineOptions && ((PolylineOptions) o).points != null) {
                PolylineOptions line = (PolylineOptions) o;
                Path path = new Path();
                for (LatLng p : line.points) {
                    if (path.isEmpty()) path.moveTo(screenX(p, size), screenY(p, size));
                    else path.lineTo(screenX(p, size), screenY(p, size));
                }
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(line.width);
                paint.setColor(line.color);
                canvas.drawPath(path, paint);
            } else if (o instanceof MarkerOptions && ((MarkerOptions) o).position != null) {
                MarkerOptions m = (MarkerOptions) o;
                drawIcon(canvas, m.icon, screenX(m.position, size), screenY(m.position, size), Color.RED, 8 * density);
            }
        }
        MyLocationData data = map.locationData;
        if (map.myLocationEnabled && data != null) {
            LatLng me = new LatLng(data.latitude, data.longitude);
            MyLocationConfiguration conf = map.getLocationConfiguration();
            drawIcon(canvas, conf == null ? null : conf.customMarker, screenX(me, size), screenY(me, size), Color.BLUE, 6 * density);
        }
    }

    private void drawIcon(Canvas canvas, BitmapDescriptor icon, float x, float y, int color, float radius) {
        Bitmap bitmap = icon == null ? null : icon.getBitmap(getResources());
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, x - bitmap.getWidth() / 2f, y - bitmap.getHeight(), null);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            canvas.drawCircle(x, y, radius, paint);
        }
    }
}
