/*
 * Supplies the add-funds layout ids and the addFunds call to WalletRequestFragment, which does the
 * validation, the sending and the success card.
 */
package com.belnevel.NavigationPackage;

import com.belnevel.Connection.ApiConfig;
import com.belnevel.Models.DataResponse;
import com.belnevel.R;

import retrofit2.Call;

/**
 * Add funds: sends the amount as a deposit request (the server records it as pending) and shows
 * the success card.
 */
public class AddFundsFragment extends WalletRequestFragment {

    public AddFundsFragment() {
        // The ids follow the base constructor's order: layout, amount field, send button, form,
        // success card and card button.
        super(R.layout.fragment_add_funds, R.id.wallet_amount_add, R.id.addmoney, R.id.layout_addFunds,
                R.id.successAddmoneyCard, R.id.successAddMoneyBtn);
    }

    @Override
    Call<DataResponse> request(ApiConfig apiConfig, String memberId, String amount) {
        return apiConfig.addFunds(memberId, amount);
    }
}
