/*
 * Fills in ManagePaymentNumberActivity for Google Pay. The constructor passes the layout, field
 * and button ids and the title, savedNumber reads googlePayNum, and saveCall posts the number.
 */
package com.belnevel.ManagePaymentActivity;

import com.belnevel.Connection.ApiConfig;
import com.belnevel.Models.DataResponse;
import com.belnevel.Models.PaymentDetailsModel;
import com.belnevel.R;

import retrofit2.Call;

/** Shows and saves the member's Google Pay number. */
public class ManageGooglePayActivity extends ManagePaymentNumberActivity {

    public ManageGooglePayActivity() {
        super(R.layout.activity_manage_google_pay, R.id.googlePayEdit, R.id.googlePaySaveBtn, "Google Pay");
    }

    @Override
    protected String savedNumber(PaymentDetailsModel model) {
        return model.getGooglePayNum();
    }

    @Override
    protected Call<DataResponse> saveCall(ApiConfig apiConfig, String memberId, String number) {
        // The type value googlePay is the only thing that separates this save from the Paytm and
        // PhonePe saves, which use the same endpoint.
        return apiConfig.updateGooglePayDetails(memberId, "googlePay", number);
    }
}
