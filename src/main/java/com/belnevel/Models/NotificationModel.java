/*
 * A notification parsed by Gson from notificationList. The id, title, content and date are all
 * Strings, and there are no setters.
 */
package com.belnevel.Models;

import com.google.gson.annotations.SerializedName;

/** A notification from the admin. */
public class NotificationModel {

    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("content")
    private String content;

    /**
     * The date stays as the server's text, so sorting by it only works if its format sorts as
     * text.
     */
    @SerializedName("date")
    private String date;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }
}
