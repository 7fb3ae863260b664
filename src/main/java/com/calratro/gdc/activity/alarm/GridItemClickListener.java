/*
 * Routes a tap on a DeviceArchivesGridActivity tile to the matching archive screen by comparing
 * the tile's title with string resources. Eight titles each start an activity carrying the grid's
 * deviceId as "extra_data" and its archivesType as "extra_archivestype". The install-position
 * title instead hands the id, and a point type derived from archivesType, to DeviceInstallHelper.
 * It passes along a GridArchivesInstallCallback for busy, toast and dismiss feedback. A title
 * matching none of the nine does nothing.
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

class GridItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * GridArchivesInstallCallback reaches the activity through this field. Taps read the
     * activity's context, deviceId and archivesType from it.
     */
    final DeviceArchivesGridActivity activity;

    GridItemClickListener(DeviceArchivesGridActivity activity) {
        this.activity = activity;
    }

    /**
     * Titles are tested in a fixed order (basic info, device doc, main parts, repair, upkeep,
     * check, patrol, alarm record, install position), and the first equal one decides the target.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position,
                            long id) {

        // The adapter must return DeviceArchivesGridVo items, as initMenuItems appends. Only the
        // title is matched, so a tile's icon and colours play no part.
        String item = ((DeviceArchivesGridVo) parent.getItemAtPosition(position))
                .getTitle();
        // A tile with a null title ends the tap with no navigation and no feedback.
        if (item == null) {
            return;
        }
        // Each comparison reloads the string resource, so a tile title built from a different
        // string never matches any branch.
        if (item.equals(activity.getString(R.string.list_item_alarm_archives_basic_info))) {
            Intent intent = new Intent(activity.context, BasicInfoActivity.class);
            // Both extras are taken from the activity at tap time, so the opened screen sees the
            // id and type current then; a null id is passed on unchanged.
            intent.putExtra("extra_data", activity.deviceId);
            intent.putExtra("extra_archivestype", activity.archivesType);
            activity.startActivity(intent);
        } else if (item.equals(activity.getString(R.string.list_item_alarm_archives_device_doc))) {
            Intent intent = new Intent(activity.context, DeviceDocActivity.class);
            intent.putExtra("extra_data", activity.deviceId);
            intent.putExtra("extra_archivestype", activity.archivesType);
            activity.startActivity(intent);
        } else if (item.equals(activity.getString(R.string.list_item_alarm_archives_main_parts))) {
            Intent intent = new Intent(activity.context, MainPartsActivity.class);
            intent.putExtra("extra_data", activity.deviceId);
            intent.putExtra("extra_archivestype", activity.archivesType);
            activity.startActivity(intent);
        } else if (item.equals(activity.getString(R.string.list_item_alarm_archives_repair_record))) {
            Intent intent = new Intent(activity.context, RepairRecordActivity.class);
            intent.putExtra("extra_data", activity.deviceId);
            intent.putExtra("extra_archivestype", activity.archivesType);
            activity.startActivity(intent);
        } else if (item.equals(activity.getString(R.string.list_item_alarm_archives_upkeep_record))) {
            Intent intent = new Intent(activity.context, UpkeepRecordActivity.class);
            intent.putExtra("extra_data", activity.deviceId);
            intent.putExtra("extra_archivestype", activity.archivesType);
            activity.startActivity(intent);
        } else if (item.equals(activity.getString(R.string.list_item_alarm_archives_check_record))) {
            Intent intent = new Intent(activity.context, CheckRecordActivity.class);
            intent.putExtra("extra_data", activity.deviceId);
            intent.putExtra("extra_archivestype", activity.archivesType);
            activity.startActivity(intent);
        } else if (item.equals(activity.getString(R.string.list_item_alarm_archives_patrol_record))) {
            Intent intent = new Intent(activity.context, PatrolRecordActivity.class);
            intent.putExtra("extra_data", activity.deviceId);
            intent.putExtra("extra_archivestype", activity.archivesType);
            activity.startActivity(intent);
        } else if (item.equals(activity.getString(R.string.list_item_alarm_archives_alarm_record))) {
            Intent intent = new Intent(activity.context, AlarmRecordActivity.class);
            intent.putExtra("extra_data", activity.deviceId);
            intent.putExtra("extra_archivestype", activity.archivesType);
            activity.startActivity(intent);
        } else if (item.equals(activity.getString(R.string.list_item_alarm_archives_install_position))) {
            /**
             * 安装位置查询
             */
            DeviceInstallHelper.openInstallPosition(activity, activity.deviceId, ArchivesType.getPointRecType(activity.archivesType),
                    new GridArchivesInstallCallback(this));
        }
    }
}
