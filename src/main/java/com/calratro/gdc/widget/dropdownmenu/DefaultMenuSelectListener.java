/*
 * Turns a pick in one of the three popup menus into the selected org, location or type id stored
 * on the shared FilterQueryPopup. The menu position chooses the field. The item position picks an
 * entry from the popup's loaded orgs, locations or types, and item 0 maps to id 0.
 */
package com.calratro.gdc.widget.dropdownmenu;

import com.android.third.widget.dropdownmenu.DropDownMenu;
import com.calratro.gdc.vo.commuData.LocationVo;
import com.calratro.gdc.vo.commuData.OrgVo;

class DefaultMenuSelectListener implements DropDownMenu.OnDefultMenuSelectListener {
    final FilterQueryPopup popup;

    DefaultMenuSelectListener(FilterQueryPopup popup){
        this.popup = popup;
    }

    @Override
    public void onSelectDefaultMenu(int menuPosition, int itemPosition, String itemValue) {
        switch (menuPosition) {
            case 0:
                // Item 0 comes before the list entries, so it resets the id to 0, and every later
                // item is offset by one into the list.
                if (itemPosition == 0) {
                    if (popup.selectedOrgId != 0) {
                        popup.selectedOrgId = 0;
                    }
                } else {
                    // Example: itemPosition 3 reads orgs.get(2). The orgs list must already hold
                    // at least itemPosition entries when a pick arrives.
                    long sOrgId = ((OrgVo) popup.orgs.get(itemPosition - 1)).getId();
                    if (popup.selectedOrgId != sOrgId) {
                        popup.selectedOrgId = sOrgId;
                    }
                }
                break;
            case 1:
                if (itemPosition == 0) {
                    if (popup.selectedLocationId != 0) {
                        popup.selectedLocationId = 0;
                    }
                } else {
                    // The same offset applies to locations: itemPosition 1 reads locations.get(0).
                    long sLocationId = ((LocationVo) popup.locations.get(itemPosition - 1)).getId();
                    if (popup.selectedLocationId != sLocationId) {
                        popup.selectedLocationId = sLocationId;
                    }
                }
                break;
            case 2:
                if (itemPosition == 0) {
                    if (popup.selectedTypeId != 0) {
                        popup.selectedTypeId = 0;
                    }
                } else {
                    // Takes the key at itemPosition - 1 in the map's key iteration order, e.g.
                    // itemPosition 1 takes the first key. The key text must parse as a long.
                    String[] keys = popup.types.keySet().toArray(new String[popup.types.size()]);
                    long sTypeId = Long.parseLong(keys[itemPosition - 1]);
                    if (popup.selectedTypeId != sTypeId) {
                        popup.selectedTypeId = sTypeId;
                    }
                }
                break;
            default:
                break;
        }
    }
}
