package com.belnevel.Models;

/** One SP, DP or TP bet of the bet list: panna, points, session and patti type. */
public class SPDPTPBetItem {

    private final String panna;
    private final String points;
    private final String type;
    private final String pattiType;

    public SPDPTPBetItem(String panna, String points, String type, String pattiType) {
        this.panna = panna;
        this.points = points;
        this.type = type;
        this.pattiType = pattiType;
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

    public String getPattiType() {
        return pattiType;
    }

    /** The same panna in the same session is the same bet, whatever its points. */
    public boolean isDuplicate(SPDPTPBetItem other) {
        return other != null && panna.equals(other.panna) && type.equalsIgnoreCase(other.type);
    }
}
