/*
 * Builds and fills one page of a banner pager. createView makes a full-size FrameLayout holding
 * one ImageView, and UpdateUI loads an image URL into that view with Glide and attaches a click
 * handler for the page position. The ImageView is kept in a field, so UpdateUI and loadImage need
 * createView to have run first on the same holder. Clicks are forwarded to the OnItemClickListener
 * set on the holder.
 */
package com.calratro.gdc.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.third.widget.convenientbanner.CBPageAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.calratro.gdc.R;

public class BannerHolder implements CBPageAdapter.Holder {

    private ImageView imageView;
    OnItemClickListener listener;

    @Override
    public View createView(Context context) {
        FrameLayout container = new FrameLayout(context);
        container.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(imageView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return container;
    }

    @Override
    public void UpdateUI(Context context, int position, Object o) {
        // The page data must be a String URL; any other type fails the cast with
        // ClassCastException.
        loadImage(context, position, (String) o);
    }

    public void loadImage(Context context, int position, String data) {
        // Shows the default banner at once, the same drawable Glide then uses as its placeholder,
        // so a reused page never shows the previous image while loading.
        imageView.setImageResource(R.drawable.ic_banner_default);
        Glide.with(context)
                .asDrawable()
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                .apply(RequestOptions.placeholderOf(R.drawable.ic_banner_default))
                .apply(RequestOptions.priorityOf(Priority.HIGH))
                .apply(RequestOptions.fitCenterTransform())
                .load(data)
                .into(imageView);
        // A new click handler replaces the old one on each update, so a clicked view reports the
        // position that was last bound to it.
        imageView.setOnClickListener(new ItemClickListener(position));
    }

    class ItemClickListener implements View.OnClickListener {

        int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // listener is read on each click, so a listener set after binding still receives
            // clicks; with none set, the click is ignored.
            if (listener != null) {
                listener.onItemClick(v, position);
            }
        }
    }

    public static interface OnItemClickListener {
        /**
         * 点击事件.
         *
         * @param view
         * @param position     Position to which the click event occurred.
         */
        public void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

}
