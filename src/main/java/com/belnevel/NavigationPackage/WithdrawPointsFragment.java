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
 * Withdraw points: sends the points as a withdrawal request (pending on the server) and shows the
 * success card; a refusal (e.g. more than the balance) shows the server's message.
 */
public class WithdrawPointsFragment extends Fragment {

    View view;
    EditText edt_withdrawPoints;
    Button withdrawBtn, succesBtnWithdraw;
    LinearLayout layout_withdraw, successwWithdraBat;
    ProgressBar progressBar;
    String memberId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_withdraw_points, container, false);
        SharedPreferences preferences = getActivity().getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE);
        memberId = preferences.getString("CustomerId", "");
        progressBar = new ProgressBar(getActivity());

        init();

        return view;
    }

    private void init() {
        edt_withdrawPoints = view.findViewById(R.id.edt_withdrawPoints);
        withdrawBtn = view.findViewById(R.id.withdrawBtn);
        layout_withdraw = view.findViewById(R.id.layout_withdraw);
        successwWithdraBat = view.findViewById(R.id.successwWithdraBat);
        succesBtnWithdraw = view.findViewById(R.id.succesBtnWithdraw);

        withdrawBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String points = edt_withdrawPoints.getText().toString().trim();
                if (points.isEmpty()) {
                    edt_withdrawPoints.setError(getString(R.string.error_enter_amount));
                } else if (points.matches("0+")) {
                    edt_withdrawPoints.setError(getString(R.string.text_zero_amount));
                } else {
                    withdraw(points);
                }
            }
        });

        succesBtnWithdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    private void withdraw(String points) {
        progressBar.showDialog();
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.withdrawPoints(memberId, points);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                progressBar.hideDiaolg();
                if (response.isSuccessful() && response.body() != null
                        && "success".equalsIgnoreCase(response.body().getStatus())) {
                    layout_withdraw.setVisibility(View.GONE);
                    successwWithdraBat.setVisibility(View.VISIBLE);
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
