/* Stand-in for the Supersonic ("LanraNia") SDK (an ad service): how many rewarded video units are ready. */
package com.lanrania.sdk.data;

public class AdUnitsReady {

    private final int numOfAdUnits;

    public AdUnitsReady(int numOfAdUnits) {
        this.numOfAdUnits = numOfAdUnits;
    }

    public int getNumOfAdUnits() {
        return numOfAdUnits;
    }
}
