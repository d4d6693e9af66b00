/*
 * Fills in ManagePaymentNumberActivity for Paytm. The constructor passes the layout, field and
 * button ids and the title, savedNumber reads paytmNum, and saveCall posts the number.
 */
package com.belnevel.ManagePaymentActivity;

import com.belnevel.Connection.ApiConfig;
import com.belnevel.Models.DataResponse;
import com.belnevel.Models.PaymentDetailsModel;
import com.belnevel.R;

import retrofit2.Call;

/** Shows and saves the member's Paytm number. */
public class ManagePaytmActivity extends ManagePaymentNumberActivity {

    public ManagePaytmActivity() {
        super(R.layout.activity_manage_paytm, R.id.paytmEdit, R.id.paytmSaveBtn, "Paytm");
    }

    @Override
    protected String savedNumber(PaymentDetailsModel model) {
        return model.getPaytmNum();
    }

    @Override
    protected Call<DataResponse> saveCall(ApiConfig apiConfig, String memberId, String number) {
        // The type value paytmNo is the only thing that separates this save from the Google Pay
        // and PhonePe saves, which use the same endpoint.
        return apiConfig.updatePaytmDetails(memberId, "paytmNo", number);
    }
}
