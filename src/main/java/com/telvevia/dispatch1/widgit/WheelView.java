/*
 * Shows a vertical column of rows taken from a WheelViewAdapter, centred on the current item, and
 * changes that item as the user drags. Every change goes through rebuildItems, which throws all
 * row views away and asks the adapter for new ones, so the adapter is the only source of what is
 * shown. onTouchEvent adds up vertical movement in scrollingOffset and, once it passes half a
 * row's height, calls step to move one item and takes a row's height back off the offset. Scroll
 * listeners hear once when a drag starts and once when the finger lifts or the touch is cancelled.
 */
package com.telvevia.dispatch1.widgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker that shows a few items of its adapter around the current one. Dragging up or down
 * moves the current item one step for each item height dragged; when cyclic, stepping past either
 * end comes round to the other.
 */
public class WheelView extends LinearLayout {
    private WheelViewAdapter viewAdapter;
    /**
     * An index into the adapter; every path that sets it keeps it within 0 and count minus one.
     */
    private int currentItem = 0;
    private int visibleItems = 5;
    private boolean isCyclic = false;
    private List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    /**
     * True from the first move of a drag until the touch ends, so each drag tells listeners only
     * once that it started.
     */
    private boolean isScrollingPerformed = false;
    private float lastTouchedY;
    /**
     * Pixels dragged that have not yet become a step; positive means the finger moved down.
     */
    private int scrollingOffset = 0;

    public WheelView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        // Reset because the old index may be past the end of the new adapter.
        currentItem = 0;
        rebuildItems();
    }

    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        // Clamped even on a cyclic wheel: with 10 items, 15 becomes 9 and -3 becomes 0.
        currentItem = Math.max(0, Math.min(viewAdapter.getItemsCount() - 1, index));
        rebuildItems();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        rebuildItems();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        rebuildItems();
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    /**
     * Shows visibleItems rows with the current item in the middle (the upper middle row for an
     * even count). Rows outside the adapter, when not cyclic, get the adapter's empty item.
     */
    private void rebuildItems() {
        // Row views are never reused; every rebuild asks the adapter again.
        removeAllViews();
        if (viewAdapter == null) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        // Example: with 5 rows and current item 7, first is 7 - 2 = 5, giving rows 5 to 9 with 7
        // in the middle; with 4 rows, first is 7 - 1 = 6, giving rows 6 to 9 with 7 second from
        // the top.
        int first = currentItem - (visibleItems - 1) / 2;
        for (int i = first; i < first + visibleItems; i++) {
            View view;
            if (isCyclic && count > 0) {
                // Adding count after the first % turns negatives into valid indexes: with 10
                // items, -2 % 10 is -2, plus 10 is 8, and 8 % 10 is 8.
                view = viewAdapter.getItem(((i % count) + count) % count, null, this);
            } else if (i >= 0 && i < count) {
                view = viewAdapter.getItem(i, null, this);
            } else {
                view = viewAdapter.getEmptyItem(null, this);
            }
            // Rows other than the current one are faded.
            view.setAlpha(i == currentItem ? 1f : 0.4f);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * Moves the current item by one step, if the wheel allows it. Returns false at an end of a
     * wheel that is not cyclic.
     */
    private boolean step(int delta) {
        // Only reached from onTouchEvent, which has already refused an empty adapter, so count is
        // never 0 in the % below.
        int count = viewAdapter.getItemsCount();
        int next = currentItem + delta;
        if (isCyclic) {
            // Example: with 10 items, stepping 1 from item 9 gives 10, which wraps to 0.
            next = ((next % count) + count) % count;
        } else if (next < 0 || next >= count) {
            return false;
        }
        currentItem = next;
        rebuildItems();
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch is refused while disabled or with nothing to show, so the event goes back to
        // the parent.
        if (!isEnabled() || viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchedY = event.getY();
                // Keeps a scrolling parent from taking the vertical drag away from the wheel.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!isScrollingPerformed) {
                    isScrollingPerformed = true;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingStarted(this);
                    }
                }
                scrollingOffset += (int) (event.getY() - lastTouchedY);
                lastTouchedY = event.getY();
                // The first row's height stands for every row; it is 0 before layout, which skips
                // the loop below.
                int itemHeight = getChildAt(0).getHeight();
                // Dragging down brings earlier items to the middle, dragging up later ones.
                while (itemHeight > 0 && Math.abs(scrollingOffset) > itemHeight / 2) {
                    int delta = scrollingOffset > 0 ? -1 : 1;
                    if (!step(delta)) {
                        // At an end of a non-cyclic wheel the extra drag is dropped, so a drag
                        // back the other way acts at once.
                        scrollingOffset = 0;
                        break;
                    }
                    scrollingOffset += delta * itemHeight;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Whatever part of a row is left over on release is dropped; the wheel shows rows
                // only at whole positions.
                scrollingOffset = 0;
                if (isScrollingPerformed) {
                    isScrollingPerformed = false;
                    for (OnWheelScrollListener listener : scrollingListeners) {
                        listener.onScrollingFinished(this);
                    }
                }
                return true;
        }
        // Every other action is taken as well, so the wheel keeps receiving the rest of the
        // gesture.
        return true;
    }
}
