package com.calratro.gdc.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.calratro.gdc.testing.AppTestRunner;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class ScannerViewTest {

    private Result result;
    private ParsedResult parsed;
    private int reports;

    @Test
    public void decodesAQrCodeFrameAndReportsAFrameWithoutOne() throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode("DEV-20190001", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap frame = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                frame.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        ScannerView scanner = new ScannerView(RuntimeEnvironment.getApplication());
        scanner.setScanResultListener(new ScanResultListener() {
            @Override
            public void onScanResult(Result rawResult, ParsedResult parsedResult, Bitmap barcode) {
                result = rawResult;
                parsed = parsedResult;
                reports++;
            }
        });
        scanner.onResume();

        scanner.decodeBitmap(frame);
        assertEquals("DEV-20190001", result.getText());
        assertEquals(BarcodeFormat.QR_CODE, result.getBarcodeFormat());
        assertEquals("DEV-20190001", parsed.getDisplayResult());

        scanner.decodeBitmap(frame);   // paused after a result until the preview restarts
        assertEquals(1, reports);

        scanner.onResume();
        scanner.decodeBitmap(Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        assertNull(result);
        assertEquals(2, reports);
    }
}
