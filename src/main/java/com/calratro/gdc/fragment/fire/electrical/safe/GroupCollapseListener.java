/*
 * Stops polling when the group recorded as open is collapsed. In that case expandedPosition
 * becomes -1 and the poll timer, if any, is cancelled. Collapsing any other group changes nothing.
 */
package com.calratro.gdc.fragment.fire.electrical.safe;

import android.widget.ExpandableListView;

class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {

	final Fragment_Safe_Monitor4ElectricalFire fragment;

    GroupCollapseListener(Fragment_Safe_Monitor4ElectricalFire fragment) {
		this.fragment = fragment;
	}

	@Override
    public void onGroupCollapse(int i) {
        // 设备监控，收起展开面板，回到停止状态
        if (fragment.expandedPosition == i) {
            fragment.expandedPosition = -1;
            // 回到之前状态-停止
            if (fragment.pollTimer != null) {
            	fragment.pollTimer.cancel();
            }
        }
    }
}
