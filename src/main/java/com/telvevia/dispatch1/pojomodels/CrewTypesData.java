/*
 * A crew type built in code with its code and name, both fixed after construction.
 * SpinnerAdapterCustom shows its name.
 */
package com.telvevia.dispatch1.pojomodels;

/**
 * <h> CrewTypesData Is Model class For one crew type</h>
 *
 */

public class CrewTypesData {

    private String Code;
    private String Name;

    public CrewTypesData(String code, String name) {
        Code = code;
        Name = name;
    }

    public String getCode() {
        return Code;
    }

    public String getName() {
        return Name;
    }
}
