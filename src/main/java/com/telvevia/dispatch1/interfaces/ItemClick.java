package com.telvevia.dispatch1.interfaces;

/**
 * Interface use in recycler view adapter to interact click
 */
public interface ItemClick {
    /**
     * Receives the adapter position of the clicked row in the list.
     */
    void onItemClick(int position);
}
