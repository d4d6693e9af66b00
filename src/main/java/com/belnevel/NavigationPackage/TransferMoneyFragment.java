/*
 * Validates a mobile number and a points amount, then sends a transfer for the stored member id.
 * The click listener checks the fields in order and stops at the first problem. transfer shows a
 * progress dialog, enqueues the call and hides the dialog in either callback. A successful reply
 * clears both fields and triggers a profile fetch, whose balance lands in the shared LiveData that
 * the toolbar observes.
 */
package com.belnevel.NavigationPackage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.belnevel.Classes.ProgressBar;
import com.belnevel.Connection.ApiConfig;
import com.belnevel.Connection.AppConfig;
import com.belnevel.Models.DataResponse;
import com.belnevel.Mvvm.DataViewModel;
import com.belnevel.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Transfer money: moves points to the member with the given mobile number and shows the server's
 * message; after a transfer the toolbar balance is fetched again.
 */
public class TransferMoneyFragment extends Fragment {

    View view;
    EditText transferMobileEdt, transferPonitsEdt;
    Button transferPointsBtn;
    ProgressBar progressBar;
    String memberId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_transfer_money, container, false);
        SharedPreferences preferences = getActivity().getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE);
        // Read once per view creation; when no member is stored this is empty and is still sent.
        memberId = preferences.getString("CustomerId", "");
        progressBar = new ProgressBar(getActivity());

        init();

        return view;
    }

    private void init() {
        transferMobileEdt = view.findViewById(R.id.transferMobileEdt);
        transferPonitsEdt = view.findViewById(R.id.transferPonitsEdt);
        transferPointsBtn = view.findViewById(R.id.transferPointsBtn);

        transferPointsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = transferMobileEdt.getText().toString().trim();
                String points = transferPonitsEdt.getText().toString().trim();
                if (mobile.isEmpty()) {
                    transferMobileEdt.setError(getString(R.string.error_enter_phone));
                } else if (points.isEmpty()) {
                    transferPonitsEdt.setError(getString(R.string.error_enter_amount));
                } else if (points.matches("0+")) {
                    transferPonitsEdt.setError(getString(R.string.text_zero_amount));
                } else {
                    transfer(mobile, points);
                }
            }
        });
    }

    private void transfer(String mobile, String points) {
        progressBar.showDialog();
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.transferPoints(memberId, mobile, points);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                progressBar.hideDialog();
                // A reply without a body, such as an HTTP error, whose body Retrofit leaves null,
                // ends here with the dialog closed and no message.
                if (response.body() == null) {
                    return;
                }
                // The server's message is shown for a refusal as well as for a success, before the
                // status is checked.
                Toast.makeText(getContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                if (response.isSuccessful() && "success".equalsIgnoreCase(response.body().getStatus())) {
                    transferMobileEdt.setText("");
                    transferPonitsEdt.setText("");
                    // The activity's toolbar observes the balance this fetch posts.
                    new ViewModelProvider(getActivity()).get(DataViewModel.class).getwalletbalance();
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                progressBar.hideDialog();
                // Covers network errors and replies that could not be converted; the fields keep
                // their text so the user can try again.
                Toast.makeText(getContext(), getString(R.string.toast_network_failure), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
