/*
 * Shows a logout confirmation dialog as soon as the view is created. The member id is read from
 * the CustomerDetails preferences first, because the confirm handler sends it. Confirming starts
 * an asynchronous request that marks the member Offline, whose callbacks only log. It then clears
 * the stored customer preferences, opens the login screen and finishes every activity in the task,
 * without waiting for the request's reply. Declining starts the home page activity instead.
 */
package com.belnevel.NavigationPackage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belnevel.Activity.HomePageActivity;
import com.belnevel.Activity.LoginActivity;
import com.belnevel.Classes.ProgressBar;
import com.belnevel.Connection.ApiConfig;
import com.belnevel.Connection.AppConfig;
import com.belnevel.Models.UpdateStatusResponse;
import com.belnevel.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogoutFragment extends Fragment {

    /**
     * Stays an empty string when no CustomerId is stored, and that empty value is still sent in
     * the Offline request.
     */
    String memberId;

    Dialog logoutDialog;
    Context context;
    ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_logout, container, false);

        SharedPreferences sharedPreferences =getActivity().getSharedPreferences("CustomerDetails",Context.MODE_PRIVATE);
        memberId = sharedPreferences.getString("CustomerId", "");

        progressBar = new ProgressBar(getActivity());

        init();

        return view;

    }

    /**
     * Builds and shows the dialog. Because setCancelable(false) is set, back presses and outside
     * touches do not close it, so the user has to choose one of the two buttons.
     */
    public void init() {
        logoutDialog = new Dialog(getActivity());
        logoutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        logoutDialog.setContentView(R.layout.dialog_logout_modern);
        logoutDialog.setCancelable(false);

        // getWindow can return null, so the check avoids a crash. The transparent background lets
        // the dialog layout's own shape show instead of the default window frame.
        if (logoutDialog.getWindow() != null) {
            logoutDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        TextView btnYes = logoutDialog.findViewById(R.id.btn_yes);
        TextView btnNo = logoutDialog.findViewById(R.id.btn_no);

        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissed before the activities are finished, so the dialog window is not left
                // attached to an activity that is going away.
                logoutDialog.dismiss();

                // Call API to update login status to "Offline" before logout
                try {
                    ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
                    // enqueue returns at once and the reply arrives later on a callback, so the
                    // logout steps below run before the server has answered.
                    Call<UpdateStatusResponse> statusCall = apiConfig.setLoginStatus(memberId, "Offline");
                    statusCall.enqueue(new Callback<UpdateStatusResponse>() {
                        @Override
                        public void onResponse(Call<UpdateStatusResponse> call, Response<UpdateStatusResponse> response) {
                            if (response.isSuccessful() && response.body() != null) {
                                if (response.body().isSuccess()) {
                                    Log.d("LoginStatus", "\u2705 User marked as Offline successfully during logout: " + response.body().getMessage());
                                } else {
                                    Log.w("LoginStatus", "\u26a0\ufe0f User status update failed during logout: " + response.body().getMessage());
                                }
                            } else {
                                // A 2xx reply with no body logs "Response body null"; any other
                                // reply logs its HTTP status code.
                                Log.e("LoginStatus", "\u274c HTTP error marking user as Offline during logout: " + (response.isSuccessful() ? "Response body null" : response.code()));
                            }
                        }

                        @Override
                        public void onFailure(Call<UpdateStatusResponse> call, Throwable t) {
                            Log.e("LoginStatus", "\u274c Network error marking user as Offline during logout: " + t.getMessage());
                        }
                    });
                } catch (Exception e) {
                    // Any exception while building or enqueuing the call is only logged, so logout
                    // still continues below.
                    Log.e("LoginStatus", "\u274c Exception marking user as Offline during logout: " + e.getMessage());
                }

                SharedPreferences sharedPreferences = getActivity().getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                // clear removes every key in this preferences file, CustomerId included, and apply
                // writes the change in the background.
                editor.clear();
                editor.apply();

                startActivity(new Intent(getActivity(), LoginActivity.class));
                // finishAffinity closes this activity and the ones below it in the task, so
                // pressing back on the login screen cannot return to signed-in screens.
                getActivity().finishAffinity();

            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoutDialog.dismiss();
                // Starts a new HomePageActivity on top of the current one; the current activity is
                // not finished.
                startActivity(new Intent(getActivity(), HomePageActivity.class));

            }
        });

        logoutDialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // When the view is torn down while the dialog is still up, it is dismissed here so its
        // window is not leaked.
        if (logoutDialog != null && logoutDialog.isShowing()) {
            logoutDialog.dismiss();
        }
    }

}
