/*
 * Serves as a page holder for a flipping banner: createView builds one ImageView stretched to fill
 * the page, and UpdateUI then fills it with a drawable resource id and a click handler for that
 * page. Clicks go to the OnBannerClickListener set through setBannerListener, along with the page
 * position.
 */
package com.calratro.gdc.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.android.third.widget.convenientbanner.CBPageAdapter;

/**
 * Banner的ViewHolder
 */
public class BannerViewHolder implements CBPageAdapter.Holder {
    private ImageView imageView;
    OnBannerClickListener listener;

    /**
     * Expects data to be an Integer drawable resource id, and any other type fails the cast.
     * createView must have run first so that imageView exists.
     */
    @Override
    public void UpdateUI(Context context, final int position, Object data) {
        bind(context, position, (Integer) data);
    }

    public void bind(Context context, int position, Integer resId) {
        imageView.setImageResource(resId);
        imageView.setOnClickListener(new BannerClickListener(position));
    }

    @Override
    public View createView(Context context) {
        //你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是Image，任何控件都可以进行翻页
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    public void setBannerListener(OnBannerClickListener listener) {
        this.listener = listener;
    }

    class BannerClickListener implements View.OnClickListener {

        int position;

        public BannerClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.onItemClick(view, position);
            }
        }
    }

    public interface OnBannerClickListener {
        public void onItemClick(View view, int position);
    }
}
