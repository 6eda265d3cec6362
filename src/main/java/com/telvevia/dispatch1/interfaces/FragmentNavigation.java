/*
 * Lets a fragment ask its host to show another fragment.
 */
package com.telvevia.dispatch1.interfaces;

import android.support.v4.app.Fragment;

/**
 * For fragment navigation
 */
public interface FragmentNavigation {
    public void pushFragment(Fragment fragment);
}
