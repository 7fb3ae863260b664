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
import com.baidu.mapapi.utils.DistanceUtil;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean paused, zoomControls = true, scaleControl = true;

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

    public void showZoomControls(boolean show) {
        zoomControls = show;
        invalidate();
    }

    public void showScaleControl(boolean show) {
        scaleControl = show;
        invalidate();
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
            // 精度圈：半径为 accuracy 米换算的像素
            float radius = (float) (data.accuracy / (2 * Math.PI * 6378137 * Math.cos(Math.toRadians(data.latitude))) * size);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x300000FF);
            canvas.drawCircle(screenX(me, size), screenY(me, size), radius, paint);
            MyLocationConfiguration conf = map.getLocationConfiguration();
            drawIcon(canvas, conf == null ? null : conf.customMarker, screenX(me, size), screenY(me, size), Color.BLUE, 6 * density);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(12 * density);
        if (scaleControl) {
            // 比例尺：100dp 对应的地面距离
            LatLng c = map.getMapStatus().target;
            LatLng right = new LatLng(c.latitude, c.longitude + 360 * 100 * density / size);
            canvas.drawText(Math.round(DistanceUtil.getDistance(c, right)) + "米", 10 * density, getHeight() - 10 * density, paint);
        }
        if (zoomControls) {
            canvas.drawText("+  -", getWidth() - 40 * density, getHeight() - 10 * density, paint);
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
