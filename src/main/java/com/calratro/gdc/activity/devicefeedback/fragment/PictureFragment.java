/*
 * Shows the user's photos in a grid that always ends with an "add" tile, and turns a successful
 * camera result into a new grid entry. The root view is inflated and filled only once, then reused
 * on later onCreateView calls. A camera result with request code 116 removes the trailing add
 * tile, appends the photo and then appends the add tile again, so the add tile stays last.
 * saveBitmap is the fallback: it writes the Bitmap carried in the result extras to the media
 * directory as a JPEG before adding it.
 */
package com.calratro.gdc.activity.devicefeedback.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.calratro.gdc.R;
import com.calratro.gdc.activity.devicefeedback.fragment.adapter.MediaGridAdapter;
import com.calratro.gdc.activity.devicefeedback.fragment.vo.MultiMediaVo;
import com.calratro.gdc.fragment.base.BaseFragment;
import com.calratro.gdc.util.NetworkUtils;
import com.calratro.gdc.util.StorageUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class PictureFragment extends BaseFragment {
    private View rootView;
    private GridView gridView;
    private MediaGridAdapter adapter;

    /**
     * Needs rootView to be inflated first, because it looks up the grid inside it; it wires up one
     * adapter and one click listener for the life of this view.
     */
    private void initViews() {
        gridView = (GridView) rootView.findViewById(R.id.gridView);
        adapter = new MediaGridAdapter(this.getActivity(), gridView);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new PictureItemClickListener(this));
    }

    /**
     * The ADD_ID entry has an empty path, and the adapter leaves it out of its OSS list.
     */
    private void addAddItem() {
        adapter.addItem(new MultiMediaVo(MultiMediaVo.ADD_ID, ""));
    }

    private String fileName;

    /**
     * 获取拍照的照片Uri
     */
    protected Uri getPhotoUri() {
        // The photo path is the media directory plus fileName and ".jpg", so it must match the
        // name used when the photo was written.
        return Uri.fromFile(new File(NetworkUtils.getMediaDir(this.getActivity()), fileName + ".jpg"));
    }

    /**
     * 从bundle中保存照片到本地
     */
    protected void saveBitmap(Intent data) {
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            // The Bitmap is read from the "data" extra of the result intent.
            Bitmap bitmap = (Bitmap) bundle.getParcelable("data");
            // Joins the media directory, a separator and fileName, so a directory "/m" gives
            // "/m/<fileName>.jpg".
            String fileName = String.format("%s%s.jpg", NetworkUtils.getMediaDir(this.getActivity()), File.separator + this.fileName);
            try {
                File file = new File(fileName);
                // Creates any missing parent folders so that opening the stream does not fail with
                // FileNotFoundException.
                if (!file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    // Quality 100 is the highest JPEG quality, with the least compression.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                } finally {
                    // Closing in finally releases the stream even if compress throws.
                    fos.close();
                }
                if (bitmap != null) {
                    bitmap.recycle();
                }
                // 先删除加号的item，添加新的item后再重新添加加号item
                adapter.removeData(adapter.getCount() - 1);
                // Id 0 marks a real media item, so the adapter also records an OSS entry for this
                // file.
                adapter.addItem(new MultiMediaVo(0, file.getAbsolutePath()));

                adapter.addItem(new MultiMediaVo(MultiMediaVo.ADD_ID, ""));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 响应返回结果
        if (resultCode == Activity.RESULT_OK) {
            // 照片
            if (requestCode == 116) {
                // The result is used only when external storage is present; without it the user
                // gets a toast instead.
                if (StorageUtil.hasSdCard()) {// 如果有外存
                    Uri photoUri = getPhotoUri();
                    if (photoUri != null) {
                        // 先删除加号的item，添加新的item后再重新添加加号item
                        adapter.removeData(adapter.getCount() - 1);
                        // The URI path is used directly as the item's file path for display and
                        // deletion.
                        adapter.addItem(new MultiMediaVo(0, photoUri.getPath()));
                        adapter.addItem(new MultiMediaVo(MultiMediaVo.ADD_ID, ""));
                    } else {
                        saveBitmap(data);
                    }
                } else {
                    showToast("未找到存储卡，无法存储照片！");
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Building the view only once keeps the adapter and its items across view recreation, and
        // stops a second add tile from being added.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_device_feedback_upload_picture, container, false);
            initViews();
            addAddItem();
        }
        // A view can have only one parent, so the cached view is detached first; adding it while
        // still attached would throw IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
