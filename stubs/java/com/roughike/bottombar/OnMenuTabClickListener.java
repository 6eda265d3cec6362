/*
 * Replacement for com.roughike.bottombar.OnMenuTabClickListener of the BottomBar 1.x library (not
 * served to this build).
 */
package com.roughike.bottombar;

import android.support.annotation.IdRes;

public interface OnMenuTabClickListener {
    void onMenuTabSelected(@IdRes int menuItemId);

    void onMenuTabReSelected(@IdRes int menuItemId);
}
