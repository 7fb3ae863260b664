/*
 * Launches the system camera when the grid's add entry is tapped. It first creates an empty .jpg
 * named by the current time under the media directory, then passes that file's Uri as the camera
 * output. The name is kept in activity.photoName, and the camera result returns to the activity
 * with request code 116.
 */
package com.calratro.gdc.activity.devicefeedback;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;

import com.calratro.gdc.activity.devicefeedback.fragment.vo.MultiMediaVo;
import com.calratro.gdc.util.NetworkUtils;

import java.io.File;

/**
 * 点击“添加图片”按钮后的回调<br/>
 *
 */
class CaptureItemClickListener implements AdapterView.OnItemClickListener {

    final DeviceFeedbackUploadActivity activity;

    CaptureItemClickListener(final DeviceFeedbackUploadActivity activity) {
        this.activity = activity;
    }

    /**
     * 点击“添加”项时调用系统相机拍照
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the entry whose id is -1 opens the camera; taps on any other item do nothing here.
        MultiMediaVo multiMediaVo = (MultiMediaVo) parent.getItemAtPosition(position);
        if (multiMediaVo != null &&
                multiMediaVo.getId() == -1) {

            // 激活系统相机程序拍照
            Intent intentCamera = new Intent("android.media.action.IMAGE_CAPTURE");

            // The name is the current time in milliseconds, so a value of 123456 becomes
            // 123456.jpg; it is stored on the activity because this method returns before the
            // camera finishes.
            activity.photoName = String.valueOf(System.currentTimeMillis());
            File photoFile = new File(NetworkUtils.getMediaDir(activity), activity.photoName + ".jpg");
            try {
                if (!photoFile.exists()){
                    if (!photoFile.getParentFile().exists()){
                        photoFile.getParentFile().mkdirs();
                    }
                    // If creating the folder or file throws, the camera is still started with the
                    // same target path.
                    photoFile.createNewFile();
                }
            } catch (Exception e) {
            }
            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            activity.startActivityForResult(intentCamera, 116);
        }
    }

}
