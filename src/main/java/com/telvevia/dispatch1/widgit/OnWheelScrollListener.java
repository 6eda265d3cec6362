package com.telvevia.dispatch1.widgit;

/**
 * Wheel scrolled listener interface. <br>
 * 
 * Wheel View Scroll Listener which Handles scrolling started/finished events
 * 
 * 
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingStarted(WheelView wheel);

	/**
	 * Callback method to be invoked when scrolling finished.
	 * @param wheel the wheel view whose state has changed.
	 */
	void onScrollingFinished(WheelView wheel);

}
