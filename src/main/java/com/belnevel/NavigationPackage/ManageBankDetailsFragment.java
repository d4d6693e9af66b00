/*
 * Lets a member edit payout bank account details and UPI numbers on two tabs, each with its own
 * card and save button. On creation the member id is read from preferences, the widgets are wired
 * up, and a view-model list is observed; its first record prefills both forms. A bank save goes
 * through validation, which sends one request only when every check passes. A UPI save sends one
 * request per filled number and counts the replies still pending, so the progress dialog closes
 * and one result toast appears only after the last reply. After a UPI save with at least one
 * successful reply, the list is observed again.
 */
package com.belnevel.NavigationPackage;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.belnevel.Activity.HomePageActivity;
import com.belnevel.Classes.ProgressBar;
import com.belnevel.Connection.ApiConfig;
import com.belnevel.Connection.AppConfig;
import com.belnevel.Models.DataResponse;
import com.belnevel.Models.PaymentDetailsModel;
import com.belnevel.Mvvm.DataViewModel;
import com.belnevel.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ManageBankDetailsFragment extends Fragment {

    EditText edt_HolderName, edt_AccountNumber, edt_ConfirmAccountNumber, edt_IFSCCode, edt_BankName, edt_BranchAddress;
    EditText edtPhonePe, edtGooglePay, edtPaytm;

    RelativeLayout layout;
    AppCompatButton btnSave;
    AppCompatButton btnSaveUpi;
    View view;

    /**
     * Trimmed form values. Both validation and updateBankDetails refill them; bankNameString is
     * also overwritten by the observer with the stored bank name.
     */
    String memberId, nameString, acNumberString, conAccNumberString, ifscString, bankNameString, branchNameString;
    /**
     * Sent as the second argument of every bank update. Nothing shown here changes it.
     */
    String bankStatus = "bank";

    DataViewModel mainViewModel;

    /**
     * The values last loaded from the first record of the observed list.
     */
    public String accountHolderNameString, accountNumberString, ifscCodeString, branchAddressString;
    public String paytmNumberString, googlePayNumString, phonePeNumString;

    public List<PaymentDetailsModel> paymentDetailsList = new ArrayList<>();
    SharedPreferences sharedPreferences;
    ProgressBar progressBar;
    /**
     * The status string from the last bank update reply.
     */
    String status;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept in a field because init and the observer look up and write widgets through it.
        view = inflater.inflate(R.layout.fragment_manage_bank_details, container, false);

        sharedPreferences = getActivity().getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE);
        memberId = sharedPreferences.getString("CustomerId", "");

        progressBar = new ProgressBar(getActivity());


        // init must run before mutablelivedata, because the observer writes into the EditTexts
        // that init looks up.
        init();

        mutablelivedata();
        return view;
    }

    public void init() {
        // Sets the static isHomeFragment flag of HomePageActivity to false each time this screen's
        // view is built.
        HomePageActivity.isHomeFragment = false;

        edt_HolderName = view.findViewById(R.id.edt_HolderName);
        edt_AccountNumber = view.findViewById(R.id.edt_AccountNumber);
        edt_ConfirmAccountNumber = view.findViewById(R.id.edt_ConfirmAccountNumber);
        edt_IFSCCode = view.findViewById(R.id.edt_IFSCCode);
        edt_BankName = view.findViewById(R.id.edt_BankName);
        edt_BranchAddress = view.findViewById(R.id.edt_BranchAddress);

        edtPhonePe = view.findViewById(R.id.edt_phonepe);
        edtGooglePay = view.findViewById(R.id.edt_googlepay);
        edtPaytm = view.findViewById(R.id.edt_paytm);

        // The cast needs edt_BankName to be an AutoCompleteTextView in the layout. If it is not,
        // the empty catch swallows the ClassCastException and the field works as a plain EditText
        // with no suggestions.
        try {
            // Search-enabled bank dropdown using AutoCompleteTextView
            AutoCompleteTextView act = (AutoCompleteTextView) edt_BankName;
                    // Indian bank list for suggestions
                    String[] bankNames = new String[]{
                    // Public Sector Banks (PSBs)
                    "State Bank of India",
                    "Bank of Baroda",
                    "Punjab National Bank",
                    "Canara Bank",
                    "Union Bank of India",
                    "Indian Bank",
                    "Indian Overseas Bank",
                    "Bank of India",
                    "Bank of Maharashtra",
                    "Central Bank of India",
                    "UCO Bank",
                    "Punjab & Sind Bank",

                    // Private Sector Banks
                    "Axis Bank",
                    "Bandhan Bank",
                    "CSB Bank",
                    "City Union Bank",
                    "DCB Bank",
                    "Dhanlaxmi Bank",
                    "Federal Bank",
                    "HDFC Bank",
                    "ICICI Bank",
                    "IndusInd Bank",
                    "IDFC FIRST Bank",
                    "Jammu & Kashmir Bank",
                    "Karnataka Bank",
                    "Karur Vysya Bank",
                    "Kotak Mahindra Bank",
                    "Nainital Bank",
                    "RBL Bank",
                    "South Indian Bank",
                    "Tamilnad Mercantile Bank",
                    "YES Bank",
                    "IDBI Bank",

                    // Small Finance Banks (SFBs)
                    "AU Small Finance Bank",
                    "Capital Small Finance Bank",
                    "Equitas Small Finance Bank",
                    "ESAF Small Finance Bank",
                    "Fincare Small Finance Bank",
                    "Jana Small Finance Bank",
                    "North East Small Finance Bank",
                    "Suryoday Small Finance Bank",
                    "Ujjivan Small Finance Bank",
                    "Utkarsh Small Finance Bank",
                    "Shivalik Small Finance Bank",
                    "Unity Small Finance Bank",

                    // Payments Banks
                    "Airtel Payments Bank",
                    "India Post Payments Bank",
                    "Fino Payments Bank",
                    "NSDL Payments Bank"

            };

                    // ArrayAdapter's filter suggests entries whose text, or one of whose words,
                    // starts with what was typed. A threshold of 1 shows the suggestions after the
                    // first character. The user can still type a name that is not in the list.
                    ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, bankNames);
                    act.setAdapter(adapter);
                    act.setThreshold(1);
        } catch (Exception e) {

        }

        layout = view.findViewById(R.id.layout);
        // The listener makes the root layout clickable, so touches on empty areas are handled here
        // instead of reaching views behind this fragment.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        btnSave = view.findViewById(R.id.btnSave);
        btnSaveUpi = view.findViewById(R.id.btnSaveUpi);

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bank request is sent only from inside validation, once all of its checks
                // pass.
                validation();
            }
        });

        btnSaveUpi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveUpiDetails();
            }
        });

        // Tabs toggle
        TextView tabBank = view.findViewById(R.id.tab_bank_details);
        TextView tabUpi = view.findViewById(R.id.tab_upi_details);
        final View cardBank = view.findViewById(R.id.card_bank_details);
        final View cardUpi = view.findViewById(R.id.card_upi_details);

        // Each tab shows its own card and save button and hides the other pair, so only one save
        // action is ever visible. The selected tab gets the highlight drawable and white text.
        tabBank.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                cardBank.setVisibility(View.VISIBLE);
                cardUpi.setVisibility(View.GONE);
                btnSave.setVisibility(View.VISIBLE);
                btnSaveUpi.setVisibility(View.GONE);
                tabBank.setBackgroundResource(R.drawable.bank_tab_selected);
                tabUpi.setBackgroundColor(Color.TRANSPARENT);
                tabBank.setTextColor(getResources().getColor(android.R.color.white));
                tabUpi.setTextColor(getResources().getColor(R.color.text_color2));
            }
        });

        tabUpi.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                cardBank.setVisibility(View.GONE);
                cardUpi.setVisibility(View.VISIBLE);
                btnSave.setVisibility(View.GONE);
                btnSaveUpi.setVisibility(View.VISIBLE);
                tabUpi.setBackgroundResource(R.drawable.bank_tab_selected);
                tabBank.setBackgroundColor(Color.TRANSPARENT);
                tabUpi.setTextColor(getResources().getColor(android.R.color.white));
                tabBank.setTextColor(getResources().getColor(R.color.text_color2));
            }
        });
    }

    /**
     * Reads the fields again so the request carries exactly what is on screen. The confirm value
     * is read but not sent; validation has already required it to match the account number,
     * ignoring case.
     */
    private void updateBankDetails() {
        nameString = edt_HolderName.getText().toString().trim();
        acNumberString = edt_AccountNumber.getText().toString().trim();
        conAccNumberString = edt_ConfirmAccountNumber.getText().toString().trim();
        ifscString = edt_IFSCCode.getText().toString().trim();
        bankNameString = edt_BankName.getText().toString().trim();
        branchNameString = edt_BranchAddress.getText().toString().trim();

        // Shown before the request. Every callback path below hides it again, including the one
        // taken after the fragment was detached.
        progressBar.showDialog();

        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.updateBankDetails(memberId, bankStatus, nameString, acNumberString, ifscString, bankNameString, branchNameString);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                // A reply that comes after the screen was left has nothing to show on.
                if (!isAdded()) {
                    progressBar.hideDialog();
                    return;
                }
                // A non-2xx reply shows no toast; only the progress dialog is hidden.
                if (response.isSuccessful()) {
                    status = response.body().getStatus();

                    // Only the status "Banksuccess", in any letter case, counts as an update; any
                    // other status gives the failure toast.
                    if (status.equalsIgnoreCase("Banksuccess")) {
                        Toast.makeText(getContext(), "Bank Account Details Updated Successfully", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getContext(), "Bank Account Con't Updated", Toast.LENGTH_SHORT).show();
                    }
                }
                progressBar.hideDialog();
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                if (!isAdded()) {
                    progressBar.hideDialog();
                    return;
                }
                Toast.makeText(getContext(), "Network Connection Failure", Toast.LENGTH_SHORT).show();
                progressBar.hideDialog();
            }
        });
    }

    public void mutablelivedata() {
        // ViewModelProvider(this) scopes the view model to this fragment, so repeated calls get
        // the same instance while the fragment lives.
        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        // Each call replaces the observer of this view. saveUpiDetails calls this again after a
        // successful save.
        LiveData<List<PaymentDetailsModel>> savePaymentList = mainViewModel.fetchSavePaymentList();
        savePaymentList.removeObservers(getViewLifecycleOwner());
        savePaymentList.observe(getViewLifecycleOwner(), new Observer<List<PaymentDetailsModel>>() {
            @Override
            public void onChanged(List<PaymentDetailsModel> paymentDetailsModels) {

                // A null or empty list leaves both forms unchanged. Only the first record is used,
                // even when there are more.
                if (paymentDetailsModels != null && paymentDetailsModels.size() > 0) {

                    paymentDetailsList = paymentDetailsModels;

                    paytmNumberString = paymentDetailsModels.get(0).getPaytmNum();
                    googlePayNumString = paymentDetailsModels.get(0).getGooglePayNum();
                    phonePeNumString = paymentDetailsModels.get(0).getPhonePayNum();

                    accountHolderNameString = paymentDetailsModels.get(0).getAccountHolderName();
                    accountNumberString = paymentDetailsModels.get(0).getAccountNum();
                    ifscCodeString = paymentDetailsModels.get(0).getIfscCode();
                    bankNameString = paymentDetailsModels.get(0).getBankName();
                    branchAddressString = paymentDetailsModels.get(0).getBranchName();

                    edt_HolderName.setText(accountHolderNameString);
                    edt_AccountNumber.setText(accountNumberString);
                    // The confirm field gets the same stored number, so a reloaded record passes
                    // the match check in validation without retyping.
                    edt_ConfirmAccountNumber.setText(accountNumberString);
                    edt_IFSCCode.setText(ifscCodeString);
                    edt_BankName.setText(bankNameString);
                    edt_BranchAddress.setText(branchAddressString);

                    // Prefill UPI fields if present
                    if (edtPhonePe != null) edtPhonePe.setText(phonePeNumString);
                    if (edtGooglePay != null) edtGooglePay.setText(googlePayNumString);
                    if (edtPaytm != null) edtPaytm.setText(paytmNumberString);
                }

            }
        });
    }

    /**
     * Runs the checks in order and stops at the first failure, showing one field error or toast.
     * For example, "123456789" has 9 characters and fails the length check, so at least 10 are
     * needed. The match check is last, so a mismatch is reported only once every field is filled.
     */
    private void validation() {
        nameString = edt_HolderName.getText().toString().trim();
        acNumberString = edt_AccountNumber.getText().toString().trim();
        conAccNumberString = edt_ConfirmAccountNumber.getText().toString().trim();
        ifscString = edt_IFSCCode.getText().toString().trim();
        bankNameString = edt_BankName.getText().toString().trim();
        branchNameString = edt_BranchAddress.getText().toString().trim();

        if (nameString.isEmpty()) {
            edt_HolderName.setError("Please Enter Name");
        } else if (acNumberString.isEmpty()) {
            edt_AccountNumber.setError("Please Enter Account Number");
        } else if (!(acNumberString.length() > 9)) {
            Toast.makeText(getContext(), "Enter Valid Account Number", Toast.LENGTH_SHORT).show();
        } else if (conAccNumberString.isEmpty()) {
            edt_ConfirmAccountNumber.setError("Please Enter Confirm Account Number");
        } else if (!(conAccNumberString.length() > 9)) {
            Toast.makeText(getContext(), "Enter Valid Confirm Account Number", Toast.LENGTH_SHORT).show();
        } else if (ifscString.isEmpty()) {
            edt_IFSCCode.setError("Please Enter IFSC Code");
        } else if (bankNameString.isEmpty()) {
            edt_BankName.setError("Please Enter Bank Name");
        } else if (branchNameString.isEmpty()) {
            edt_BranchAddress.setError("Please Enter Branch Name");
        } else if (!acNumberString.equalsIgnoreCase(conAccNumberString)) {
            Toast.makeText(getContext(), "Account Num And Confirm Account Num Can't Match", Toast.LENGTH_SHORT).show();
        } else {
            updateBankDetails();
        }
    }

    /**
     * At least one number must be filled, and each filled number needs at least 10 characters. For
     * example, "98765" fails and stops the save with an error on its field. Empty fields are
     * skipped rather than sent as blanks, so they keep whatever value the server already has.
     */
    private void saveUpiDetails() {
        String phonePe = edtPhonePe.getText().toString().trim();
        String gpay = edtGooglePay.getText().toString().trim();
        String paytm = edtPaytm.getText().toString().trim();

        if (phonePe.isEmpty() && gpay.isEmpty() && paytm.isEmpty()) {
            Toast.makeText(getContext(), "Please enter at least one UPI number", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!phonePe.isEmpty() && phonePe.length() < 10) { edtPhonePe.setError("Enter Valid PhonePe Number"); return; }
        if (!gpay.isEmpty() && gpay.length() < 10) { edtGooglePay.setError("Enter Valid Google Pay Number"); return; }
        if (!paytm.isEmpty() && paytm.length() < 10) { edtPaytm.setError("Enter Valid Paytm Number"); return; }

        progressBar.showDialog();
        ApiConfig api = AppConfig.getRetrofit().create(ApiConfig.class);

        // One-element arrays let the lambda and the anonymous callbacks change these counters,
        // since captured local variables must be effectively final.
        final int[] pending = {0};
        final boolean[] anySuccess = {false};

        // Runs after each reply but acts only when the pending count is back to zero. For example,
        // with two numbers filled and both sent before any reply, the count goes 1, 2, then 1
        // after the first reply (nothing happens) and 0 after the second, which hides the progress
        // dialog and shows a single toast.
        Runnable onDone = () -> {
            if (pending[0] == 0) {
                // Hidden before the isAdded check, so the progress dialog closes even when the
                // user has already left the screen.
                progressBar.hideDialog();
                if (!isAdded()) return;
                // True once any reply has a 2xx code. If one number saves and another fails, the
                // success toast is still shown. Unlike the bank save, the body status is not
                // checked here.
                if (anySuccess[0]) {
                    Toast.makeText(getContext(), "UPI details updated", Toast.LENGTH_LONG).show();
                    // Observes the list again so the forms reflect the saved values.
                    mutablelivedata();
                } else {
                    Toast.makeText(getContext(), "Failed to update UPI details", Toast.LENGTH_LONG).show();
                }
            }
        };

        if (!phonePe.isEmpty()) {
            pending[0]++;
            // Each number goes in its own request with its own type string, so the replies can
            // arrive in any order.
            Call<DataResponse> call = api.updatePhonepeDetails(memberId, "phonepeNo", phonePe);
            call.enqueue(new Callback<DataResponse>() {
                @Override public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                    // The if guards only the assignment. The decrement and onDone run for every
                    // reply, whether it succeeded or not.
                    if (response.isSuccessful()) anySuccess[0] = true; pending[0]--; onDone.run();
                }
                // A network failure also lowers the count, so a failed call still lets the last
                // reply close the progress dialog.
                @Override public void onFailure(Call<DataResponse> call, Throwable t) { pending[0]--; onDone.run(); }
            });
        }

        if (!gpay.isEmpty()) {
            pending[0]++;
            Call<DataResponse> call = api.updateGooglePayDetails(memberId, "googlePay", gpay);
            call.enqueue(new Callback<DataResponse>() {
                @Override public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                    if (response.isSuccessful()) anySuccess[0] = true; pending[0]--; onDone.run();
                }
                @Override public void onFailure(Call<DataResponse> call, Throwable t) { pending[0]--; onDone.run(); }
            });
        }

        if (!paytm.isEmpty()) {
            pending[0]++;
            Call<DataResponse> call = api.updatePaytmDetails(memberId, "paytmNo", paytm);
            call.enqueue(new Callback<DataResponse>() {
                @Override public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                    if (response.isSuccessful()) anySuccess[0] = true; pending[0]--; onDone.run();
                }
                @Override public void onFailure(Call<DataResponse> call, Throwable t) { pending[0]--; onDone.run(); }
            });
        }

        // In case no UPI call was started, ensure progress hidden
        if (pending[0] == 0) progressBar.hideDialog();
    }
}
