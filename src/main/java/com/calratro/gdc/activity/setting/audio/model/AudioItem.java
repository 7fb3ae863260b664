/*
 * Holds one selectable audio entry: its name and whether it is checked. The one-argument
 * constructor leaves checked at Java's default, false.
 */
package com.calratro.gdc.activity.setting.audio.model;

public class AudioItem {

    //当前音频名称
    private String name;

    //当前音频是否被选中
    private boolean checked;

    public AudioItem(String name) {
        this.name = name;
    }

    public AudioItem(String name, boolean checked) {
        this.name = name;
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }
}
