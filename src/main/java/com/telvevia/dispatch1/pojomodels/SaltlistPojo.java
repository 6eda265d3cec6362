/*
 * Holds one salt-list entry with its ids, name, quantity and a selected flag, and does nothing
 * beyond storing them.
 */
package com.telvevia.dispatch1.pojomodels;

public class SaltlistPojo
{
    private int Id;
    private int JobId;
    /**
     * Quantity is a double, but the five-argument constructor takes an int, so a fractional amount
     * can only be set through setQuantity.
     */
    private double Quantity;
    /**
     * NullableId is text while Id and JobId are ints.
     */
    private String NullableId;
    private String Name;
    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public SaltlistPojo(){
    }

    /**
     * Parameters run id, jobId, name, nullableId, quantity, which is not field order; quantity is
     * widened, so 3 is stored as 3.0, and selected stays false.
     */
    public SaltlistPojo(int id, int jobId, String name, String nullableId, int quantity) {
        Id = id;
        JobId = jobId;
        Name = name;
        NullableId = nullableId;
        Quantity = quantity;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getJobId() {
        return JobId;
    }

    public void setJobId(int jobId) {
        JobId = jobId;
    }

    public String getNullableId() {
        return NullableId;
    }

    public void setNullableId(String nullableId) {
        NullableId = nullableId;
    }

    public double getQuantity() {
        return Quantity;
    }

    public void setQuantity(double quantity) {
        Quantity = quantity;
    }
}
