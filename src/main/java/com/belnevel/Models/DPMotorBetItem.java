/*
 * An immutable panna bet. Bet lists tell two items apart with isDuplicate, which is separate from
 * equals and hashCode; those are not overridden, so they compare by identity.
 */
package com.belnevel.Models;

/** One panna bet of a bet list (DP Motor; SP DP TP adds the patti type): panna, points and session. */
public class DPMotorBetItem {

    private final String panna;
    private final String points;
    private final String type;

    public DPMotorBetItem(String panna, String points, String type) {
        this.panna = panna;
        this.points = points;
        this.type = type;
    }

    public String getPanna() {
        return panna;
    }

    public String getPoints() {
        return points;
    }

    public String getType() {
        return type;
    }

    /** The same panna in the same session is the same bet, whatever its points. */
    public boolean isDuplicate(DPMotorBetItem other) {
        // The panna must match exactly, but the type is compared ignoring case. ("123", "50",
        // "open") and ("123", "10", "OPEN") are therefore duplicates even though their points
        // differ.
        return other != null && panna.equals(other.panna) && type.equalsIgnoreCase(other.type);
    }
}
