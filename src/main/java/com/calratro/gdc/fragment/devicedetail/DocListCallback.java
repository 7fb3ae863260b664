/*
 * Applies the result of a document-list load to Fragment_Device_Detail_Doc. It stops the
 * pull-to-refresh spinner when loading ends, then shows either the list or the empty-state view.
 */
package com.calratro.gdc.fragment.devicedetail;

import android.view.View;

import com.calratro.gdc.fragment.devicedetail.doc.DocCallback;
import com.calratro.gdc.fragment.devicedetail.doc.DocResData;

class DocListCallback implements DocCallback {

    final Fragment_Device_Detail_Doc fragment;

    DocListCallback(Fragment_Device_Detail_Doc fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDocsDone() {
        fragment.swipeLayout.setRefreshing(false);
    }

    @Override
    public void onDocsLoaded(DocResData result) {
        if (result.getResultCode() != 0) {
            // Result code -7 is shown as an empty list rather than an error. Every other nonzero
            // code shows the server message instead.
            if (result.getResultCode() == -7) {
                fragment.noDataView.setVisibility(View.VISIBLE);
                fragment.listView.setVisibility(View.GONE);
            } else {
                fragment.showToast(result.getResultMessage());
            }
        } else if (result.getDocs() == null || result.getDocs().size() == 0) {
            fragment.noDataView.setVisibility(View.VISIBLE);
            fragment.listView.setVisibility(View.GONE);
        } else {
            fragment.noDataView.setVisibility(View.GONE);
            fragment.listView.setVisibility(View.VISIBLE);
            fragment.adapter.clearAndAppendData(result.getDocs());
        }
    }
}
