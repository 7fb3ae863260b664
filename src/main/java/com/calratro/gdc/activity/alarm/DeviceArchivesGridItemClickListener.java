/*
 * Opens the archive section that matches the tapped grid item. The item's title is compared with
 * localized string resources. Eight of them start a detail activity that carries the device id as
 * extra_data and the archive type as extra_archivestype. The install-position item instead hands
 * off to DeviceInstallHelper, with a callback adapter that reports back through this listener's
 * activity.
 */
package com.calratro.gdc.activity.alarm;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calratro.gdc.R;
import com.calratro.gdc.activity.alarm.devicearchives.AlarmRecordActivity;
import com.calratro.gdc.activity.alarm.devicearchives.BasicInfoActivity;
import com.calratro.gdc.activity.alarm.devicearchives.CheckRecordActivity;
import com.calratro.gdc.activity.alarm.devicearchives.DeviceDocActivity;
import com.calratro.gdc.activity.alarm.devicearchives.MainPartsActivity;
import com.calratro.gdc.activity.alarm.devicearchives.PatrolRecordActivity;
import com.calratro.gdc.activity.alarm.devicearchives.RepairRecordActivity;
import com.calratro.gdc.activity.alarm.devicearchives.UpkeepRecordActivity;
import com.calratro.gdc.activity.alarm.devicearchives.baidu.util.DeviceInstallHelper;
import com.calratro.gdc.adapter.vo.DeviceArchivesGridVo;
import com.calratro.gdc.vo.ArchivesType;

/**
 * 档案项点击事件监听类
 */
class DeviceArchivesGridItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * Package-private so InstallPositionCallbackAdapter can reach the activity through
     * listener.activity.
     */
    final DeviceArchivesGridActivityV1 activity;

    DeviceArchivesGridItemClickListener(DeviceArchivesGridActivityV1 activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Assumes the grid adapter holds DeviceArchivesGridVo items; any other item type makes
        // this cast throw a ClassCastException.
        DeviceArchivesGridVo item = (DeviceArchivesGridVo) parent.getItemAtPosition(position);
        String itemTitle = item.getTitle();
        // A null title, or a title that matches none of the strings below, does nothing.
        if (itemTitle != null) {
            // Matching is by displayed text, so each grid item's title must equal one of these
            // resource strings in the current locale; a title that differs in any way no longer
            // opens its screen.
            if (itemTitle.equals(activity.getString(R.string.list_item_alarm_archives_basic_info))) {
                // Each branch repeats this pattern with its own activity class; the two extra keys
                // are the ones the target screens read, as AlarmRecordActivity.initData does with
                // extra_data and extra_archivestype.
                Intent intent = new Intent(activity.context, BasicInfoActivity.class);
                intent.putExtra("extra_data", activity.deviceId);
                intent.putExtra("extra_archivestype", activity.archivesType);
                activity.startActivity(intent);
            } else if (itemTitle.equals(activity.getString(R.string.list_item_alarm_archives_device_doc))) {
                Intent intent = new Intent(activity.context, DeviceDocActivity.class);
                intent.putExtra("extra_data", activity.deviceId);
                intent.putExtra("extra_archivestype", activity.archivesType);
                activity.startActivity(intent);
            } else if (itemTitle.equals(activity.getString(R.string.list_item_alarm_archives_main_parts))) {
                Intent intent = new Intent(activity.context, MainPartsActivity.class);
                intent.putExtra("extra_data", activity.deviceId);
                intent.putExtra("extra_archivestype", activity.archivesType);
                activity.startActivity(intent);
            } else if (itemTitle.equals(activity.getString(R.string.list_item_alarm_archives_repair_record))) {
                Intent intent = new Intent(activity.context, RepairRecordActivity.class);
                intent.putExtra("extra_data", activity.deviceId);
                intent.putExtra("extra_archivestype", activity.archivesType);
                activity.startActivity(intent);
            } else if (itemTitle.equals(activity.getString(R.string.list_item_alarm_archives_upkeep_record))) {
                Intent intent = new Intent(activity.context, UpkeepRecordActivity.class);
                intent.putExtra("extra_data", activity.deviceId);
                intent.putExtra("extra_archivestype", activity.archivesType);
                activity.startActivity(intent);
            } else if (itemTitle.equals(activity.getString(R.string.list_item_alarm_archives_check_record))) {
                Intent intent = new Intent(activity.context, CheckRecordActivity.class);
                intent.putExtra("extra_data", activity.deviceId);
                intent.putExtra("extra_archivestype", activity.archivesType);
                activity.startActivity(intent);
            } else if (itemTitle.equals(activity.getString(R.string.list_item_alarm_archives_patrol_record))) {
                Intent intent = new Intent(activity.context, PatrolRecordActivity.class);
                intent.putExtra("extra_data", activity.deviceId);
                intent.putExtra("extra_archivestype", activity.archivesType);
                activity.startActivity(intent);
            } else if (itemTitle.equals(activity.getString(R.string.list_item_alarm_archives_alarm_record))) {
                Intent intent = new Intent(activity.context, AlarmRecordActivity.class);
                intent.putExtra("extra_data", activity.deviceId);
                intent.putExtra("extra_archivestype", activity.archivesType);
                activity.startActivity(intent);
            } else if (itemTitle.equals(activity.getString(R.string.list_item_alarm_archives_install_position))) {
                // No activity is started here; the helper gets the point record type derived from
                // archivesType and reports progress through InstallPositionCallbackAdapter, which
                // drives the grid activity's busy indicator, toasts and dismissal.
                DeviceInstallHelper.openInstallPosition(activity, activity.deviceId, ArchivesType.getPointRecType(activity.archivesType), new InstallPositionCallbackAdapter(this));
            }
        }
    }
}
