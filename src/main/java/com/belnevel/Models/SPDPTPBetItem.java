/*
 * Adds pattiType to DPMotorBetItem. isDuplicate is inherited and compares only panna and type, so
 * two items that differ only in pattiType count as the same bet.
 */
package com.belnevel.Models;

/** One SP, DP or TP bet of the bet list: a panna bet that also carries its patti type. */
public class SPDPTPBetItem extends DPMotorBetItem {

    private final String pattiType;

    public SPDPTPBetItem(String panna, String points, String type, String pattiType) {
        super(panna, points, type);
        this.pattiType = pattiType;
    }

    public String getPattiType() {
        return pattiType;
    }
}
