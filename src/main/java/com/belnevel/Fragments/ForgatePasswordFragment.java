/*
 * Walks a user through a password reset in two server calls. The send button checks for a
 * ten-digit number and asks the server to send a code; only when the reply status is "success" are
 * the code, new-password and confirm fields and the verify button shown. The verify button
 * re-reads the now locked number, checks that both passwords match and that a code was entered,
 * then posts all three and, on success, starts a fresh login screen. Separately, an observed
 * view-model list fills in the admin contact text and the number used by the chat icon. Both
 * network calls share one progress dialog, which every callback hides.
 */
package com.belnevel.Fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.chaos.view.PinView;
import com.belnevel.Activity.LoginActivity;
import com.belnevel.Classes.ProgressBar;
import com.belnevel.Connection.ApiConfig;
import com.belnevel.Connection.AppConfig;
import com.belnevel.Models.AdminDetaisModel;
import com.belnevel.Models.DataResponse;
import com.belnevel.Mvvm.DataViewModel;
import com.belnevel.R;
import com.belnevel.Utility.SmsBroadcastReceiver;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgatePasswordFragment extends Fragment implements View.OnClickListener {

    ImageView sendOtpBtn, verifyOtpBtn;
    View view;
    DataViewModel mainViewModel;
    ProgressBar progressBar;
    EditText mobileNumEdit, forgatePassEdit, confirmPasswordEdit;
    ImageView imgLoginWhatsapp;
    String mobileString, forgatePassString, confirmPassString, otpString;
    /**
     * Filled only by the admin-details observer, so it stays null until that data arrives; the
     * chat icon handler checks for this.
     */
    public String whatsappno;
    PinView otpPinView;
    TextView timerOtp, txtAddminEmail, txtAddminMobile;
    TextView resendOtp;
    View layoutRePassword, layoutConfirmPassword;
    ImageView toggleNewPassword, toggleConfirmPassword;
    /**
     * Each flag records whether its password field currently shows its text; onClick passes the
     * old value and then flips it.
     */
    boolean isNewPasswordVisible = false, isConfirmPasswordVisible = false;
    public String mobilenumber, telegramid;
    TextView toolbarAdminNumber;
    /**
     * Replaced wholesale by each list the observer receives, so it can become null.
     */
    List<AdminDetaisModel> adminDetaisModels1=new ArrayList<>();

    String status;
    String otpType = "0", otpTypeAlt = "1";
    SmsBroadcastReceiver smsBroadcastReceiver;
    int count=30;
    private static final int REQ_USER_CONSENT = 200;
    Toolbar toolbarLogin;
    TextView backToLoginTextView;
    public ForgatePasswordFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forgate_password, container, false);
        // The local variable shadows the field, so it is copied here; init, the click handlers and
        // closeKeyboard all read the field.
        this.view = view;
        // init has to run before the observer is registered, because the observer writes into text
        // views that init looks up.
        init();
        mutablelivedata();
        return view;
    }

    private void init() {

        // One dialog instance is shared by both network calls; each callback path hides it again.
        progressBar = new ProgressBar(getActivity());

        mobileNumEdit = view.findViewById(R.id.forgate_pass_mobile);
        forgatePassEdit = view.findViewById(R.id.forgatePassEdit);
        confirmPasswordEdit = view.findViewById(R.id.confirmPasswordEdit);
        otpPinView = view.findViewById(R.id.forgatePinOtp);
        sendOtpBtn = view.findViewById(R.id.sendOtp);
        verifyOtpBtn = view.findViewById(R.id.verifyOtp);
        timerOtp = view.findViewById(R.id.timerOtp);
        resendOtp = view.findViewById(R.id.resendOtp);
        layoutRePassword = view.findViewById(R.id.layoutRePassword);
        layoutConfirmPassword = view.findViewById(R.id.layoutConfirmPassword);
        toggleNewPassword = view.findViewById(R.id.toggleNewPassword);
        toggleConfirmPassword = view.findViewById(R.id.toggleConfirmPassword);
        txtAddminEmail = view.findViewById(R.id.txtAddminEmail);
        txtAddminMobile = view.findViewById(R.id.txtAddminMobile);

        toolbarLogin = view.findViewById(R.id.toolbarlogin);
        toolbarAdminNumber = toolbarLogin.findViewById(R.id.toolbarAdminNumber);
        backToLoginTextView = view.findViewById(R.id.backToLoginTextView);
        
        // Make "Login" text orange for "Back to Login" text
        if (backToLoginTextView != null) {
            backToLoginTextView.setOnClickListener(this);
            
            String backToLoginText = getString(R.string.back_to_login);
            // Remove HTML tags if present
            backToLoginText = backToLoginText.replaceAll("<[^>]+>", "");
            
            SpannableString spannableString = new SpannableString(backToLoginText);
            
            // Color from "Login" to the end of the text
            int loginStart = backToLoginText.indexOf("Login");
            // indexOf is case-sensitive, so a string without the exact word "Login" keeps its
            // plain color; for "Back to Login" the span covers indexes 8 to 13.
            if (loginStart >= 0) {
                int orangeColor = 0xFFFB7708;
                spannableString.setSpan(
                    new ForegroundColorSpan(orangeColor),
                    loginStart,
                    backToLoginText.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }
            
            backToLoginTextView.setText(spannableString);
        }

        imgLoginWhatsapp=view.findViewById(R.id.imgLoginWhatsapp);

        sendOtpBtn.setOnClickListener(this);
        verifyOtpBtn.setOnClickListener(this);
        toggleNewPassword.setOnClickListener(this);
        toggleConfirmPassword.setOnClickListener(this);
        setupWhatsAppClickListener();
    }

    private void setupWhatsAppClickListener() {
        if (imgLoginWhatsapp != null) {
            imgLoginWhatsapp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The number comes from the admin observer, so a tap before that data
                        // loads shows the not-available message.
                        if (whatsappno != null && !whatsappno.isEmpty()) {
                            String toNum;
                            // A number that already starts with "+" is used as is, while
                            // "9876543210" becomes "+919876543210".
                            if (whatsappno.startsWith("+")) {
                                toNum = whatsappno;
                            } else {
                                toNum = "+91" + whatsappno; // Adding country code if not present
                            }

                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + toNum));
                            startActivity(intent);
                        } else {
                            Toast.makeText(getContext(), "WhatsApp number not available", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(getContext(), getString(R.string.whatsapp_not_installed_error), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    public void mutablelivedata()
    {
        //provider passing view model
        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);

        // Observing with the view lifecycle owner stops the updates when the fragment's view is
        // destroyed, so the callback does not write into a discarded layout.
        mainViewModel.fetchadmindetailmodel().observe(getViewLifecycleOwner(), new Observer<List<AdminDetaisModel>>() {
            @Override
            public void onChanged(List<AdminDetaisModel> adminDetaisModels) {

                adminDetaisModels1=adminDetaisModels;

                // Only the first admin entry is used; a null or empty list leaves the contact text
                // and the chat number as they were.
                if(adminDetaisModels!=null && adminDetaisModels.size()>0)
                {

                    String mobilenumber = adminDetaisModels1.get(0).getMobile();
                    String email = adminDetaisModels1.get(0).getContact_email();

                    toolbarAdminNumber.setText("Games " + mobilenumber);
                    txtAddminEmail.setText("Email: " + email);
                    txtAddminMobile.setText("Mo." + mobilenumber);
                    whatsappno = adminDetaisModels1.get(0).getWhatsappNumber();

                }
            }
        });


    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.sendOtp) {
            checkPhoneAndProceed();
            closeKeyboard();

        } else if (view.getId() == R.id.verifyOtp) {
            forgatePassDetails();
            closeKeyboard();

        } else if (view.getId() == R.id.toggleNewPassword) {
            // The current flag is passed before it is flipped, so a shown password gets masked and
            // a masked one gets shown.
            togglePasswordVisibility(forgatePassEdit, toggleNewPassword, isNewPasswordVisible);
            isNewPasswordVisible = !isNewPasswordVisible;

        } else if (view.getId() == R.id.toggleConfirmPassword) {
            togglePasswordVisibility(confirmPasswordEdit, toggleConfirmPassword, isConfirmPasswordVisible);
            isConfirmPasswordVisible = !isConfirmPasswordVisible;

        } else if (view.getId() == R.id.backToLoginTextView) {
            // Starts the login screen and finishes the host activity, so pressing back does not
            // return here.
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    /**
     * isVisible means the text is shown right now; the method switches to the opposite input type
     * and icon.
     */
    private void togglePasswordVisibility(EditText editText, ImageView imageView, boolean isVisible) {
        if (isVisible) {
            editText.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD);
            imageView.setImageResource(R.drawable.ic_visibility_off);
        } else {
            editText.setInputType(android.text.InputType.TYPE_CLASS_TEXT | android.text.InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            imageView.setImageResource(R.drawable.ic_visibility);
        }
        // Places the cursor at the end of the text again after the input type change.
        editText.setSelection(editText.getText().length());
    }

    private void checkPhoneAndProceed() {
        mobileString = mobileNumEdit.getText().toString().trim();
        if (mobileString.isEmpty()) {
            mobileNumEdit.setError("Please enter phone number");
        } else if (mobileString.length() != 10) {
            Toast.makeText(getContext(), "Please enter valid phone number", Toast.LENGTH_LONG).show();
        } else {
            verifyPhoneExists(mobileString);
        }
    }

    private void verifyPhoneExists(String phone) {
        progressBar.showDialog();
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.sendOtpForgatePass(phone, otpType);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                progressBar.hideDialog();
                // Only a successful HTTP reply with a "success" status moves the screen to the
                // verify step; any other status is reported as an unregistered number.
                if (response.isSuccessful()) {
                    status = response.body().getStatus();
                    if (status.equalsIgnoreCase("success")) {
                        // The code goes to this number, so the number is fixed from here on.
                        mobileNumEdit.setEnabled(false);
                        otpPinView.setVisibility(View.VISIBLE);
                        layoutRePassword.setVisibility(View.VISIBLE);
                        layoutConfirmPassword.setVisibility(View.VISIBLE);
                        // Swapping the send button for the verify button leaves no way to send a
                        // second request from this screen.
                        sendOtpBtn.setVisibility(View.GONE);
                        verifyOtpBtn.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(getContext(), "This phone number is not registered", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getContext(), "Unable to verify phone number", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                progressBar.hideDialog();
                Toast.makeText(getContext(), "Network connection failure", Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void forgatePassDetails() {
        // The number is read again from the field, which was disabled once the code was sent, so
        // it matches the number the code went to.
        mobileString = mobileNumEdit.getText().toString().trim();
        forgatePassString = forgatePassEdit.getText().toString().trim();
        confirmPassString = confirmPasswordEdit.getText().toString().trim();
        otpString = otpPinView.getText().toString().trim();

        // The checks run in order and return at the first failure, so only one error shows at a
        // time; the password comparison is exact and case-sensitive after trimming.
        if (forgatePassString.isEmpty()) {
            forgatePassEdit.setError("Please enter new password");
            return;
        }
        if (confirmPassString.isEmpty()) {
            confirmPasswordEdit.setError("Please confirm password");
            return;
        }
        if (!forgatePassString.equals(confirmPassString)) {
            Toast.makeText(getContext(), "Passwords do not match", Toast.LENGTH_SHORT).show();
            confirmPasswordEdit.setError("Passwords do not match");
            return;
        }
        if (otpString.isEmpty()) {
            otpPinView.setError("Please enter OTP");
            return;
        }

        progressBar.showDialog();
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        // The code is not checked locally beyond being non-empty; whether it is accepted comes
        // back in the reply status.
        Call<DataResponse> call = apiConfig.forgatePassword(mobileString, otpString, forgatePassString);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                progressBar.hideDialog();
                // A non-successful HTTP reply only hides the dialog and shows no message.
                if (response.isSuccessful()) {
                    status = response.body().getStatus();
                    if (status.equalsIgnoreCase("success")) {
                        Toast.makeText(getContext(), "Password reset successfully", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        // finishAffinity closes this activity and those beneath it in the task, so
                        // the newly started login screen becomes the way back in.
                        getActivity().finishAffinity();
                    } else {
                        // A non-success status text is shown to the user directly as the message.
                        Toast.makeText(getContext(), status, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                progressBar.hideDialog();
                Toast.makeText(getContext(), "Network connection failure", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void closeKeyboard(){
        // Uses the stored root view's window token, so the keyboard closes whichever field has
        // focus.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
