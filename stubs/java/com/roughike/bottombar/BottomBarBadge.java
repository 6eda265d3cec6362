/*
 * Replacement for com.roughike.bottombar.BottomBarBadge of the BottomBar 1.x library (not served to
 * this build): a small count bubble in its colour on the top of its tab.
 */
package com.roughike.bottombar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class BottomBarBadge extends TextView {
    private boolean mAutoShowAfterUnSelection;

    BottomBarBadge(Context context, int backgroundColor) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable bubble = new GradientDrawable();
        bubble.setColor(backgroundColor);
        bubble.setCornerRadius(9 * density);
        setBackground(bubble);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setTypeface(Typeface.DEFAULT_BOLD);
        setGravity(Gravity.CENTER);
        setMinWidth(Math.round(18 * density));
        setMinHeight(Math.round(18 * density));
        setPadding(Math.round(5 * density), 0, Math.round(5 * density), 0);
    }

    public void setCount(int count) {
        setText(String.valueOf(count));
    }

    public void show() {
        // Shows at once here; the real badge animates its scale in and out.
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * When true, the badge comes back when its tab loses the selection; otherwise it stays hidden.
     */
    public void setAutoShowAfterUnSelection(boolean autoShowAfterUnSelection) {
        mAutoShowAfterUnSelection = autoShowAfterUnSelection;
    }

    boolean getAutoShowAfterUnSelection() {
        return mAutoShowAfterUnSelection;
    }
}
