// Stand-in for the camera barcode scanner view (no camera here): it decodes the frames handed to decodeBitmap with the zxing core.
package com.calratro.gdc.zxing;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.client.result.ResultParser;

public class ScannerView extends FrameLayout {

    private ScanResultListener listener;
    private boolean previewing;

    public ScannerView(Context context) {
        super(context);
    }

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanResultListener(ScanResultListener listener) {
        this.listener = listener;
    }

    public void onResume() {
        previewing = true;
    }

    public void onPause() {
        previewing = false;
    }

    /** A decoded frame stops the preview until this is called, as the camera scanner does. */
    public void restartPreviewAfterDelay(long delayMs) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                previewing = true;
            }
        }, delayMs);
    }

    /**
     * Decodes one camera frame and reports it; a frame without a barcode is reported with a null result.
     * Frames arriving while the preview is paused are ignored.
     */
    public void decodeBitmap(Bitmap frame) {
        if (!previewing || listener == null) {
            return;
        }
        previewing = false;
        int width = frame.getWidth(), height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        Result result;
        try {
            result = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))));
        } catch (NotFoundException e) {
            result = null;
        }
        listener.onScanResult(result, result == null ? null : ResultParser.parseResult(result), frame);
    }

    // The laser frame, hint text and beep belong to the camera preview, which this stand-in does not draw.
    public void setLaserColor(int color) {
    }

    public void setLaserFrameSize(int width, int height) {
    }

    public void setLaserFrameTopMargin(int topMargin) {
    }

    public void setLaserMoveSpeed(int speed) {
    }

    public void setDrawText(String text, int textSize, int textColor, boolean isBold, int marginTop) {
    }

    public void setMediaResId(int resId) {
    }
}
