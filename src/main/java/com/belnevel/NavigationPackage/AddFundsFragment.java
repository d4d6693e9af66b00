package com.belnevel.NavigationPackage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.belnevel.Classes.ProgressBar;
import com.belnevel.Connection.ApiConfig;
import com.belnevel.Connection.AppConfig;
import com.belnevel.Models.DataResponse;
import com.belnevel.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Add funds: sends the amount as a deposit request (the server records it as pending) and shows
 * the success card.
 */
public class AddFundsFragment extends Fragment {

    View view;
    EditText wallet_amount_add;
    Button addmoney, successAddMoneyBtn;
    LinearLayout layout_addFunds, successAddmoneyCard;
    ProgressBar progressBar;
    String memberId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_add_funds, container, false);
        SharedPreferences preferences = getActivity().getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE);
        memberId = preferences.getString("CustomerId", "");
        progressBar = new ProgressBar(getActivity());

        init();

        return view;
    }

    private void init() {
        wallet_amount_add = view.findViewById(R.id.wallet_amount_add);
        addmoney = view.findViewById(R.id.addmoney);
        layout_addFunds = view.findViewById(R.id.layout_addFunds);
        successAddmoneyCard = view.findViewById(R.id.successAddmoneyCard);
        successAddMoneyBtn = view.findViewById(R.id.successAddMoneyBtn);

        addmoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amount = wallet_amount_add.getText().toString().trim();
                if (amount.isEmpty()) {
                    wallet_amount_add.setError(getString(R.string.error_enter_amount));
                } else if (amount.matches("0+")) {
                    wallet_amount_add.setError(getString(R.string.text_zero_amount));
                } else {
                    addFunds(amount);
                }
            }
        });

        successAddMoneyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    private void addFunds(String amount) {
        progressBar.showDialog();
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.addFunds(memberId, amount);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                progressBar.hideDiaolg();
                if (response.isSuccessful() && response.body() != null
                        && "success".equalsIgnoreCase(response.body().getStatus())) {
                    layout_addFunds.setVisibility(View.GONE);
                    successAddmoneyCard.setVisibility(View.VISIBLE);
                } else if (response.body() != null) {
                    Toast.makeText(getContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                progressBar.hideDiaolg();
                Toast.makeText(getContext(), getString(R.string.toast_network_failure), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
