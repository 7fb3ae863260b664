package com.calratro.gdc.activity.devicefeedback;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.base.BaseCompatActivity;
import com.calratro.gdc.activity.devicefeedback.fragment.adapter.MediaGridAdapter;
import com.calratro.gdc.activity.devicefeedback.fragment.vo.MultiMediaVo;
import com.calratro.gdc.network.BatchRequestManager;
import com.calratro.gdc.network.RequestManager;
import com.calratro.gdc.util.NetworkUtils;
import com.calratro.gdc.util.PathUtil;
import com.calratro.gdc.util.constants.ApiUrls;
import com.calratro.gdc.vo.FeedbackType;
import com.calratro.gdc.vo.commuData.FeedBackUploadVo;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 记录上传：巡检、维修、保养、检测与维保记录，可附带拍照图片（先传到 OSS，再提交记录）
 */
public class DeviceFeedbackUploadActivity extends BaseCompatActivity implements RadioGroup.OnCheckedChangeListener {

    /** OSS 存储空间与访问密钥，可用系统属性设置 */
    private static final String OSS_BUCKET = System.getProperty("gdc.ossBucket", "gdc-feedback");
    private static final String OSS_ACCESS_KEY_ID = System.getProperty("gdc.ossAccessKeyId", "YOUR_OSS_ACCESS_KEY_ID");
    private static final String OSS_ACCESS_KEY_SECRET = System.getProperty("gdc.ossAccessKeySecret", "YOUR_OSS_ACCESS_KEY_SECRET");

    TextView counterView;
    EditText suggestEdit;
    MediaGridAdapter mediaAdapter;
    /** 正在拍摄的照片文件名（不含扩展名） */
    String photoName;

    private RadioGroup mediaTypeGroup;
    private int feedbackType;
    private String cardId;
    private RequestManager uploader;
    private BatchRequestManager batchUploader;
    private OSSClient ossClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_device_feedback_upload);
        feedbackType = getIntent().getIntExtra("extra_feedbackType", 0);
        cardId = getIntent().getStringExtra("extra_data");
        if (savedInstanceState != null) {
            photoName = savedInstanceState.getString("photoName");
        }
        initToolbar(true);
        setupTitle();
    }

    @Override
    protected void initToolbar(boolean hasBack) {
        super.initToolbar(hasBack);
        counterView = (TextView) findViewById(R.id.tvCounter);
        suggestEdit = (EditText) findViewById(R.id.etSuggest);
        suggestEdit.addTextChangedListener(new SuggestTextWatcher(this));
        mediaTypeGroup = (RadioGroup) findViewById(R.id.rgMultimedia);
        mediaTypeGroup.setOnCheckedChangeListener(this);

        GridView gridView = (GridView) findViewById(R.id.gridView);
        mediaAdapter = new MediaGridAdapter(this, gridView);
        mediaAdapter.addItem(new MultiMediaVo(MultiMediaVo.ADD_ID, ""));
        gridView.setAdapter(mediaAdapter);
        gridView.setOnItemClickListener(new CaptureItemClickListener(this));
    }

    /**
     * 按记录类型设置标题；维修、保养、检测记录不带图片，巡检记录走批量保存
     */
    private void setupTitle() {
        setTitle(R.string.title_activity_device_feedback_upload);
        TextView suggestTitle = (TextView) findViewById(R.id.tvSuggestTitle);
        Button confirmButton = (Button) findViewById(R.id.btnConfirm);
        confirmButton.setOnClickListener(new SubmitClickListener(this));
        FeedbackType type = FeedbackType.getFeedbackType(feedbackType);
        if (type == FeedbackType.DEVICE_PATROL) {
            setTitle("巡检录入");
            suggestTitle.setText("巡检记录：");
            confirmButton.setText("保存");
            confirmButton.setOnClickListener(new ConfirmClickListener(this));
        } else if (type == FeedbackType.DEVICE_REPAIR || type == FeedbackType.DEVICE_UPKEEP || type == FeedbackType.DEVICE_CHECK) {
            setTitle(type == FeedbackType.DEVICE_REPAIR ? "设备维修" : type == FeedbackType.DEVICE_UPKEEP ? "设备保养" : "设备检测");
            suggestTitle.setText(type == FeedbackType.DEVICE_REPAIR ? "维修记录：" : type == FeedbackType.DEVICE_UPKEEP ? "保养记录：" : "检测记录：");
            confirmButton.setText("保存");
            findViewById(R.id.viewMultimedia).setVisibility(View.GONE);
        }
    }

    /** 语音、视频附件暂未开通，提示后切回图片 */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId != R.id.rbtnPicture) {
            showToast("暂未开通");
            group.check(R.id.rbtnPicture);
        }
    }

    /** 记录提交的表单：userSign、type 与记录内容（含已上传图片的 OSS 位置） */
    private Map<String, String> buildFeedback() {
        String userSign = getPrefs().getString("token", "");
        String sign = NetworkUtils.buildSign(this, getPrefs().getString("accName", ""));
        Map<String, String> data = new HashMap<String, String>();
        data.put("userSign", userSign);
        data.put("type", String.valueOf(feedbackType));
        data.put("condition", new FeedBackUploadVo(mediaAdapter.getOssList(), suggestEdit.getText().toString(), sign, cardId).toString());
        return data;
    }

    void submitFeedback() {
        if (uploader == null) {
            uploader = new RequestManager(this, new SaveCallback(this));
        }
        showBusyCancelable(getString(R.string.submit_ing), false);
        uploader.execute(ApiUrls.FEEDBACK_UPLOAD_URL, buildFeedback());
    }

    void submitFeedbackBatch() {
        if (batchUploader == null) {
            batchUploader = new BatchRequestManager(this, new SaveBatchCallback(this));
        }
        showBusyCancelable(getString(R.string.submit_ing), false);
        batchUploader.execute(new String[]{ApiUrls.FEEDBACK_UPLOAD_URL}, Collections.singletonList(buildFeedback()));
    }

    /**
     * 上传一张图片到 OSS 的 test/&lt;账号&gt;/ 目录，结果由 UploadCompletedCallback 处理
     */
    void uploadPhoto(String path) {
        if (ossClient == null) {
            ossClient = new OSSClient(getApplicationContext(), ApiUrls.OSS_ENDPOINT,
                    new OSSPlainTextAKSKCredentialProvider(OSS_ACCESS_KEY_ID, OSS_ACCESS_KEY_SECRET));
        }
        String objectKey = "test/" + getPrefs().getString("accName", "") + "/" + PathUtil.getFileName(path);
        ossClient.asyncPutObject(new PutObjectRequest(OSS_BUCKET, objectKey, path), new UploadCompletedCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 116 && photoName != null) {
            File photo = new File(NetworkUtils.getMediaDir(this), photoName + ".jpg");
            if (resultCode == Activity.RESULT_OK && photo.length() > 0) {
                // 新照片插在末尾的“添加”项之前
                mediaAdapter.removeData(mediaAdapter.getCount() - 1);
                mediaAdapter.addItem(new MultiMediaVo(0, photo.getAbsolutePath()));
                mediaAdapter.addItem(new MultiMediaVo(MultiMediaVo.ADD_ID, ""));
            } else {
                photo.delete();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoName", photoName);
    }
}
