/*
 * Feeds MultiMediaVo items into a four-column grid, showing a camera icon for the add tile and
 * loading real items from their files with Glide. Each real item that is added also gets an OSSvo,
 * built from its file name and a directory tied to the stored account name, so callers can read
 * these upload descriptors from getOssList. Removing a real item deletes its file from disk before
 * dropping it from the list. Every add goes through addItem, including calls to the base
 * appendData.
 */
package com.calratro.gdc.activity.devicefeedback.fragment.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.third.adapter.BaseListAdapter;
import com.android.third.bcache.BFactoryHelper;
import com.android.third.util.PreferUtil;
import com.bumptech.glide.Glide;
import com.calratro.gdc.R;
import com.calratro.gdc.activity.devicefeedback.fragment.vo.MultiMediaVo;
import com.android.third.util.ViewUtil;
import com.calratro.gdc.util.PathUtil;
import com.calratro.gdc.vo.commuData.OSSvo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 多媒体适配器
 */
public class MediaGridAdapter extends BaseListAdapter {

    /**
     * Formatted as "test/<accName>/", so an account "abc" gives "test/abc/"; a missing account
     * name gives "test//".
     */
    private String ossDir;  // oss文件目录路径
    /**
     * Stays null until the first real item is added, so getOssList may return null.
     */
    private List<OSSvo> ossList;    // oss文件列表
    private GridView gridView;

    public MediaGridAdapter(Context context, GridView gridView) {
        super(context);
        PreferUtil preferUtil = BFactoryHelper.getBFactory().getBean(PreferUtil.class);
        String accName = preferUtil.getString("accName", "");
        this.ossDir = String.format(Locale.CHINA, "test/%s/%s", accName, "");
        this.gridView = gridView;
    }

    public List<OSSvo> getOssList() {
        return ossList;
    }

    public void addItem(MultiMediaVo items) {
        super.appendData(items);
        // Add tiles are appended for display only and get no OSS entry.
        if (items != null && items.getId() != MultiMediaVo.ADD_ID) {
            if (this.ossList == null) {
                this.ossList = new ArrayList<>();
            }
            this.ossList.add(new OSSvo(PathUtil.getFileName(items.getMediaPath()), this.ossDir));
        }
    }

    @Override
    public void appendData(Object items) {
        addItem((MultiMediaVo) items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder as its tag, so the icon lookup is skipped.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(this.getContext()).inflate(
                    R.layout.grid_item_multimedia, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.ivMenuIcon);
            convertView.setTag(holder);
        }

        // Four columns share the grid width, with three 10dp gaps between them: a width of 1000px
        // and 10dp = 30px gives (1000 - 90) / 4 = 227px per tile.
        int itemSize = (this.gridView.getWidth() - ViewUtil.dip2px(this.getContext(), 10.0F) * 3) / 4;
        RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(itemSize, itemSize);
        holder.icon.setLayoutParams(mParams);


        MultiMediaVo item = (MultiMediaVo) this.getItem(position);
        // The add icon is centred at its own size, while real media is stretched to fill the
        // square tile.
        if (item.getId() == MultiMediaVo.ADD_ID) {
            Glide.with(this.getContext()).load(R.drawable.ibtn_multimedia_camera).into(holder.icon);
            holder.icon.setScaleType(ImageView.ScaleType.CENTER);
        } else {
            File file = new File(item.getMediaPath());
            Glide.with(this.getContext()).load(file).into(holder.icon);
            holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        return convertView;
    }

    @Override
    public void removeData(int index) {
        // Errors during file deletion are only logged, so the item is still removed from the list
        // afterwards.
        try {
            MultiMediaVo multiMediaVo = (MultiMediaVo) this.getItem(index);
            // The add tile has no file, so only real items trigger deletion.
            if (multiMediaVo != null && multiMediaVo.getId() != MultiMediaVo.ADD_ID) {
                File of = new File(multiMediaVo.getMediaPath());
                if (of != null && of.exists()) {
                    of.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.removeData(index);
    }

    class ViewHolder {
        ImageView icon;
    }
}
