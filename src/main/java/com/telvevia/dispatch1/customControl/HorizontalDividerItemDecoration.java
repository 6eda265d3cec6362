/*
 * Decoration for a vertical RecyclerView. getItemOffsets reserves dividerHeight pixels under each
 * row except the last, and onDraw paints a light grey bar into that space between the list's left
 * and right padding. Instances are only made through Builder.
 */
package com.telvevia.dispatch1.customControl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a thin grey line across the list under every row but the last.
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {
    private Paint paint;
    private int dividerHeight;

    private HorizontalDividerItemDecoration(Context context) {
        paint = new Paint();
        paint.setColor(Color.LTGRAY);
        // One dp in pixels, truncated and at least 1: density 2.625 gives 2, and density 0.75
        // gives 1.
        dividerHeight = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position (-1, e.g. one being removed) counts as not last and
        // keeps its space.
        if (position < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) >= state.getItemCount() - 1) {
                continue;
            }
            // Adding the translation makes the bar follow a row while that row is animated.
            int top = child.getBottom() + (int) child.getTranslationY();
            c.drawRect(left, top, right, top + dividerHeight, paint);
        }
    }

    public static class Builder {
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(context);
        }
    }
}
