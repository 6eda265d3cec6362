/*
 * Switches among tabs in one container, each tab holding its own stack of fragments that starts
 * with its root. Every push, pop, clear and tab switch builds one FragmentTransaction that
 * detaches or removes the old top, then calls showTop to attach or first add the new top, and
 * commits it at once. A detached fragment keeps its state in the FragmentManager until it is shown
 * again, and a removed one is dropped. Nothing goes on the FragmentManager back stack, so a screen
 * goes down its stack only through pop or clearStack.
 */
package com.telvevia.dispatch1.widgit;

import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Keeps one stack of fragments per tab in one container. Only the top of the current tab is
 * attached; every fragment under it, and the top of every other tab, is detached, so it stays in
 * the FragmentManager under its tag and its view is built again when it comes back on top.
 * Each change is committed at once, so the screen shows it when the call returns.
 */
public class FragNavController {
    private FragmentManager mFragmentManager;
    private int mContainerId;
    /**
     * Indexed by tab; no stack is ever empty, because pop and clearStack always leave the root.
     */
    private List<Stack<Fragment>> mFragmentStacks = new ArrayList<>();
    private List<String> mRootTags;
    /**
     * getCurrentStack and showTop both read this index, so it decides which stack every operation
     * uses.
     */
    private int mSelectedTabIndex = 0;

    /**
     * The list position of each root is its tab index, and rootTags holds the tag of each root at
     * the same position (null for an untagged root). Tab 0 is shown at once.
     */
    public FragNavController(FragmentManager fragmentManager, @IdRes int containerId,
                             List<Fragment> rootFragments, List<String> rootTags) {
        mFragmentManager = fragmentManager;
        mContainerId = containerId;
        // Read only when a root is first shown, so its size must be at least the number of roots.
        mRootTags = rootTags;
        for (Fragment fragment : rootFragments) {
            Stack<Fragment> stack = new Stack<>();
            stack.push(fragment);
            mFragmentStacks.add(stack);
        }
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        showTop(ft);
        // commitNow runs the transaction before the constructor returns; it cannot be combined
        // with a back stack.
        ft.commitNow();
    }

    /**
     * Shows the top of the given tab's stack. Selecting the tab already shown does nothing.
     */
    public void switchTab(int index) {
        // The index must lie between 0 and the number of roots minus one.
        if (index == mSelectedTabIndex) {
            return;
        }
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        // Detached while the index still points at the old tab, so the fragment leaving is the old
        // tab's top.
        ft.detach(getCurrentStack().peek());
        // Changed before showTop, which then reads the new tab's stack.
        mSelectedTabIndex = index;
        showTop(ft);
        ft.commitNow();
    }

    public void push(Fragment fragment) {
        pushFragment(fragment, null);
    }

    /**
     * Covers the current tab's top with the given fragment, added under the given tag.
     */
    public void pushFragment(Fragment fragment, String tag) {
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        // The old top is peeked before the push; after the push peek would return the new
        // fragment.
        ft.detach(getCurrentStack().peek());
        // Added rather than attached, as the fragment is new to the FragmentManager; when
        // something covers it later it is detached, so showTop attaches it on its return.
        ft.add(mContainerId, fragment, tag);
        getCurrentStack().push(fragment);
        ft.commitNow();
    }

    /**
     * Removes the current tab's top and shows the one under it. The root is never popped.
     */
    public void pop() {
        Stack<Fragment> stack = getCurrentStack();
        // A stack of one holds only the root, so the call does nothing.
        if (stack.size() < 2) {
            return;
        }
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        // Removed, not detached, so the popped fragment leaves the FragmentManager; showTop then
        // attaches the one beneath, which was detached when this one covered it.
        ft.remove(stack.pop());
        showTop(ft);
        ft.commitNow();
    }

    /**
     * Removes everything above the current tab's root and shows the root.
     */
    public void clearStack() {
        Stack<Fragment> stack = getCurrentStack();
        if (stack.size() < 2) {
            return;
        }
        FragmentTransaction ft = mFragmentManager.beginTransaction();
        // Example: with root, A and B, B and then A are removed in one transaction and only the
        // root is left to show.
        while (stack.size() > 1) {
            ft.remove(stack.pop());
        }
        showTop(ft);
        ft.commitNow();
    }

    public Stack<Fragment> getCurrentStack() {
        return mFragmentStacks.get(mSelectedTabIndex);
    }

    /**
     * Attaches the current tab's top again. A root shown for the first time is added with its tag.
     */
    private void showTop(FragmentTransaction ft) {
        Fragment top = getCurrentStack().peek();
        // A top that was covered earlier is detached and only needs attaching; a root that has
        // never been shown is not detached, so it goes to the add branch with its tab's tag.
        if (top.isDetached()) {
            ft.attach(top);
        } else {
            ft.add(mContainerId, top, mRootTags.get(mSelectedTabIndex));
        }
    }
}
