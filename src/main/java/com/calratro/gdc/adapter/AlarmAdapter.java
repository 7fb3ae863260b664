/*
 * Binds alarm records to list rows, one row per AlarmNotifies item taken from getItem. Three flags
 * choose which button groups each row shows, and every bind applies them again along with the
 * title, time, content and graph button state. Each action button gets a click listener tied to
 * the row's current item. That listener passes the clicked button and the item to the single
 * OnItemActionListener, if one is set, so the caller tells the actions apart by the view.
 */
package com.calratro.gdc.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.third.util.StringUtils;
import com.calratro.gdc.R;
import com.calratro.gdc.adapter.list.PageAdapter;
import com.calratro.gdc.vo.commuData.AlarmNotifies;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 告警/预警
 * 功能：
 * 1-处理
 * 2-提交检修
 * 3-图形
 * 4-视频
 * 5-档案
 * 6-定位
 * 类型：
 * 1-告警
 * 2-预警
 *
 */

public class AlarmAdapter extends PageAdapter<AlarmNotifies> {

    /**
     * Read when a button is clicked, not when the row is bound, so it can be set or replaced after
     * rows exist; while it is null, button clicks do nothing.
     */
    OnItemActionListener listener;
    /**
     * All three flags are read on each getView call, so a change only reaches rows bound after it.
     * Each flag shows or hides a button area together with its divider line.
     */
    private boolean archivesVisible = true;// 默认为true
    private boolean operationVisible = true;// 默认为true
    private boolean videoVisible = false;// 默认为false

    public AlarmAdapter(Context context){
        super(context);
    }

    public void setListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    public void setArchivesVisible(boolean archivesVisible) {
        this.archivesVisible = archivesVisible;

    }
    public void setOperationVisible(boolean operationVisible) {
        this.operationVisible = operationVisible;
    }

    public void setVideoVisible(boolean videoVisible) {
        this.videoVisible = videoVisible;
    }

    /**
     * The two formats work as a pair: fullTimeFormat parses the stored time and shortTimeFormat
     * prints it with single-letter patterns, so no field is zero-padded; an hour of 08 and a
     * minute of 07 print as 8 and 7.
     */
    private SimpleDateFormat fullTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
    private SimpleDateFormat shortTimeFormat = new SimpleDateFormat("M-d H:m:s", Locale.CHINA);
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlarmViewHolder holder = null;
        if(convertView != null){
            holder = (AlarmViewHolder) convertView.getTag();
        }else{
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.listitem_alarm, null);
            holder = new AlarmViewHolder();

            holder.title = convertView.findViewById(R.id.tvTitle);
            holder.time = convertView.findViewById(R.id.tvTime);
            holder.content = convertView.findViewById(R.id.tvContent);
            holder.btnProcessed = convertView.findViewById(R.id.btnProcessed);
            holder.btnSubmitOverhaul = convertView.findViewById(R.id.btnSubmitOverhaul);
            holder.btnGraph = convertView.findViewById(R.id.btnGraph);
            holder.btnVideo = convertView.findViewById(R.id.btnVideo);
            holder.btnArchives = convertView.findViewById(R.id.btnArchives);
            holder.btnPosition = convertView.findViewById(R.id.btnPosition);
            holder.viewArchives = convertView.findViewById(R.id.viewArchives);
            holder.viewLineArchives = convertView.findViewById(R.id.viewLineArchives);
            holder.viewVideo = convertView.findViewById(R.id.viewVideo);
            holder.viewLineVideo = convertView.findViewById(R.id.viewLineVideo);

            holder.viewOperation = convertView.findViewById(R.id.viewOperation);
            holder.viewOperationLine = convertView.findViewById(R.id.viewOperationLine);
            holder.viewBtnProcessed = convertView.findViewById(R.id.viewBtnProcessed);
            holder.viewBtnProcessedRightLine = convertView.findViewById(R.id.viewBtnProcessedRightLine);
            holder.viewBtnSubmitOverhaul = convertView.findViewById(R.id.viewBtnSubmitOverhaul);
            // The holder is stored as the tag so a recycled row skips the findViewById lookups;
            // the cast at the top relies on every row coming from this branch.
            convertView.setTag(holder);
        }

        // Every bind sets both states explicitly because a recycled row keeps whatever visibility
        // its previous item left.
        if(archivesVisible){
            holder.viewArchives.setVisibility(View.VISIBLE);
            holder.viewLineArchives.setVisibility(View.VISIBLE);
        }else{
            holder.viewArchives.setVisibility(View.GONE);
            holder.viewLineArchives.setVisibility(View.GONE);
        }
        if(videoVisible){
            holder.viewVideo.setVisibility(View.VISIBLE);
            holder.viewLineVideo.setVisibility(View.VISIBLE);
        }else{
            holder.viewVideo.setVisibility(View.GONE);
            holder.viewLineVideo.setVisibility(View.GONE);
        }
        if(operationVisible){
            holder.viewOperation.setVisibility(View.VISIBLE);
            holder.viewOperationLine.setVisibility(View.VISIBLE);
        }else{
            holder.viewOperation.setVisibility(View.GONE);
            holder.viewOperationLine.setVisibility(View.GONE);
        }

        // Type 1 adds a [告警] prefix and type 2 adds [预警], each with its own left icon. Any other
        // type shows the bare title and clears the icon, which a recycled row could otherwise
        // still carry.
        AlarmNotifies data = getItem(position);
        // 1:告警 2:预警
        if(data.getType() == 1){
            holder.title.setText(String.format(Locale.CHINA,"[告警]%s",data.getTitle()));
            holder.title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_warn_baojing,0,0,0);
        }else if(data.getType() == 2){
            holder.title.setText(String.format(Locale.CHINA,"[预警]%s",data.getTitle()));
            holder.title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_warn_yujing,0,0,0);
        }else{
            holder.title.setText(data.getTitle());
            holder.title.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
        }
        // 时间样式改成 M-d H:m:s
        String time = data.getTime();
        // Only a string of exactly 19 characters, the length of the yyyy-MM-dd HH:mm:ss pattern,
        // is reparsed; any other non-blank length is shown as stored.
        if(StringUtils.isBlank(time)){
            holder.time.setText("");
        }else if(time.length() == 19){
            try {
                String finalTime = shortTimeFormat.format(fullTimeFormat.parse(time));
                holder.time.setText(finalTime);
            } catch (ParseException e) {
                e.printStackTrace();
                // 出现格式转换异常时去掉年份显示
                String temp = time.substring(5);
                // The five characters dropped are the year and its dash in the expected layout.
                // Only the month's leading zero is then removed, so month 03 starts the text as 3-
                // while the day and time keep their padding.
                if(temp.startsWith("0")){
                    // 去掉月份前的0
                    holder.time.setText(temp.substring(1));
                }else{
                    holder.time.setText(temp);
                }
            }
        }else{
            holder.time.setText(time);
        }
        if(StringUtils.isBlank(data.getContent())){
            holder.content.setVisibility(View.GONE);
        }else{
            holder.content.setText(data.getContent());
            holder.content.setVisibility(View.VISIBLE);
        }
        // The graph button is enabled only for a non-blank point id, and its text color follows:
        // list_content when enabled, mask_color when not.
        holder.btnGraph.setEnabled(StringUtils.isNotBlank(data.getPointId()));
        if(StringUtils.isNotBlank(data.getPointId())){
            // Context.getColor exists only from API 23 (M); older devices go through ContextCompat
            // for the same color resource.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.btnGraph.setTextColor(getContext().getColor(R.color.list_content));
            } else {
                holder.btnGraph.setTextColor(ContextCompat.getColor(getContext(),R.color.list_content));
            }
        }else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                holder.btnGraph.setTextColor(getContext().getColor(R.color.mask_color));
            } else {
                holder.btnGraph.setTextColor(ContextCompat.getColor(getContext(),R.color.mask_color));
            }
        }
        // New listeners on every bind replace the ones left by the recycled row's previous item,
        // so each click reports the item currently shown.
        holder.btnProcessed.setOnClickListener(new AlarmClickListener(data));
        holder.btnSubmitOverhaul.setOnClickListener(new AlarmClickListener(data));
        holder.btnGraph.setOnClickListener(new AlarmClickListener(data));
        holder.btnVideo.setOnClickListener(new AlarmClickListener(data));
        holder.btnArchives.setOnClickListener(new AlarmClickListener(data));
        holder.btnPosition.setOnClickListener(new AlarmClickListener(data));
        return convertView;
    }

    /**
     * Caches the row's child views; the view* fields are the areas and divider lines whose
     * visibility the three flags toggle.
     */
    class AlarmViewHolder{
        /** 标题 */
        TextView title;
        /** 时间 */
        TextView time;
        /** 告警内容*/
        TextView content;

        // 功能区
        /** 功能按钮 */
        Button btnProcessed;
        Button btnSubmitOverhaul;
        Button btnGraph;
        Button btnVideo;
        Button btnArchives;
        Button btnPosition;
        /** 功能按钮（处理、报修、图形、视频、档案、定位）展示 view */
        View viewArchives,
                viewLineArchives,
                viewVideo,
                viewLineVideo,
                viewOperation,
                viewOperationLine,
                viewBtnProcessed,
                viewBtnProcessedRightLine,
                viewBtnSubmitOverhaul;

    }
    /**
     * One callback serves all six buttons; v is the clicked button, so an implementation can tell
     * the actions apart by its id.
     */
    public interface OnItemActionListener{
        /**
         * 功能实现
         * @param v 功能按钮
         * @param data 告警
         */
        void onItemAction(View v, AlarmNotifies data);
    }

    /**
     * Holds the item captured at bind time and reads the adapter's listener field only when
     * clicked.
     */
    class AlarmClickListener implements View.OnClickListener{

        private AlarmNotifies alarm;
        public AlarmClickListener(AlarmNotifies alarm){
            this.alarm = alarm;
        }
        @Override
        public void onClick(View v) {
            if(listener != null){
                listener.onItemAction(v,alarm);
            }
        }
    }
}
