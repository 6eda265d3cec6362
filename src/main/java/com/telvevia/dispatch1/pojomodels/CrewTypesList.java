/*
 * Wraps a list of CrewTypesData. The setter keeps the reference it is given, and the getter
 * returns that same list, or null if it was never set.
 */
package com.telvevia.dispatch1.pojomodels;

import java.util.List;

public class CrewTypesList {

   List<CrewTypesData> CrewTypes;

    public List<CrewTypesData> getCrewTypes() {
        return CrewTypes;
    }

    public void setCrewTypes(List<CrewTypesData> crewTypes) {
        CrewTypes = crewTypes;
    }
}
