/*
 * Hooks that popup content can implement; DateView calls onPopupShow before showing the popup and
 * onPopupHide after closing it.
 */
package com.calratro.gdc.widget.calendar;

public interface PopupLifecycle {

    void onPopupShow();

    void onPopupHide();

}
