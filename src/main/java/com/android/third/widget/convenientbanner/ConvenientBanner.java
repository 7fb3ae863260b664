package com.android.third.widget.convenientbanner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.third.util.ViewUtil;

import java.util.List;

/**
 * 自动翻页的轮播图，底部带页码指示点
 */
public class ConvenientBanner extends FrameLayout {
    private final ViewPager viewPager;
    private final LinearLayout indicators;
    private int[] indicatorRes;
    private long turningTime;
    private boolean turning;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
            if (turning && count > 0) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
                postDelayed(this, turningTime);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicators = new LinearLayout(context);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = ViewUtil.dip2px(context, 8);
        addView(indicators, params);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicators();
            }
        });
    }

    public ConvenientBanner setPages(CBViewHolderCreator creator, List<?> data) {
        viewPager.setAdapter(new CBPageAdapter(creator, data));
        if (indicatorRes != null) {
            setPageIndicator(indicatorRes);
        }
        return this;
    }

    /**
     * @param res 两个图片：[未选中, 选中]
     */
    public ConvenientBanner setPageIndicator(int[] res) {
        indicatorRes = res;
        indicators.removeAllViews();
        int count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        int margin = ViewUtil.dip2px(getContext(), 3);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            indicators.addView(dot, params);
        }
        updateIndicators();
        return this;
    }

    private void updateIndicators() {
        for (int i = 0; i < indicators.getChildCount(); i++) {
            ((ImageView) indicators.getChildAt(i)).setImageResource(
                    indicatorRes[i == viewPager.getCurrentItem() ? 1 : 0]);
        }
    }

    public ConvenientBanner setPageTransformer(Transformer transformer) {
        viewPager.setPageTransformer(true, transformer);
        return this;
    }

    /** 每 time 毫秒翻到下一页，末页之后回到首页 */
    public void startTurning(long time) {
        stopTurning();
        turningTime = time;
        turning = true;
        postDelayed(turnTask, time);
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turnTask);
    }

    public enum Transformer implements ViewPager.PageTransformer {
        /** 离开的页留在原处淡出缩小，进入的页从右侧盖上 */
        DepthPageTransformer;

        @Override
        public void transformPage(View page, float position) {
            if (position <= 0 || position >= 1) {
                page.setAlpha(position <= -1 || position >= 1 ? 0 : 1);
                page.setTranslationX(0);
                page.setScaleX(1);
                page.setScaleY(1);
            } else {
                float scale = 0.75f + 0.25f * (1 - position);
                page.setAlpha(1 - position);
                page.setTranslationX(page.getWidth() * -position);
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        }
    }
}
