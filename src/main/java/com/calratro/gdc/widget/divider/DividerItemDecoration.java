/*
 * A RecyclerView item decoration that reserves space after each item and paints the theme's list
 * divider drawable into it, below items for VERTICAL or to their right for HORIZONTAL.
 * getItemOffsets and both draw methods use the same thickness: the dividerSize given, or the
 * drawable's intrinsic height or width when that is 0. onDraw picks one draw method by orientation
 * on each pass.
 */
package com.calratro.gdc.widget.divider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = LinearLayoutManager.HORIZONTAL;
    public static final int VERTICAL = LinearLayoutManager.VERTICAL;

    /**
     * One attribute, so the drawable is read from index 0. The theme must define listDivider,
     * since every offset and draw call dereferences the drawable.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable divider;
    private int dividerSize;
    private int orientation;

    /**
     * Default divider will be used
     */
    public DividerItemDecoration(Context context, int orientation) {
        // dividerSize stays 0 here, so the drawable's intrinsic size is used throughout. The
        // TypedArray is recycled only after the drawable has been read from it.
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        divider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
        setOrientation(orientation);
    }

    /**
     * Custom divider will be used
     */
    public DividerItemDecoration(Context context, int orientation, int dividerSize) {
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        divider = styledAttributes.getDrawable(0);
        this.dividerSize = dividerSize;
        styledAttributes.recycle();
        setOrientation(orientation);
    }

    /**
     * Only the two LinearLayoutManager constants pass; any other value throws and leaves the
     * current orientation unchanged.
     */
    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    /**
     * Spans the parent's width inside its padding and starts each divider below the child's bottom
     * margin: child bottom 100, bottomMargin 4 and thickness 2 give bounds from 104 to 106. Only
     * currently attached children get a divider.
     */
    public void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + (dividerSize == 0 ? divider.getIntrinsicHeight() : dividerSize);

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    /**
     * Mirrors drawVertical: full height inside the padding, starting after the child's right
     * margin.
     */
    public void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;
            final int right = left + (dividerSize == 0 ? divider.getIntrinsicWidth() : dividerSize);

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Only the bottom (vertical) or right (horizontal) edge gets space, so the last item also
        // has a trailing gap.
        if (orientation == VERTICAL) {
            outRect.set(0, 0, 0, dividerSize == 0 ? divider.getIntrinsicHeight() : dividerSize);
        } else {
            outRect.set(0, 0, dividerSize == 0 ? divider.getIntrinsicWidth() : dividerSize, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }
}
