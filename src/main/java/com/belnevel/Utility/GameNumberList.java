/*
 * Holds one process-wide game number list in a static field. The setter stores the given list
 * itself and turns null into a new empty list, so the getter never returns null.
 */
package com.belnevel.Utility;

import com.belnevel.Models.GameNumberModel;

import java.util.ArrayList;
import java.util.List;

/** The game number list last fetched from the server. */
public class GameNumberList {

    private static List<GameNumberModel> gameNumberList = new ArrayList<>();

    public static void setGameNumberList(List<GameNumberModel> list) {
        gameNumberList = list != null ? list : new ArrayList<>();
    }

    public static List<GameNumberModel> getGameNumberList() {
        return gameNumberList;
    }
}
