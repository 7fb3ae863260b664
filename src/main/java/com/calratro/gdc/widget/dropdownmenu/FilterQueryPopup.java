/*
 * Wraps a FilterQueryDropDownMenu in a full-screen PopupWindow and holds filter state shared with
 * its helper listeners. The constructor builds the window and attaches the select, toggle and
 * touch helpers, each given this object, then starts a FilterLoader with a DropDownMenuCallback on
 * this object. orgs, locations and types are package-visible so those helpers can read them.
 * DefaultMenuSelectListener writes the three selected ids.
 */
package com.calratro.gdc.widget.dropdownmenu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.calratro.gdc.R;
import com.calratro.gdc.util.task.FilterLoader;
import com.calratro.gdc.vo.commuData.LocationVo;
import com.calratro.gdc.vo.commuData.OrgVo;

import java.util.List;
import java.util.Map;

public class FilterQueryPopup implements View.OnClickListener {
    FilterQueryDropDownMenu dropDownMenu;
    PopupWindow popupWindow;
    Context context;
    private FilterLoader dataLoader;
    private FilterQueryDropDownMenu.OnFilterChangedListener menuListener;
    List<OrgVo> orgs;
    List<LocationVo> locations;
    Map<String, String> types;
    /**
     * 0 means no specific choice in that menu. DefaultMenuSelectListener stores 0 when a menu's
     * first item is picked.
     */
    long selectedOrgId = 0, selectedLocationId = 0, selectedTypeId = 0;

    public FilterQueryPopup(Context context) {
        this.context = context;
        // Views are built first and loading is started second, so dropDownMenu and popupWindow are
        // set before FilterLoader.start runs.
        initPopup();
        loadData();
    }

    private void initPopup() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_filter_query, null);
        dropDownMenu = (FilterQueryDropDownMenu) contentView.findViewById(R.id.dropDownMenu);
        dropDownMenu.addMenuSelectListener(new DefaultMenuSelectListener(this));
        // menuListener is still null when this runs from the constructor; setMenuListener passes
        // the listener to the menu later.
        dropDownMenu.setListener(menuListener);
        dropDownMenu.addMenuToggleListener(new DefaultMenuToggleListener(this));

        // The window fills the parent, and the final true makes it focusable so its views can take
        // keyboard input. The adjust-resize mode below lets the content shrink when the keyboard
        // opens.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);

        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        contentView.setOnTouchListener(new PopupTouchListener(this, contentView));

        // The mask color drawable becomes the window background behind the menu content.
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(context, R.color.mask_color));
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setAnimationStyle(R.style.ShareDialogStyleBottom);
    }

    private void loadData() {
        dataLoader = new FilterLoader(context, new DropDownMenuCallback(this));
        dataLoader.start();
    }

    public void dismissPopup() {
        popupWindow.dismiss();
    }

    /**
     * Shows the window centered, using v only to find the window to attach to, or dismisses it if
     * it is already showing.
     */
    public void togglePopup(View v) {
        if (popupWindow.isShowing()) {
            dismissPopup();
        } else {
            popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
        }
    }

    public void setMenuListener(FilterQueryDropDownMenu.OnFilterChangedListener listener) {
        this.menuListener = listener;
        dropDownMenu.setListener(listener);
    }

    @Override
    public void onClick(View v) {
        // Any click routed to this object closes the window.
        popupWindow.dismiss();
        v.getId();
    }
}
