/*
 * Opens ElectricalFireActivity for any tapped entry whose isAvailability() is true and passes the
 * entry under extra_data. Otherwise it shows the 暂未开通 toast. Which entry was tapped never changes
 * the target, and a null item does nothing.
 */
package com.calratro.gdc.activity.fire;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calratro.gdc.vo.commuData.AppMenuVo;

class FireGroupListItemClickListener implements AdapterView.OnItemClickListener {
    final FireGroupListActivity activity;

    FireGroupListItemClickListener(FireGroupListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent;
        AppMenuVo item = (AppMenuVo) parent.getItemAtPosition(position);
        if (item != null) {
            if (!item.isAvailability()) {
                activity.showToast("暂未开通");
            } else {
                intent = new Intent(activity.context, ElectricalFireActivity.class);
                intent.putExtra("extra_data", item);
                activity.startActivity(intent);
            }
        }
    }
}
