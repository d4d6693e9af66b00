/*
 * Base for screens that send one amount to the server. Subclasses pass their layout and view ids
 * to the constructor and supply the call through request. onCreateView reads the member id, builds
 * the progress dialog and wires the views. The send button validates the amount, then send
 * enqueues the subclass's call. A successful status hides the form and shows the success card, a
 * refusal shows the server's message, and a network failure shows a generic toast.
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
 * A wallet request screen: an amount is checked (not empty, not zero) and sent; on success the
 * form makes way for the success card, whose button closes the screen. A refusal shows the
 * server's message.
 */
public abstract class WalletRequestFragment extends Fragment {

    View view;
    EditText amountEdit;
    Button sendButton, successButton;
    LinearLayout form, successCard;
    ProgressBar progressBar;
    String memberId;
    /**
     * Resource ids given by the subclass and resolved in init. Each must exist in the inflated
     * layout, because init calls methods on the views it finds.
     */
    private final int layout, amountId, buttonId, formId, cardId, cardButtonId;

    /**
     * Package-private, so only subclasses in this package, such as AddFundsFragment and
     * WithdrawPointsFragment, can call it.
     */
    WalletRequestFragment(int layout, int amountId, int buttonId, int formId, int cardId, int cardButtonId) {
        this.layout = layout;
        this.amountId = amountId;
        this.buttonId = buttonId;
        this.formId = formId;
        this.cardId = cardId;
        this.cardButtonId = cardButtonId;
    }

    /** The server call that sends the amount. */
    abstract Call<DataResponse> request(ApiConfig apiConfig, String memberId, String amount);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(layout, container, false);
        SharedPreferences preferences = getActivity().getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE);
        // An empty id is used when none is stored, and the request is still sent.
        memberId = preferences.getString("CustomerId", "");
        progressBar = new ProgressBar(getActivity());

        init();

        return view;
    }

    private void init() {
        amountEdit = view.findViewById(amountId);
        sendButton = view.findViewById(buttonId);
        form = view.findViewById(formId);
        successCard = view.findViewById(cardId);
        successButton = view.findViewById(cardButtonId);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amount = amountEdit.getText().toString().trim();
                if (amount.isEmpty()) {
                    amountEdit.setError(getString(R.string.error_enter_amount));
                } else if (amount.matches("0+")) {
                    amountEdit.setError(getString(R.string.text_zero_amount));
                } else {
                    send(amount);
                }
            }
        });

        successButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the hosting activity instead of resetting the form.
                getActivity().finish();
            }
        });
    }

    private void send(String amount) {
        progressBar.showDialog();
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        // The subclass picks the endpoint; the member id and the trimmed amount are passed on as
        // they are.
        Call<DataResponse> call = request(apiConfig, memberId, amount);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                // The dialog is hidden before branching, so every reply leaves it closed.
                progressBar.hideDialog();
                // The card appears only on HTTP success with a body whose status is "success". A
                // body with any other status shows its message, and a missing body shows nothing.
                if (response.isSuccessful() && response.body() != null
                        && "success".equalsIgnoreCase(response.body().getStatus())) {
                    form.setVisibility(View.GONE);
                    successCard.setVisibility(View.VISIBLE);
                } else if (response.body() != null) {
                    Toast.makeText(getContext(), response.body().getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                progressBar.hideDialog();
                Toast.makeText(getContext(), getString(R.string.toast_network_failure), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
