/*
 * Fills in ManagePaymentNumberActivity for PhonePe. The constructor passes the layout, field and
 * button ids and the title, savedNumber reads phonePayNum, and saveCall posts the number.
 */
package com.belnevel.ManagePaymentActivity;

import com.belnevel.Connection.ApiConfig;
import com.belnevel.Models.DataResponse;
import com.belnevel.Models.PaymentDetailsModel;
import com.belnevel.R;

import retrofit2.Call;

/** Shows and saves the member's PhonePe number. */
public class ManagePhonePayActivity extends ManagePaymentNumberActivity {

    public ManagePhonePayActivity() {
        super(R.layout.activity_manage_phone_pay, R.id.phonePeEdit, R.id.phonePeSaveBtn, "PhonePe");
    }

    @Override
    protected String savedNumber(PaymentDetailsModel model) {
        return model.getPhonePayNum();
    }

    @Override
    protected Call<DataResponse> saveCall(ApiConfig apiConfig, String memberId, String number) {
        // The type value phonepeNo is the only thing that separates this save from the Paytm and
        // Google Pay saves, which use the same endpoint.
        return apiConfig.updatePhonepeDetails(memberId, "phonepeNo", number);
    }
}
