/*
 * Runs one screen for editing a single payment number. Subclasses supply the layout, view ids and
 * title through the constructor, and say which saved field to read and which call to send through
 * savedNumber and saveCall. onCreate reads the member id from the CustomerDetails preferences,
 * sets up the toolbar, wires the save button and observes the DataViewModel payment list to
 * prefill the field. save checks the length, shows the progress dialog, sends saveCall and, on a
 * success reply, asks the view model for the payment list again.
 */
package com.belnevel.ManagePaymentActivity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.belnevel.Base.BaseActivity;
import com.belnevel.Classes.ProgressBar;
import com.belnevel.Connection.ApiConfig;
import com.belnevel.Connection.AppConfig;
import com.belnevel.Models.DataResponse;
import com.belnevel.Models.PaymentDetailsModel;
import com.belnevel.Mvvm.DataViewModel;
import com.belnevel.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The part the Paytm, Google Pay and PhonePe screens share: the saved number prefilled from the
 * member's payment details and a save button that sends the new number to the server.
 */
public abstract class ManagePaymentNumberActivity extends BaseActivity {

    /**
     * These come from the subclass constructor because onCreate needs them before any view exists;
     * each subclass has a no-argument constructor that fixes them.
     */
    private final int layoutId, editId, saveId;
    private final String title;
    EditText numberEdit;
    ProgressBar progressBar;
    DataViewModel mainViewModel;
    String memberId;

    protected ManagePaymentNumberActivity(int layoutId, int editId, int saveId, String title) {
        this.layoutId = layoutId;
        this.editId = editId;
        this.saveId = saveId;
        this.title = title;
    }

    /** The saved number of this payment app. */
    protected abstract String savedNumber(PaymentDetailsModel model);

    /** The ApiConfig call that saves the number of this payment app. */
    protected abstract Call<DataResponse> saveCall(ApiConfig apiConfig, String memberId, String number);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId);
        // If CustomerId is absent, memberId is an empty string, and that empty value is what later
        // goes to the server.
        memberId = getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE).getString("CustomerId", "");
        progressBar = new ProgressBar(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbarTitle)).setText(title);
        toolbar.findViewById(R.id.wallet).setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        // The toolbar's own title view shows the title, so the action bar title is turned off and
        // only the back arrow is added.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        numberEdit = findViewById(editId);
        findViewById(saveId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        mainViewModel.fetchSavePaymentList().observe(this, new Observer<List<PaymentDetailsModel>>() {
            @Override
            public void onChanged(List<PaymentDetailsModel> paymentDetailsModels) {
                // Only the first element is read. A null or empty list leaves the field as it is.
                if (paymentDetailsModels != null && paymentDetailsModels.size() > 0) {
                    numberEdit.setText(savedNumber(paymentDetailsModels.get(0)));
                }
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Handles the toolbar arrow like the back button and reports the event as handled.
        onBackPressed();
        return true;
    }

    /** As ManageBankDetailsFragment's UPI save: a number needs at least 10 characters. */
    private void save() {
        String number = numberEdit.getText().toString().trim();
        // The length is counted after trim and nothing else is checked. "98765" (5 characters)
        // gets the error, while any 10 characters pass, digits or not.
        if (number.length() < 10) {
            numberEdit.setError("Enter Valid " + title + " Number");
            return;
        }
        // The dialog is shown before enqueue and hidden first thing in both callbacks, so every
        // outcome closes it.
        progressBar.showDialog();
        // A new ApiConfig is made from the shared Retrofit for each save. AppConfig's executor
        // runs the callbacks on the main thread, so the toasts and views can be used directly.
        saveCall(AppConfig.getRetrofit().create(ApiConfig.class), memberId, number).enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                progressBar.hideDialog();
                // Success needs an HTTP 2xx, a parsed body and the status "success" in any letter
                // case. Anything else, including a 2xx reply with another status, shows the
                // can't-update toast.
                if (response.isSuccessful() && response.body() != null && "success".equalsIgnoreCase(response.body().getStatus())) {
                    Toast.makeText(ManagePaymentNumberActivity.this, title + " Number Updated Successfully", Toast.LENGTH_SHORT).show();
                    // The returned value is discarded; the call is made only for what
                    // fetchSavePaymentList does, with its LiveData already observed in onCreate.
                    mainViewModel.fetchSavePaymentList();
                } else {
                    Toast.makeText(ManagePaymentNumberActivity.this, title + " Number Can't Updated", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                progressBar.hideDialog();
                // A network or parsing failure gets a generic string resource instead of the
                // title-specific message.
                Toast.makeText(ManagePaymentNumberActivity.this, getString(R.string.toast_network_failure), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
