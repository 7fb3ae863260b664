/*
 * Receives the results of the document load for RulesStandardsActivity. onDocsLoaded switches
 * between the list and the empty view and refills the adapter, and onDocsDone stops the refresh
 * spinner.
 */
package com.calratro.gdc.activity.allmenu;

import android.view.View;

import com.calratro.gdc.fragment.devicedetail.doc.DocCallback;
import com.calratro.gdc.fragment.devicedetail.doc.DocResData;

class DocResultCallback implements DocCallback {
    final RulesStandardsActivity activity;

    DocResultCallback(RulesStandardsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDocsDone() {
        activity.swipeLayout.setRefreshing(false);
    }

    @Override
    public void onDocsLoaded(final DocResData res) {
        // Code 0 is success, where a null or empty list shows the empty view and clears the
        // adapter. Code -7 shows the empty view but keeps the adapter's data. Any other code only
        // shows the result message and leaves the views as they are.
        if (res.getResultCode() == 0) {
            if (res.getDocs() == null || res.getDocs().size() == 0) {
                activity.emptyView.setVisibility(View.VISIBLE);
                activity.listView.setVisibility(View.GONE);
                activity.adapter.clearDatas();
            } else {
                activity.emptyView.setVisibility(View.GONE);
                activity.listView.setVisibility(View.VISIBLE);
                activity.adapter.clearAndAppendData(res.getDocs());
            }
        } else {
            if (res.getResultCode() == -7) {
                activity.emptyView.setVisibility(View.VISIBLE);
                activity.listView.setVisibility(View.GONE);
            } else {
                activity.showToast(res.getResultMessage());
            }
        }
    }
}
