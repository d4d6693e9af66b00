/*
 * The sheet goes through setOpenGameDetails after JsonDeserializer.serializeJson, and the status
 * in the reply picks the outcome. The progress dialog and a disabled submit view cover the time
 * the call is in flight. Both callbacks undo them first, so a second tap cannot send the sheet
 * twice.
 */
package com.belnevel.BettingFramgnet;

import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.belnevel.Classes.ProgressBar;
import com.belnevel.Connection.ApiConfig;
import com.belnevel.Connection.AppConfig;
import com.belnevel.Models.DataResponse;
import com.belnevel.Utility.JsonDeserializer;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends a bet sheet in the shape SPDPTPFragment.placeBet builds and answers the server's reply:
 * success hands on to the screen, "closed" and any refusal show their message.
 */
public class BetRequest {

    public interface OnPlaced {
        void placed();
    }

    /**
     * progressBar and submit must belong to the fragment's screen. onPlaced runs only on a success
     * status, after submit has been enabled again, so it is free to change submit once more.
     */
    public static void send(Fragment fragment, JsonObject bets, ProgressBar progressBar, View submit, OnPlaced onPlaced) {
        progressBar.showDialog();
        submit.setEnabled(false);
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.setOpenGameDetails(JsonDeserializer.serializeJson(bets));
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                progressBar.hideDialog();
                submit.setEnabled(true);
                // A reply that is not 2xx, or that has no body, shows nothing; by this point the
                // dialog is already hidden and submit is enabled.
                if (response.isSuccessful() && response.body() != null) {
                    String status = response.body().getStatus();
                    // Status is matched case-insensitively, so "Success" and "SUCCESS" also count.
                    if (status.equalsIgnoreCase("success")) {
                        Toast.makeText(fragment.getContext(), "Bet Confirmed Successfully", Toast.LENGTH_SHORT).show();
                        onPlaced.placed();
                    } else if (status.equalsIgnoreCase("closed")) {
                        Toast.makeText(fragment.getContext(), "Market Betting closed", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(fragment.getContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                progressBar.hideDialog();
                submit.setEnabled(true);
                Toast.makeText(fragment.getContext(), "Network Connection Failure", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
