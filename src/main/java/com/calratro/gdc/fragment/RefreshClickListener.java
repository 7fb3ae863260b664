/*
 * Turns a click into the fragment's cache clearing and reload of the last recorded page.
 */
package com.calratro.gdc.fragment;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final Fragment_Webview fragment;

    RefreshClickListener(Fragment_Webview fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.fragment.clearCacheAndReload();
    }
}
