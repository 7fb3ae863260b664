// Stand-in for the Baidu location SDK's LocationClient: reports the position set in system properties gdc.location.lat/lng/radius.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable report = new Runnable() {
        @Override
        public void run() {
            // 每次定位都重新读取设置（缺省为广州、精度 10 米），中途改变设置即可“移动”
            BDLocation location = new BDLocation(Double.parseDouble(System.getProperty("gdc.location.lat", "23.1291")),
                    Double.parseDouble(System.getProperty("gdc.location.lng", "113.2644")),
                    Float.parseFloat(System.getProperty("gdc.location.radius", "10")));
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) handler.postDelayed(this, option.scanSpan);
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (started) return;
        started = true;
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    public boolean isStarted() {
        return started;
    }
}
