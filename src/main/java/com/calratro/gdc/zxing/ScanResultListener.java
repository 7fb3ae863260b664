package com.calratro.gdc.zxing;

import android.graphics.Bitmap;

import com.google.zxing.Result;
import com.google.zxing.client.result.ParsedResult;

/**
 * 扫码结果回调：未识别出条码时 rawResult 与 parsedResult 为 null
 */
public interface ScanResultListener {
    void onScanResult(Result rawResult, ParsedResult parsedResult, Bitmap barcode);
}
