/*
 * Binds Notifies entries to rows of exlist_warning_item, showing title, content, a shortened time
 * and a process button. getView reuses recycled rows via a ViewHolder in the view tag and
 * reformats 19-character times to the short pattern. It attaches a fresh ProcessClickListener on
 * each bind. Button clicks reach the UpkeepItemListener set through setItemListener, which
 * RepairProcessListener and UpkeepProcessListener implement.
 */
package com.calratro.gdc.activity.alarm.messagecenter.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.gdc.R;
import com.calratro.gdc.adapter.list.PageAdapter;
import com.calratro.gdc.vo.commuData.Notifies;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class UpkeepAdapter extends PageAdapter<Notifies> {

    /**
     * 消息中Time标签格式【0000-00-00 00:00:00】
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss", Locale.CHINA);

    /**
     * Unpadded output: month 04, day 05 at 08:09:10 becomes 4-5 8:9:10.
     */
    private SimpleDateFormat shortDateFormat = new SimpleDateFormat(
            "M-d H:m:s", Locale.CHINA);

    /**
     * May stay null, and clicks are then ignored. ProcessClickListener reads it when the button is
     * pressed, not when the row is bound, so a listener set later still applies to rows already
     * shown.
     */
    UpkeepItemListener itemListener;

    public UpkeepAdapter(Context context) {
        super(context);
    }

    public void setItemListener(UpkeepItemListener listener) {
        this.itemListener = listener;
    }

    /**
     * Captures the Notifies bound in getView; each rebind replaces the button's listener with a
     * new instance.
     */
    class ProcessClickListener implements View.OnClickListener {
        Notifies notice;

        public ProcessClickListener(Notifies notice) {
            this.notice = notice;
        }

        @Override
        public void onClick(View view) {
            if (itemListener != null) {
                itemListener.onProcessClick(view, notice);
            }
        }
    }

    public interface UpkeepItemListener {
        void onProcessClick(View view, Notifies notice);
    }

    /**
     * Caches the row's views, including the button, so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        private TextView title;
        private TextView content;
        private TextView time;
        private Button processButton;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.exlist_warning_item, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
            holder.content = (TextView) convertView.findViewById(R.id.tvContent);
            holder.time = (TextView) convertView.findViewById(R.id.tvTime);
            holder.processButton = (Button) convertView.findViewById(R.id.btnProcessed);
            convertView.setTag(holder);
        } else {
            // just reuse
            holder = (ViewHolder) convertView.getTag();
        }
        Notifies item = getItem(position);
        holder.title.setText(item.getTitle());
        holder.content.setText(item.getContent());
        String str = item.getTime();
        // Blank times clear the field so a recycled row drops the prior item's time.
        if (StringUtils.isBlank(str)) {
            holder.time.setText("");
        } else if(str.length() == 19) {
            try {
                holder.time.setText(shortDateFormat.format(dateFormat.parse(str)));
            } catch (ParseException e) {
                e.printStackTrace();
                // fall back to dropping the year and a leading zero
                str = str.substring(5);
                // Example: after the cut, 04-05 08:09:10 shows as 4-05 08:09:10, since only the
                // month's leading zero is removed.
                if(str.startsWith("0")) {
                    holder.time.setText(str.substring(1));
                } else {
                    holder.time.setText(str);
                }
            }
        } else {
            holder.time.setText(str);
        }
        // Set on every bind, not only on inflation, because a recycled button would otherwise
        // still report the item it showed before.
        holder.processButton.setOnClickListener(new ProcessClickListener(item));
        return convertView;
    }
}
