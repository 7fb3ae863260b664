/*
 * Shows notifications in expandable groups. Each group is a LabeledList whose label and item count
 * form the group row, and whose items, cast to Notifies, form the child rows. Child rows show a
 * title, the content and a shortened time. Their button reports a click to an
 * OnWarningClickListener, together with a button type taken from the group's position. getNotify
 * is the shared lookup that turns a group and child position into a Notifies or null.
 */
package com.calratro.gdc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.third.adapter.BaseExpandableAdapter;
import com.android.third.util.StringUtils;
import com.calratro.gdc.R;
import com.calratro.gdc.vo.LabeledList;
import com.calratro.gdc.vo.commuData.Notifies;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class WarningAdapter extends BaseExpandableAdapter<LabeledList> {

    /**
     * Full timestamp form; only time strings of exactly its 19-character length are parsed with
     * it.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    /**
     * Output form without the year or leading zeros, so a month of 03 shows as 3 and a minute of
     * 07 as 7.
     */
    private SimpleDateFormat shortDateFormat = new SimpleDateFormat("M-d H:m:s", Locale.CHINA);
    /**
     * Read when a button is clicked, so it may be set after rows are bound.
     */
    OnWarningClickListener listener;

    public WarningAdapter(Context context) {
        super(context);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getNotify(groupPosition, childPosition);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        WarningItemHolder holderTmp;

        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.exlist_warning_item, parent, false);

            holderTmp = new WarningItemHolder();
            holderTmp.titleView = (TextView) convertView.findViewById(R.id.tvTitle);
            holderTmp.contentView = (TextView) convertView.findViewById(R.id.tvContent);
            holderTmp.timeView = (TextView) convertView.findViewById(R.id.tvTime);
            holderTmp.buttonView = (Button) convertView.findViewById(R.id.btnProcessed);

            convertView.setTag(holderTmp);
        } else {
            holderTmp = (WarningItemHolder) convertView.getTag();
        }
        Notifies notify = getNotify(groupPosition, childPosition);
        holderTmp.titleView.setText(notify.getTitle());
        holderTmp.contentView.setText(notify.getContent());
        String time = notify.getTime();
        if (StringUtils.isBlank(time)) {
            holderTmp.timeView.setText("");
        } else if (time.length() == "yyyy-MM-dd HH:mm:ss".length()) {
            try {
                holderTmp.timeView.setText(shortDateFormat.format(dateFormat.parse(time)));
            } catch (ParseException e) {
                e.printStackTrace();
                // fall back to dropping the year and a leading zero of the month
                String s = time.substring(5);
                if(s.startsWith("0")){
                    holderTmp.timeView.setText(s.substring(1));
                }else{
                    holderTmp.timeView.setText(s);
                }
            }
        } else {
            holderTmp.timeView.setText(time);
        }

        // Only groups 0 and 1 get a listener, with button types 1 and 2 respectively. A new
        // listener per bind ties the click to the notification now shown.
        if (groupPosition == 0) {
            holderTmp.buttonView.setOnClickListener(new WarningButtonListener(1, notify));
        } else if (groupPosition == 1) {
            holderTmp.buttonView.setOnClickListener(new WarningButtonListener(2, notify));
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Any exception, such as one from a null group, is printed and counted as zero children; a
        // null item list also gives zero.
        try {
            LabeledList warningList = getGroup(groupPosition);
            List<Notifies> notifiesList = (List<Notifies>) warningList.getItems();
            if (notifiesList != null) {
                return notifiesList.size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        WarningGroupHolder holderTmp;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.exlist_warning_group, parent, false);

            holderTmp = new WarningGroupHolder();
            holderTmp.groupNameView = (TextView) convertView.findViewById(R.id.exlist_warning_group_name);
            holderTmp.groupValueView = (TextView) convertView.findViewById(R.id.exlist_warning_group_value);
            convertView.setTag(holderTmp);
        } else {
            holderTmp = (WarningGroupHolder) convertView.getTag();
        }
        LabeledList warningList = getGroup(groupPosition);
        List<Notifies> notifiesList = (List<Notifies>) warningList.getItems();
        holderTmp.groupNameView.setText(warningList.getLabel());
        holderTmp.groupValueView.setText(notifiesList == null ? "0" : String.valueOf(notifiesList.size()));
        return convertView;
    }

    /**
     * Any failure, such as a null group, a null list or a child index out of range, is printed and
     * gives null.
     */
    public Notifies getNotify(int groupPosition, int childPosition) {
        Notifies notify = null;
        try {
            LabeledList warningList = getGroup(groupPosition);
            List<Notifies> notifiesList = (List<Notifies>) warningList.getItems();
            notify = notifiesList.get(childPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return notify;
    }

    public void setListener(OnWarningClickListener listener) {
        this.listener = listener;
    }

    private static class WarningItemHolder {
        private TextView titleView;
        private TextView contentView;
        private TextView timeView;
        private Button buttonView;
    }

    private static class WarningGroupHolder {
        private TextView groupNameView;
        private TextView groupValueView;
    }

    /**
     * Captures the button type and the notification at bind time and passes both to the adapter's
     * listener when tapped, doing nothing if none is set.
     */
    class WarningButtonListener implements View.OnClickListener {
        int buttonType;
        Notifies notify;

        public WarningButtonListener(int buttonType, Notifies notify) {
            this.buttonType = buttonType;
            this.notify = notify;
        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onWarningClick(v, buttonType, notify);
            }
        }
    }

    /**
     * Receives the tapped view, the button type (1 or 2, from the group position) and the
     * notification of that row.
     */
    public interface OnWarningClickListener {
        void onWarningClick(View view, int buttonType, Notifies notify);
    }
}
