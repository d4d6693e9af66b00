/*
 * A member's profile, parsed by Gson from profileDetails, with every field a String and no
 * setters. A key missing from the reply leaves its field null.
 */
package com.belnevel.Models;

import com.google.gson.annotations.SerializedName;

/** A member's profile. */
public class ProfileDetailsModal {

    @SerializedName("member_id")
    private String member_id;

    @SerializedName("member_name")
    private String member_name;

    @SerializedName("member_mobile")
    private String member_mobile;

    /**
     * The balance arrives as text, so any arithmetic on it needs a numeric parse and a null check
     * first.
     */
    @SerializedName("member_wallet_balance")
    private String member_wallet_balance;

    /**
     * The betting status and member status are separate keys, each kept as the server's text.
     */
    @SerializedName("member_bettingstatus")
    private String member_bettingstatus;

    @SerializedName("member_status")
    private String member_status;

    public String getMember_id() {
        return member_id;
    }

    public String getMember_name() {
        return member_name;
    }

    public String getMember_mobile() {
        return member_mobile;
    }

    public String getMember_wallet_balance() {
        return member_wallet_balance;
    }

    public String getMember_bettingstatus() {
        return member_bettingstatus;
    }

    public String getMember_status() {
        return member_status;
    }
}
