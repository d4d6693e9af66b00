/*
 * A wallet transaction parsed by Gson from transectionHistoryList, with every field a String and
 * no setters. One class covers every kind of transaction, so fields that do not apply to a given
 * entry stay null.
 */
package com.belnevel.Models;

import com.google.gson.annotations.SerializedName;

/** A wallet transaction. */
public class TransectionHistoryModel {

    @SerializedName("transaction_id")
    private String transaction_id;

    /**
     * The type is the server's text; which values mean credit, debit or bet is not decided here.
     */
    @SerializedName("transaction_type")
    private String transaction_type;

    @SerializedName("title")
    private String title;

    @SerializedName("game_name")
    private String game_name;

    @SerializedName("market_name")
    private String market_name;

    @SerializedName("bat_number")
    private String bat_number;

    @SerializedName("transaction_amount")
    private String transaction_amount;

    /**
     * The withdrawal status comes from its own key and is presumably set only for entries where
     * the server sends it; otherwise it is null.
     */
    @SerializedName("withdrawal_status")
    private String withdrawal_status;

    /**
     * The date is kept as the server's text, with no parsing into a date type.
     */
    @SerializedName("transaction_update_date")
    private String transaction_update_date;

    public String getTransaction_id() {
        return transaction_id;
    }

    public String getTransaction_type() {
        return transaction_type;
    }

    public String getTitle() {
        return title;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getMarket_name() {
        return market_name;
    }

    public String getBat_number() {
        return bat_number;
    }

    public String getTransaction_amount() {
        return transaction_amount;
    }

    public String getWithdrawal_status() {
        return withdrawal_status;
    }

    public String getTransaction_update_date() {
        return transaction_update_date;
    }
}
