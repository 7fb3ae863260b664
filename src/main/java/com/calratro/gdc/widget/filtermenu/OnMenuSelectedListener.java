/*
 * Receives the chosen row index and the index of its menu head.
 */
package com.calratro.gdc.widget.filtermenu;

import android.view.View;

public interface OnMenuSelectedListener {
    void onMenuSelected(View view, int selectedItemPosition, int currentMenu);
}
