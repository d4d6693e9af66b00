/*
 * Supplies the withdrawal layout ids and the withdrawPoints call to WalletRequestFragment;
 * validation, sending and the success card come from the base.
 */
package com.belnevel.NavigationPackage;

import com.belnevel.Connection.ApiConfig;
import com.belnevel.Models.DataResponse;
import com.belnevel.R;

import retrofit2.Call;

/**
 * Withdraw points: sends the points as a withdrawal request (pending on the server) and shows the
 * success card; a refusal (e.g. more than the balance) shows the server's message.
 */
public class WithdrawPointsFragment extends WalletRequestFragment {

    public WithdrawPointsFragment() {
        // Same argument order as the base constructor: layout, amount field, send button, form,
        // success card and card button.
        super(R.layout.fragment_withdraw_points, R.id.edt_withdrawPoints, R.id.withdrawBtn, R.id.layout_withdraw,
                R.id.successwWithdraBat, R.id.succesBtnWithdraw);
    }

    @Override
    Call<DataResponse> request(ApiConfig apiConfig, String memberId, String amount) {
        return apiConfig.withdrawPoints(memberId, amount);
    }
}
