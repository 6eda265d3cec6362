package com.telvevia.dispatch1.widgit;

/**
 * Wheel adapter.
 */
public interface WheelAdapter {

	/**
	 * get Item
	 * @param index the item index
	 * @return the item or null
	 */
	String getItem(int index);
	
	/**
	 * get Item count
	 * @return the count of items
	 */
	int getItemsCount();
	
	/**
	 * get Maximum Length of items to be show
	 * @return the maximum length
	 */
	int getMaximumLength();
}
