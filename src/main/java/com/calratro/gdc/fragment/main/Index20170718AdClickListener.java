/*
 * Opens the tapped advertisement from the owning fragment's ad list in WebviewActivity, with the
 * ad's URL and name as address and title and the title bar hidden. It matches AdItemClickListener
 * except for the fragment type it holds.
 */
package com.calratro.gdc.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.calratro.gdc.activity.WebviewActivity;
import com.calratro.gdc.vo.commuData.AdvertisementVo;

class Index20170718AdClickListener implements AdapterView.OnItemClickListener {
    final Fragment_Index_20170718 index20170718Fragment;

    Index20170718AdClickListener(Fragment_Index_20170718 index20170718Fragment) {
        this.index20170718Fragment = index20170718Fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast requires every adapter item to be an AdvertisementVo. A null item does nothing.
        AdvertisementVo ad = (AdvertisementVo) parent.getItemAtPosition(position);
        if (ad != null) {
            Intent intent = new Intent(index20170718Fragment.getActivity(), WebviewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("key_url", ad.getUrl());
            bundle.putBoolean("key_hidden_title", true);
            bundle.putString("key_title", ad.getName());
            intent.putExtras(bundle);
            index20170718Fragment.startActivity(intent);
        }
    }
}
