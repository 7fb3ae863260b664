package com.calratro.gdc.activity.setting;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.third.bcache.BFactoryHelper;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.base.BaseCompatActivity;
import com.calratro.gdc.activity.setting.audio.AudioListAdapter;
import com.calratro.gdc.activity.setting.audio.model.AudioItem;
import com.calratro.gdc.activity.setting.vo.MessageSettingCacheVo;
import com.calratro.gdc.util.MessageSettingPrefs;
import com.calratro.gdc.util.RingtoneHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 消息设置：推送提醒铃声，已处理消息的自动清理方式；每次选择即保存
 */
public class MessageSettingActivity extends BaseCompatActivity implements AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {

    private MessageSettingPrefs settingPrefs;
    private MessageSettingCacheVo settings;
    private AudioListAdapter audioAdapter;
    private Ringtone playing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_message_setting);
        initToolbar(true);
        setTitle("消息设置");

        settingPrefs = BFactoryHelper.getBFactory().getBean(MessageSettingPrefs.class);
        settings = settingPrefs.loadSettings();

        // 第一项为系统默认铃声（audioPosition -1），其后依次为系统通知铃声
        List<AudioItem> items = new ArrayList<>();
        items.add(new AudioItem("系统默认"));
        items.addAll(RingtoneHelper.getInstance(getApplicationContext()).getRingtoneItems(RingtoneManager.TYPE_NOTIFICATION));
        audioAdapter = new AudioListAdapter(this);
        audioAdapter.clearAndAppendData(items);
        int selected = settings.getAudioPosition() + 1;
        audioAdapter.selectItem(selected < items.size() ? selected : 0);
        ListView audioList = (ListView) findViewById(R.id.lvAudio);
        audioList.setAdapter(audioAdapter);
        audioList.setOnItemClickListener(this);

        ((RadioButton) findViewById(R.id.rbtnCleanBranches)).setText(String.format(Locale.CHINA, "超过%d条时自动清理", settings.getBranches()));
        ((RadioButton) findViewById(R.id.rbtnCleanDays)).setText(String.format(Locale.CHINA, "超过%d天时自动清理", settings.getDays()));
        RadioGroup cleaningGroup = (RadioGroup) findViewById(R.id.rgCleaning);
        cleaningGroup.check(settings.getCleaningType() == MessageSettingCacheVo.CLEANINGTYPE_BRANCHES ? R.id.rbtnCleanBranches
                : settings.getCleaningType() == MessageSettingCacheVo.CLEANINGTYPE_DAYS ? R.id.rbtnCleanDays : R.id.rbtnCleanManual);
        cleaningGroup.setOnCheckedChangeListener(this);
    }

    /** 选中铃声后保存并试听 */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        audioAdapter.selectItem(position);
        settings.setAudioPosition(position - 1);
        settingPrefs.saveSettings(settings);
        if (playing != null) {
            playing.stop();
        }
        RingtoneHelper helper = RingtoneHelper.getInstance(getApplicationContext());
        playing = position == 0 ? helper.getDefaultRingtone(RingtoneManager.TYPE_NOTIFICATION)
                : helper.getRingtoneAt(RingtoneManager.TYPE_NOTIFICATION, position - 1);
        if (playing != null) {
            playing.play();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        settings.setCleaningType(checkedId == R.id.rbtnCleanBranches ? MessageSettingCacheVo.CLEANINGTYPE_BRANCHES
                : checkedId == R.id.rbtnCleanDays ? MessageSettingCacheVo.CLEANINGTYPE_DAYS : MessageSettingCacheVo.CLEANINGTYPE_MANUAL);
        settingPrefs.saveSettings(settings);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playing != null) {
            playing.stop();
        }
    }
}
