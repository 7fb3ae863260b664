/*
 * Renders a list of AudioItem rows, each with a name and a radio button, and keeps at most one row
 * checked. selectItem changes the checked flags on the data objects and then asks the list to
 * redraw. getView copies each item's flag into its radio button, so the radio state always comes
 * from the data rather than from the view.
 */
package com.calratro.gdc.activity.setting.audio;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.third.adapter.BaseListAdapter;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.setting.audio.model.AudioItem;

public class AudioListAdapter extends BaseListAdapter<AudioItem> {

    public AudioListAdapter(Context context) {
        super(context);
    }

    /**
     * Caches the two child views on the recycled row through setTag, so findViewById runs only
     * when a row is first inflated.
     */
    static class ViewHolder{
        TextView nameView;
        RadioButton checkedView;
    }

    /**
     * 选择一个
     *
     * @param position
     */
    public void selectItem(int position) {
        // Clearing every flag before setting one keeps a single selection. For example, with items
        // 0 and 2 checked, selectItem(1) leaves only item 1 checked.
        for (AudioItem data : getDatas()) {
            data.setChecked(false);
        }
        AudioItem item = getItem(position);
        item.setChecked(true);
        this.notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            convertView = LayoutInflater.from(this.getContext()).inflate(R.layout.list_setting_message_audio, parent, false);
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tvAudioName);
            holder.checkedView = (RadioButton) convertView.findViewById(R.id.rbtnChecked);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        AudioItem data = getItem(position);
        holder.nameView.setText(data.getName());
        holder.checkedView.setChecked(data.isChecked());
        return convertView;
    }

}
