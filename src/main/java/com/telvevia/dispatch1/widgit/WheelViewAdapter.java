package com.telvevia.dispatch1.widgit;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel Adapter interface. <br>
 * Wheel adapter provides data about wheel items:<br>
 * items count and item by index.
 * 
 */
public interface WheelViewAdapter {
	/**
	 * get Item Count
	 * @return the count of wheel items
	 */
	public abstract int getItemsCount();

	/**
	 * Return a wheel item based on index
	 * @param index the item index
	 * @param convertView the old View to save memory
	 * @param parent the parent view
	 * @return the wheel item View
	 */
	public abstract View getItem(int index, View convertView, ViewGroup parent);

	/**
	 * get empty Item
	 * @param convertView the old View to save memory
	 * @param parent the parent view
	 * @return the empty item View
	 */
	public abstract View getEmptyItem(View convertView, ViewGroup parent);

	/**
	 * Register an observer that is called when changes happen to the data used by this adapter.
	 * @param observer the observer to be registered
	 */
	public abstract void registerDataSetObserver(DataSetObserver observer);

	/**
	 * Unregister an observer that is called when changes happen to the data used by this adapter.
	 * @param observer the observer to be unregistered
	 */
	public abstract void unregisterDataSetObserver(DataSetObserver observer);

}
