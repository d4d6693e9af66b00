/*
 * Gson-mapped holder for a status-change reply; a key missing from the JSON leaves success false
 * and message null.
 */
package com.belnevel.Models;

import com.google.gson.annotations.SerializedName;

/** Reply to an online/offline status change. */
public class UpdateStatusResponse {

    @SerializedName("success")
    private boolean success;

    @SerializedName("message")
    private String message;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
