package com.telvevia.dispatch1.interfaces;

/**
 * Interface for updating Salt quantity
 */
public interface UpdateSaltQuantity {
    /**
     * Reduce quantity
     * @param quantity quantity
     */
    public void reduceQuantity(int quantity);

    /**
     * Add quantity
     * @param quantity quantity
     */
    public void addQuantity(int quantity);

    /**
     *Change State
     * @param state state
     */
    public void changeState(boolean state);
}
