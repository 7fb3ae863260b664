/*
 * Shows the speech grid using the same pattern as the picture grid: a cached root view, one
 * MediaGridAdapter and a trailing add tile. It has no activity-result handling, so the grid only
 * ever holds the add tile added during setup.
 */
package com.calratro.gdc.activity.devicefeedback.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.calratro.gdc.R;
import com.calratro.gdc.activity.devicefeedback.fragment.adapter.MediaGridAdapter;
import com.calratro.gdc.activity.devicefeedback.fragment.vo.MultiMediaVo;
import com.calratro.gdc.fragment.base.BaseFragment;

public class SpeechFragment extends BaseFragment {
    private View rootView;
    private GridView gridView;
    private MediaGridAdapter adapter;

    /**
     * Must run after rootView is inflated; it binds the adapter and the speech click listener.
     */
    private void initViews() {
        gridView = (GridView) rootView.findViewById(R.id.gridView);
        adapter = new MediaGridAdapter(this.getActivity(), gridView);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new SpeechItemClickListener(this));
    }

    private void addAddItem() {
        adapter.addItem(new MultiMediaVo(MultiMediaVo.ADD_ID, ""));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating and seeding only once keeps the adapter across view recreation and avoids
        // adding a second add tile.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_device_feedback_upload_speech, container, false);
            initViews();
            addAddItem();
        }
        // The cached view is detached from its old parent, because attaching a view that already
        // has a parent throws IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

}
