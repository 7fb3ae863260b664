package com.android.third.widget.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 轮播页适配器：每页由 creator 生成的 Holder 建立视图并填入数据
 */
public class CBPageAdapter extends PagerAdapter {
    private final CBViewHolderCreator creator;
    private final List<?> data;

    public CBPageAdapter(CBViewHolderCreator creator, List<?> data) {
        this.creator = creator;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Holder holder = (Holder) creator.createHolder();
        Context context = container.getContext();
        View view = holder.createView(context);
        holder.UpdateUI(context, position, data.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public interface Holder {
        View createView(Context context);

        void UpdateUI(Context context, int position, Object data);
    }
}
