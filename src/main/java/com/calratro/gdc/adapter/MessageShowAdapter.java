/*
 * Lists notices with their title, content and creation time, and marks unread ones by drawing the
 * title and content in fake bold. Rows are reused through a holder kept as the view tag.
 */
package com.calratro.gdc.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.third.adapter.BaseListAdapter;
import com.android.third.util.EdenTimeHelper;
import com.calratro.gdc.R;
import com.calratro.gdc.vo.commuData.IndexNotifies;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class MessageShowAdapter extends BaseListAdapter<IndexNotifies>{
    /*格式化*/
    private SimpleDateFormat fullFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private SimpleDateFormat shortFormat = new SimpleDateFormat("M-d H:m:s", Locale.CHINA);

    public MessageShowAdapter(Context context) {
        super(context);
    }

    class MessageShowViewHolder {
        TextView titleView;
        TextView timeView;
        TextView contentView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        MessageShowViewHolder viewHolder;
        if (view != null) {
            viewHolder = (MessageShowViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(getContext()).inflate(R.layout.listitem_message_show, null);
            viewHolder = new MessageShowViewHolder();
            viewHolder.titleView = (TextView) view.findViewById(R.id.tvTitle);
            viewHolder.timeView = (TextView) view.findViewById(R.id.tvTime);
            viewHolder.contentView = (TextView) view.findViewById(R.id.tvContent);
            view.setTag(viewHolder);
        }
        IndexNotifies item = getItem(position);
        viewHolder.titleView.setText(item.getTitle());
        viewHolder.contentView.setText(item.getContent());
        // A null creation time shows an empty string, so a reused row does not keep the old time.
        viewHolder.timeView.setText(item.getCtime()!=null?EdenTimeHelper.toTimeString(item.getCtime()):"");
        // Each paint is taken from its TextView and changed in place, so the setting changes how
        // that view draws its text.
        TextPaint titlePaint = viewHolder.titleView.getPaint();
        TextPaint contentPaint = viewHolder.contentView.getPaint();
        // Read state 0 turns fake bold on. Any other value turns it off explicitly, because the
        // TextPaint belongs to a reused TextView and would otherwise stay bold from an unread row
        // bound earlier.
        if (item.getReadState() == 0){
            titlePaint.setFakeBoldText(true);
            contentPaint.setFakeBoldText(true);
        }else{
            titlePaint.setFakeBoldText(false);
            contentPaint.setFakeBoldText(false);
        }
        return view;
    }
}
