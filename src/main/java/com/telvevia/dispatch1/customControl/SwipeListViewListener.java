/*
 * Declares the callbacks a swipeable list reports to its owner: opening and closing items by
 * position and direction, movement, front and back view clicks, choice mode changes, reaching the
 * first or last item, and dismissals. onChangeSwipeMode is the only callback that returns a value,
 * an int for a given position.
 */
package com.telvevia.dispatch1.customControl;

/**
 *         Listener class for the swipe list.
 */
public interface SwipeListViewListener {

    public void onOpened(int position, boolean toRight);

    public void onClosed(int position, boolean fromRight);

    public void onListChanged();

    public void onMove(int position, float x);

    public void onStartOpen(int position, int action, boolean right);

    public void onStartClose(int position, boolean right);

    public void onClickFrontView(int position);

    public void onClickBackView(int position);

    void onChoiceChanged(int id, boolean isChecked);

    void onChoiceStarted();

    void onChoiceEnded();

    public void onFirstListItem();

    public void onLastListItem();

    public int onChangeSwipeMode(int position);

    public void onDismiss(int[] reverseSortedPositions);

}
