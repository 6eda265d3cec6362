/*
 * A three-row picker built on ScrollView. setItems fills an inner vertical LinearLayout with a
 * blank row, the labels and another blank row, then measures one row to fix itemHeight. Scroll
 * position and selection are tied by scrollY = selectedIndex * itemHeight, which puts that label
 * in the middle row. A selection made in code waits in isSelectionPending until onLayout scrolls
 * to it. A drag or fling ends in scrollerTask, which polls until the scroll stops, snaps and calls
 * the listener. Call setItems before setSeletion, since setItems resets the index to 0.
 */
package com.telvevia.dispatch1;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical list of labels, three rows high, whose middle row is the selected one. When a drag
 * or fling settles, the list snaps to the nearest row and the listener gets that row.
 */
public class WheelView extends ScrollView {
    /**
     * Empty rows above the first label and below the last, so each label can reach the middle.
     */
    private static final int OFFSET = 1;
    /**
     * Rows shown at once: 1 + 1 + 1 = 3 with OFFSET 1. onMeasure forces the view height to this
     * many rows.
     */
    private static final int DISPLAY_ITEM_COUNT = OFFSET * 2 + 1;

    private LinearLayout views;
    private List<String> items = new ArrayList<>();
    /**
     * Height of one row in pixels, taken from the first blank row. It is 0 until setItems, and
     * while it is 0 the parent decides the height. All rows are taken to share this height, since
     * each is a single-line TextView with the same text size and padding.
     */
    private int itemHeight = 0;
    /**
     * Index into items, not into the child rows: child selectedIndex + OFFSET is the highlighted
     * one.
     */
    private int selectedIndex = 0;
    private boolean isScrollingEnabled = true;
    /**
     * Set by setItems and setSeletion and cleared by onLayout. While it is set, onScrollChanged
     * leaves selectedIndex alone, so scrolls that happen before the layout cannot overwrite the
     * selection waiting to be applied.
     */
    private boolean isSelectionPending = false;
    /**
     * Last scroll position sampled by scrollerTask. It is set to -1 before the first sample, so
     * the first run never counts as settled.
     */
    private int lastScrollY;
    private OnWheelViewListener onWheelViewListener;

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setVerticalScrollBarEnabled(false);
        views = new LinearLayout(context);
        views.setOrientation(LinearLayout.VERTICAL);
        addView(views);
    }

    public void setItems(List<String> list) {
        // Copied, so later changes to the caller's list change neither the labels nor the index
        // range.
        items = new ArrayList<>(list);
        views.removeAllViews();
        for (int i = 0; i < OFFSET; i++) {
            views.addView(createView(""));
        }
        for (String item : items) {
            views.addView(createView(item));
        }
        for (int i = 0; i < OFFSET; i++) {
            views.addView(createView(""));
        }
        // The first child is always a blank row, so it exists even for an empty list. An empty
        // single-line TextView still has one line of height, so measuring it gives the row height.
        View first = views.getChildAt(0);
        first.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        itemHeight = first.getMeasuredHeight();
        // Every new list starts at its first label, and the pending flag makes the next layout
        // scroll back to 0.
        selectedIndex = 0;
        isSelectionPending = true;
        refreshItemColors();
        requestLayout();
    }

    /**
     * Moves the given label to the middle row without calling the listener.
     */
    public void setSeletion(int index) {
        selectedIndex = index;
        isSelectionPending = true;
        refreshItemColors();
        // The scroll is applied in onLayout, when the rows are sure to have their size.
        requestLayout();
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    /**
     * When false, touches no longer move the list.
     */
    public void setEnableScrolling(boolean enabled) {
        isScrollingEnabled = enabled;
    }

    private TextView createView(String item) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        tv.setSingleLine(true);
        tv.setTextSize(18);
        tv.setGravity(Gravity.CENTER);
        // 8 dp of padding on every side, converted to pixels as 8 * density and truncated, e.g. 24
        // at density 3.
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        tv.setPadding(padding, padding, padding, padding);
        tv.setText(item);
        return tv;
    }

    private void refreshItemColors() {
        for (int i = 0; i < views.getChildCount(); i++) {
            TextView tv = (TextView) views.getChildAt(i);
            // The blank rows are children too, so with OFFSET 1 a selectedIndex of 2 makes child 3
            // black.
            tv.setTextColor(i == selectedIndex + OFFSET ? Color.BLACK : Color.GRAY);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only three rows are shown, whatever height the parent offers.
        if (itemHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * DISPLAY_ITEM_COUNT, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A selection made before the rows were laid out is applied once they have their size.
        if (isSelectionPending) {
            isSelectionPending = false;
            // With itemHeight 60 and selectedIndex 4 this scrolls to 240, which leaves label 4 in
            // the middle row.
            scrollTo(0, selectedIndex * itemHeight);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (itemHeight > 0 && !isSelectionPending) {
            // Nearest label to the new vertical scroll position, e.g. 130 / 60 = 2.17, rounded to
            // 2. Out-of-range values during an overscroll are ignored. Only the highlight follows
            // the scroll here; the listener is called by scrollerTask.
            int index = Math.round((float) t / itemHeight);
            if (index != selectedIndex && index >= 0 && index < items.size()) {
                selectedIndex = index;
                refreshItemColors();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isScrollingEnabled || !isEnabled()) {
            // Returning false lets touches pass to the child rows instead of starting a drag.
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isScrollingEnabled || !isEnabled()) {
            return false;
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // The enclosing scroll view must leave the whole gesture to the wheel.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Restarts the settle check. The -1 forces at least one more 50 ms sample, and
            // removing the old post keeps only one chain of polls running.
            lastScrollY = -1;
            removeCallbacks(scrollerTask);
            postDelayed(scrollerTask, 50);
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Runs until the scroll position stops changing, then snaps to the nearest row and reports it.
     */
    private final Runnable scrollerTask = new Runnable() {
        @Override
        public void run() {
            int scrollY = getScrollY();
            // Still moving, e.g. during a fling, so sample again in 50 ms. Only two equal samples
            // in a row count as settled.
            if (scrollY != lastScrollY) {
                lastScrollY = scrollY;
                postDelayed(this, 50);
                return;
            }
            if (itemHeight == 0 || items.isEmpty()) {
                return;
            }
            // Rounded to the nearest row and clamped to 0..items.size() - 1, e.g. scrollY 95 with
            // itemHeight 60 gives round(1.58) = 2.
            int index = Math.max(0, Math.min(items.size() - 1, Math.round((float) scrollY / itemHeight)));
            selectedIndex = index;
            refreshItemColors();
            smoothScrollTo(0, index * itemHeight);
            // The listener is called after every settle, even when the index did not change.
            if (onWheelViewListener != null) {
                onWheelViewListener.onSelected(index, items.get(index));
            }
        }
    };
}
