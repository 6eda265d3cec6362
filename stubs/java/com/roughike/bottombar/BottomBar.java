/*
 * Replacement for com.roughike.bottombar.BottomBar of the BottomBar 1.x library (not served to this
 * build): a row of tabs, one per item of a menu resource (icon over title), put under the
 * activity's content. As in 1.x, the listener hears of the first tab as soon as it is set; a tab's
 * badge hides while its tab is selected.
 */
package com.roughike.bottombar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.annotation.MenuRes;
import android.support.v7.view.menu.MenuBuilder;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BottomBar extends LinearLayout {
    private static final int SELECTED_COLOR = 0xFF1565C0;
    private static final int UNSELECTED_COLOR = 0xFF757575;
    private static final int DIVIDER_COLOR = 0xFFD0D0D0;

    private final float mDensity;
    private final LinearLayout mTabRow;
    private final List<Tab> mTabs = new ArrayList<>();
    private OnMenuTabClickListener mListener;
    private int mCurrentTabPosition;

    private BottomBar(Context context) {
        super(context);
        mDensity = context.getResources().getDisplayMetrics().density;
        setOrientation(VERTICAL);
        View divider = new View(context);
        divider.setBackgroundColor(DIVIDER_COLOR);
        addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, Math.max(1, Math.round(mDensity))));
        mTabRow = new LinearLayout(context);
        mTabRow.setOrientation(HORIZONTAL);
        mTabRow.setBackgroundColor(Color.WHITE);
        addView(mTabRow, new LayoutParams(LayoutParams.MATCH_PARENT, dp(56)));
    }

    /**
     * Call after setContentView: the content and the bar below it go into one column. The saved
     * state is not used, so the first tab is selected again.
     */
    public static BottomBar attach(Activity activity, Bundle savedInstanceState) {
        ViewGroup contentFrame = activity.findViewById(android.R.id.content);
        View content = contentFrame.getChildAt(0);
        contentFrame.removeView(content);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(VERTICAL);
        column.addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        BottomBar bottomBar = new BottomBar(activity);
        // Always under the content here; BottomBar 1.x put the bar at the left side on tablets
        // unless noTabletGoodness was called.
        column.addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        contentFrame.addView(column, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return bottomBar;
    }

    /**
     * Each tab view gets its menu item's id, so tests can find and click it.
     */
    public void setItemsFromMenu(@MenuRes int menuRes, OnMenuTabClickListener listener) {
        MenuBuilder menu = new MenuBuilder(getContext());
        new MenuInflater(getContext()).inflate(menuRes, menu);
        for (int i = 0; i < menu.size(); i++) {
            addTab(i, menu.getItem(i));
        }
        mCurrentTabPosition = 0;
        updateTabColors();
        mListener = listener;
        listener.onMenuTabSelected(mTabs.get(0).mId);
    }

    private void addTab(final int position, MenuItem item) {
        Tab tab = new Tab();
        tab.mId = item.getItemId();
        tab.mView = new FrameLayout(getContext());
        tab.mView.setId(item.getItemId());
        tab.mView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                onTabClicked(position);
            }
        });

        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(VERTICAL);
        column.setGravity(Gravity.CENTER);
        tab.mIcon = new ImageView(getContext());
        tab.mIcon.setImageDrawable(item.getIcon());
        column.addView(tab.mIcon, new LayoutParams(dp(24), dp(24)));
        tab.mTitle = new TextView(getContext());
        tab.mTitle.setText(item.getTitle());
        tab.mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tab.mTitle.setGravity(Gravity.CENTER);
        tab.mTitle.setSingleLine(true);
        column.addView(tab.mTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tab.mView.addView(column, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // Every tab gets an equal share of the row whatever the tab count; BottomBar 1.x used
        // shifting tabs when there were more than three unless useFixedMode was called.
        mTabRow.addView(tab.mView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        mTabs.add(tab);
    }

    private void onTabClicked(int position) {
        Tab tab = mTabs.get(position);
        if (position == mCurrentTabPosition) {
            mListener.onMenuTabReSelected(tab.mId);
            return;
        }
        Tab oldTab = mTabs.get(mCurrentTabPosition);
        if (oldTab.mBadge != null) {
            if (oldTab.mBadge.getAutoShowAfterUnSelection()) {
                oldTab.mBadge.show();
            } else {
                oldTab.mBadge.hide();
            }
        }
        if (tab.mBadge != null) {
            tab.mBadge.hide();
        }
        mCurrentTabPosition = position;
        updateTabColors();
        mListener.onMenuTabSelected(tab.mId);
    }

    private void updateTabColors() {
        for (int i = 0; i < mTabs.size(); i++) {
            int color = i == mCurrentTabPosition ? SELECTED_COLOR : UNSELECTED_COLOR;
            mTabs.get(i).mIcon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            mTabs.get(i).mTitle.setTextColor(color);
        }
    }

    /**
     * Replaces the tab's earlier badge, if any. The new badge starts hidden when its tab is
     * selected or the count is 0.
     */
    public BottomBarBadge makeBadgeForTabAt(int position, String backgroundColor, int initialCount) {
        Tab tab = mTabs.get(position);
        if (tab.mBadge != null) {
            tab.mView.removeView(tab.mBadge);
        }
        BottomBarBadge badge = new BottomBarBadge(getContext(), Color.parseColor(backgroundColor));
        badge.setCount(initialCount);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // Over the top right corner of the icon.
        params.leftMargin = dp(18);
        params.topMargin = dp(3);
        tab.mView.addView(badge, params);
        tab.mBadge = badge;
        if (position == mCurrentTabPosition || initialCount == 0) {
            badge.hide();
        } else {
            badge.show();
        }
        return badge;
    }

    private int dp(int value) {
        return Math.round(value * mDensity);
    }

    private static class Tab {
        int mId;
        FrameLayout mView;
        ImageView mIcon;
        TextView mTitle;
        BottomBarBadge mBadge;
    }
}
