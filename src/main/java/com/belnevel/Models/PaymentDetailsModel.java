/*
 * A member's bank and UPI details, parsed by Gson from paymentDetails, all as Strings with no
 * setters. Any key the server leaves out reads as null.
 */
package com.belnevel.Models;

import com.google.gson.annotations.SerializedName;

/** A member's saved bank and UPI details. */
public class PaymentDetailsModel {

    @SerializedName("accountHolderName")
    private String accountHolderName;

    /**
     * The account number is a String, so leading zeros are kept.
     */
    @SerializedName("accountNum")
    private String accountNum;

    @SerializedName("bankName")
    private String bankName;

    @SerializedName("branchName")
    private String branchName;

    @SerializedName("ifscCode")
    private String ifscCode;

    /**
     * ManagePaytmActivity, ManageGooglePayActivity and ManagePhonePayActivity read paytmNum,
     * googlePayNum and phonePayNum respectively to prefill their field.
     */
    @SerializedName("paytmNum")
    private String paytmNum;

    @SerializedName("googlePayNum")
    private String googlePayNum;

    @SerializedName("phonePayNum")
    private String phonePayNum;

    public String getAccountHolderName() {
        return accountHolderName;
    }

    public String getAccountNum() {
        return accountNum;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBranchName() {
        return branchName;
    }

    public String getIfscCode() {
        return ifscCode;
    }

    public String getPaytmNum() {
        return paytmNum;
    }

    public String getGooglePayNum() {
        return googlePayNum;
    }

    public String getPhonePayNum() {
        return phonePayNum;
    }
}
