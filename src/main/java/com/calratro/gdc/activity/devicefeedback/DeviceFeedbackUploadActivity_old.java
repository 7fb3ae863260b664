/*
 * Shows the record form for the feedback type read from the intent, with a 200-character text box,
 * a submit button and a three-page media pager switched by a radio group. onCreate sets the
 * layout, then initToolbar binds the views and attaches the helper listeners, then setupTitle
 * relabels the screen for the type. submit posts the text through RequestManager, and
 * LegacySaveCallback handles the reply. feedbackType is kept across instance-state saves.
 */
package com.calratro.gdc.activity.devicefeedback;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.base.BaseCompatActivity;
import com.calratro.gdc.activity.devicefeedback.fragment.PictureFragment;
import com.calratro.gdc.activity.devicefeedback.fragment.SpeechFragment;
import com.calratro.gdc.activity.devicefeedback.fragment.VideoFragment;
import com.calratro.gdc.network.RequestManager;
import com.calratro.gdc.util.DeviceUtil;
import com.calratro.gdc.vo.FeedbackType;
import com.calratro.gdc.vo.commuData.FeedBackUploadVo;
import com.calratro.gdc.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.calratro.gdc.util.constants.ApiUrls;

/**
 * 老版本的反馈界面
 *
 */
public class DeviceFeedbackUploadActivity_old extends BaseCompatActivity {

    private TextView suggestTitle;
    EditText suggestEdit;
    TextView counter;

    private RadioGroup mediaTypeGroup;

    private Button confirmButton;

    private RequestManager uploader;

    /**
     * The list order is the page index used by setCurrentPage and MediaTypeCheckListener: picture
     * 0, speech 1, video 2. MediaPagerAdapter reads this list directly.
     */
    List<Fragment> fragments;

    private Fragment pictureFragment;
    private Fragment speechFragment;
    private Fragment videoFragment;
    private FragmentPagerAdapter pagerAdapter;

    private NoScrollViewPager viewPager;

    /**
     * Raw integer from the "extra_feedbackType" extra, 0 when the extra is absent; submit sends it
     * as the "type" field.
     */
    private int feedbackType;

    void setCurrentPage(int page) {
        viewPager.setCurrentItem(page);
    }

    /**
     * 设置header的内容， 并隐藏不相关的内容
     */
    private void setupTitle() {
        setTitle(R.string.title_activity_device_feedback_upload);
        feedbackType = getIntent().getIntExtra("extra_feedbackType", 0);
        // Patrol keeps the media content but swaps the header view for tvMultimediaTitle, while
        // repair, upkeep and check hide both the header and the content. Any other type keeps the
        // string-resource title and the layout's default labels.
        if (FeedbackType.DEVICE_PATROL == FeedbackType.getFeedbackType(feedbackType)) {
            setTitle("巡检录入");
            suggestTitle.setText("巡检记录：");
            confirmButton.setText("保存");
            findViewById(R.id.viewMultimediaTitle).setVisibility(View.GONE);
            findViewById(R.id.tvMultimediaTitle).setVisibility(View.VISIBLE);
        } else if (FeedbackType.DEVICE_REPAIR == FeedbackType.getFeedbackType(feedbackType)) {
            setTitle("设备维修");
            suggestTitle.setText("维修记录：");
            confirmButton.setText("保存");
            findViewById(R.id.viewMultimediaTitle).setVisibility(View.GONE);
            findViewById(R.id.viewMultimediaContent).setVisibility(View.GONE);

        } else if (FeedbackType.DEVICE_UPKEEP == FeedbackType.getFeedbackType(feedbackType)) {
            setTitle("设备保养");
            suggestTitle.setText("保养记录：");
            confirmButton.setText("保存");
            findViewById(R.id.viewMultimediaTitle).setVisibility(View.GONE);
            findViewById(R.id.viewMultimediaContent).setVisibility(View.GONE);

        } else if (FeedbackType.DEVICE_CHECK == FeedbackType.getFeedbackType(feedbackType)) {
            setTitle("设备检测");
            suggestTitle.setText("检测记录：");
            confirmButton.setText("保存");
            findViewById(R.id.viewMultimediaTitle).setVisibility(View.GONE);
            findViewById(R.id.viewMultimediaContent).setVisibility(View.GONE);
        }
    }

    /**
     * 提交数据的逻辑
     */
    final void submit() {
        String suggest = suggestEdit.getText().toString();
        if (StringUtils.isBlank(suggest)) {
            suggestEdit.setError("记录不能为空！");
            suggestEdit.requestFocus();
        } else {
            // The RequestManager is built on the first submit and reused by later ones, all
            // sharing one LegacySaveCallback.
            if (uploader == null) {
                uploader = new RequestManager(this, new LegacySaveCallback(this));
            }
            // The busy dialog is closed by LegacySaveCallback.onFinished.
            showBusyCancelable(getString(R.string.submit_ing), false);
            // The user sign is the stored "token" preference, or an empty string if none is saved;
            // it is sent both as its own field and inside the condition payload.
            String userSign = getPrefs().getString("token", "");
            Map<String, String> data = new HashMap<String, String>();
            data.put("userSign", userSign);
            data.put("type", String.valueOf(feedbackType));
            // condition carries the record text, user sign and device id in FeedBackUploadVo's
            // string form.
            data.put("condition", new FeedBackUploadVo(suggest, userSign, DeviceUtil.getDeviceId(this)).toString());
            uploader.execute(ApiUrls.FEEDBACK_UPLOAD_URL, data);
        }
    }

    @Override
    protected void initToolbar(boolean hasHomeButton) {
        super.initToolbar(hasHomeButton);
        suggestTitle = (TextView) findViewById(R.id.tvSuggestTitle);
        counter = (TextView) findViewById(R.id.tvCounter);
        suggestEdit = (EditText) findViewById(R.id.etSuggest);
        suggestEdit.addTextChangedListener(new LegacyCounterTextWatcher(this));

        mediaTypeGroup = (RadioGroup) findViewById(R.id.rgMultimedia);
        mediaTypeGroup.setOnCheckedChangeListener(new MediaTypeCheckListener(this));

        confirmButton = (Button) findViewById(R.id.btnConfirm);
        confirmButton.setOnClickListener(new LegacySubmitClickListener(this));

        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        pictureFragment = new PictureFragment();
        speechFragment = new SpeechFragment();
        videoFragment = new VideoFragment();
        fragments = new ArrayList<>();
        fragments.add(pictureFragment);
        fragments.add(speechFragment);
        fragments.add(videoFragment);
        // fragments must already be filled here, because MediaPagerAdapter counts and indexes that
        // list.
        pagerAdapter = new MediaPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Page changes are driven by MediaTypeCheckListener through setCurrentPage.
        viewPager.setNoScroll(true);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_device_feedback_upload_old);
        // initToolbar needs the layout set first to find its views, and it must run before
        // setupTitle, which writes to suggestTitle and confirmButton.
        initToolbar(true);
        setupTitle();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Android calls this after onCreate, so the saved type replaces the value setupTitle read
        // from the intent; the labels already set are not redone.
        if (savedInstanceState.containsKey("extra_feedbackType")) {
            feedbackType = savedInstanceState.getInt("extra_feedbackType");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under the same key as the intent extra, which onRestoreInstanceState then reads.
        outState.putInt("extra_feedbackType", feedbackType);
    }
}
