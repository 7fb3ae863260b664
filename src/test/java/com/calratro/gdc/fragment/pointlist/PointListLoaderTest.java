package com.calratro.gdc.fragment.pointlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.calratro.gdc.testing.AppTestRunner;
import com.calratro.gdc.testing.Ui;
import com.calratro.gdc.vo.ResData;
import com.calratro.gdc.vo.commuData.ConditionsVo;
import com.calratro.gdc.vo.commuData.PointVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Each device's points reach the callback on the main thread, where the screen may show them. */
@RunWith(AppTestRunner.class)
public class PointListLoaderTest {

    @Test
    public void electricalFirePointsArriveOnTheMainThread() {
        Ui.signIn();
        Recorder recorder = new Recorder();
        new ElectricalFireLoader(RuntimeEnvironment.getApplication(), recorder).loadPoints(new ConditionsVo(), false);
        recorder.check("1号楼电气火灾监控器");
    }

    @Test
    public void supplyPowerPointsArriveOnTheMainThread() {
        Ui.signIn();
        Recorder recorder = new Recorder();
        new SupplyPowerLoader(RuntimeEnvironment.getApplication(), recorder).loadPoints(new ConditionsVo(), false);
        recorder.check("1#变压器");
    }

    static class Recorder implements PointListCallback {
        final List<String> devices = new ArrayList<>();
        boolean ended, offMain;

        @Override public void onLoadStart() {}
        @Override public void onLoadResult(ResData result) {}
        @Override public void onLoadEnd() { ended = true; }

        @Override
        public void onPointsLoaded(List<PointVO> data) {
            offMain |= Looper.myLooper() != Looper.getMainLooper();
            devices.add(data.get(0).getDevice_name());
        }

        void check(String device) {
            Ui.waitUntil("the load", () -> ended);
            assertTrue(devices.toString(), devices.contains(device));
            assertEquals(false, offMain);
        }
    }
}
