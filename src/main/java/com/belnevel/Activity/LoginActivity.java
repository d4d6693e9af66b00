/*
 * Runs a phone-number-first sign-in screen. The user enters a ten-digit number, and the main
 * button first asks the backend whether that number is known. The reply switches the form into a
 * login layout (password) or a registration layout (name and password). A single AuthState field,
 * changed through setAuthState, decides which fields are visible and what the shared button does
 * on its next tap, and editing the number from either form step drops back to the first step. A
 * successful login or registration stores the member id in the "CustomerDetails" preferences,
 * sends a separate Online-status request, and replaces this screen with HomePageActivity. Admin
 * contact details arrive through a DataViewModel LiveData and fill the contact views and the chat
 * button's number.
 */
package com.belnevel.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.belnevel.Base.BaseActivity;
import com.belnevel.Classes.ProgressBar;
import com.belnevel.Connection.ApiConfig;
import com.belnevel.Connection.AppConfig;
import com.belnevel.Models.AdminDetaisModel;
import com.belnevel.Models.DataResponse;
import com.belnevel.Mvvm.DataViewModel;
import com.belnevel.R;
import com.belnevel.Utils.UpdateChecker;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Handles clicks for the main button, the registration link and the forgot-password link through
 * onClick; every other view gets its own listener.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set from the login response and held statically, so it stays readable without an instance
     * after this activity finishes; it is null until a login reply arrives.
     */
    public static String mobileNumber;
    ImageView imgLoginWhatsapp;
    /**
     * Filled from the first admin record delivered in mutablelivedata; the chat handler reads
     * whatsappno at tap time, so it sees whatever has arrived by then.
     */
    public String mobilenumber,telegramid,whatsappno;
    EditText mobileEdit, passwordEdit;
    View layoutName, layoutPassword;
    public  static String name;
    /**
     * Re-read from the input fields at the start of each validating method, so they hold the
     * values of the latest attempt.
     */
    String passwordString, mobileNumString;
    String status;
    TextView loginBtn;
    TextView txtAddminEmail, txtAddminMobile, adminWhatsapp;
    Toolbar toolbarLogin;
    ProgressBar progressBar;
    TextView toolbarAdminNumber;
    TextView   txtwhatspno;
    TextView registration;
    TextView forgatePassword;
    EditText nameEdit;
    AppCompatCheckBox checkPassowrdShow;
    DataViewModel mainViewModel;
    /**
     * Replaced by whatever list the LiveData delivers, before the empty check runs.
     */
    List<AdminDetaisModel> adminDetaisModels1 = new ArrayList<>();

    /**
     * The steps of the form; CHECKING lasts only while the existence request is in flight.
     */
    private enum AuthState {
        INITIAL, CHECKING, LOGIN, REGISTER
    }

    /**
     * Read by handleContinueButtonClick to choose between checking, logging in and registering,
     * and by the number watcher to decide whether to reset; change it only through setAuthState so
     * the visible fields stay in step.
     */
    private AuthState currentState = AuthState.INITIAL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Captured before init runs; used at the end of onCreate to hide the soft keyboard if a
        // view already held focus at this point.
        View view = this.getCurrentFocus();

        // Safe Glide loading with low-RAM optimization
        try {
            // Any failure while loading the logo is swallowed, so the rest of onCreate still runs
            // and the screen opens without the image.
            ImageView logo = findViewById(R.id.img_logo);
            if (logo != null) {
                boolean lowRam = false;
                android.app.ActivityManager am = (android.app.ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                if (am != null && am.isLowRamDevice()) lowRam = true;

                com.bumptech.glide.RequestManager rm = Glide.with(this);
                com.bumptech.glide.RequestBuilder<android.graphics.drawable.Drawable> rb = rm.load(R.drawable.finalizelogo);
                // On devices the system reports as low-RAM, the logo is decoded to fit within a
                // 512 by 512 box instead of its full size, which bounds the bitmap memory.
                if (lowRam) {
                    rb = rb.fitCenter().override(512, 512);
                } else {
                    rb = rb.fitCenter();
                }
                rb.into(logo);
            }
        } catch (Exception ignored) {}
        // The order matters: init must find the views before the observer in mutablelivedata
        // writes into the admin views and before chat attaches its listener to imgLoginWhatsapp.
        init();
        mutablelivedata();
        dial();
        chat();

        // Hides only a keyboard tied to the focus captured before init; with nothing focused at
        // that point, this step does nothing.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        }
    }

    /**
     * Looks up every view, styles the registration link, attaches input watchers and listeners,
     * and ends by putting the form in the INITIAL step; toolbarAdminNumber is searched inside the
     * toolbar, so that toolbar must exist in the layout.
     */
    private void init() {
        progressBar = new ProgressBar(this);
        imgLoginWhatsapp = findViewById(R.id.imgLoginWhatsapp);
        mobileEdit = findViewById(R.id.phone_num_login);
        passwordEdit = findViewById(R.id.password_login);
        nameEdit = findViewById(R.id.name_login);
        layoutName = findViewById(R.id.layoutName);
        layoutPassword = findViewById(R.id.layoutPassword);
        loginBtn = findViewById(R.id.loginBtn);
        txtAddminEmail = findViewById(R.id.txtAddminEmail);
        txtAddminMobile = findViewById(R.id.txtAddminMobile);
        adminWhatsapp = findViewById(R.id.adminWhatsapp);
        toolbarLogin = findViewById(R.id.toolbarlogin);
        toolbarAdminNumber = toolbarLogin.findViewById(R.id.toolbarAdminNumber);
        registration = findViewById(R.id.newRegistrationTextView);
        forgatePassword = findViewById(R.id.forgatePasswordTextView);

        // Use direct string from resources - bold, slightly bigger, purple accent
        String fullText = getString(R.string.login_register_here);
        SpannableString spannableString = new SpannableString(fullText);
        // Find "Register" or "\u0930\u091c\u093f\u0938\u094d\u091f\u0930" in the text
        int registerStart = fullText.indexOf("Register");
        // If the English word is absent, the second search string is tried; when neither occurs,
        // the text is shown without styling.
        if (registerStart < 0) {
            registerStart = fullText.indexOf("\u0930\u091c\u093f\u0938\u094d\u091f\u0930");
        }
        
        if (registerStart >= 0) {
            // The spans run from the match to the end of the text, not just over the word: for
            // "New user? Register here" the bold, 1.2x, colored part is "Register here".
            int registerEnd = fullText.length();
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), registerStart, registerEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new RelativeSizeSpan(1.2f), registerStart, registerEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            int purple = getResources().getColor(R.color.toolbarback);
            spannableString.setSpan(new ForegroundColorSpan(purple), registerStart, registerEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        registration.setText(spannableString);

        // Add TextWatcher to mobile number field
        if (mobileEdit != null) {
            // Each edit of the number while in LOGIN or REGISTER clears the name and password and
            // returns to INITIAL, so a changed number goes back through the Continue check; edits
            // during INITIAL or CHECKING leave the state alone.
            mobileEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Reset to INITIAL state whenever mobile number changes
                    // This ensures user sees "Continue" button for every new number entry
                    if (currentState == AuthState.LOGIN || currentState == AuthState.REGISTER) {
                        // Clear name and password fields
                        if (nameEdit != null) nameEdit.setText("");
                        // Emptying the name just above re-enters the name watcher, which returns
                        // at once on empty text, before the password is cleared and the step is
                        // reset.
                        passwordEdit.setText("");
                        setAuthState(AuthState.INITIAL);
                    }
                }
            });
        }

        // Add TextWatcher to name field: soft-limit 10 chars and reject digits/special chars live
        if (nameEdit != null) {
            // Works behind the InputFilter below. That filter lets through any Unicode letter,
            // while this watcher keeps only ASCII letters and whitespace, so typing é passes the
            // filter and is then removed here with a toast.
            nameEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable s) {
                    String text = s.toString();
                    // Empty text is left alone, which also keeps the clearing done by the number
                    // watcher from showing a toast.
                    if (text.isEmpty()) return;
                    // Allow only letters and spaces; strip everything else as user types
                    String filtered = text.replaceAll("[^a-zA-Z\\s]", "");
                    if (!filtered.equals(text)) {
                        // setText re-enters this watcher; on that pass the text already equals its
                        // filtered form, so no second toast appears and the re-entry stops.
                        nameEdit.setText(filtered);
                        nameEdit.setSelection(filtered.length());
                        Toast.makeText(getApplicationContext(), "Special characters are not allowed", Toast.LENGTH_SHORT).show();
                    }
                    // Enforce 10 characters maximum
                    if (filtered.length() > 10) {
                        // Cuts filtered text longer than 10 characters to its first 10 and moves
                        // the cursor to the end; with the LengthFilter installed below, this acts
                        // as a backstop.
                        String limited = filtered.substring(0, 10);
                        nameEdit.setText(limited);
                        nameEdit.setSelection(limited.length());
                    }
                }
            });

            // Also enforce at keyboard input level using InputFilter for smoother typing experience
            InputFilter letterSpaceFilter = new InputFilter() {
                @Override
                public CharSequence filter(CharSequence source, int start, int end, android.text.Spanned dest, int dstart, int dend) {
                    // Allow only letters and spaces
                    StringBuilder filtered = new StringBuilder();
                    for (int i = start; i < end; i++) {
                        char c = source.charAt(i);
                        if (Character.isLetter(c) || Character.isWhitespace(c)) {
                            filtered.append(c);
                        }
                    }
                    return filtered;
                }
            };
            // The filters run in array order, so unwanted characters are dropped first and the
            // 10-character limit applies to what is left.
            nameEdit.setFilters(new InputFilter[]{letterSpaceFilter, new InputFilter.LengthFilter(10)});
        }

        // Checkbox for password visibility
        checkPassowrdShow = findViewById(R.id.checkPassowrd);
        checkPassowrdShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Unchecked masks the password; checked swaps in HideReturnsTransformationMethod,
                // which shows the characters as plain text.
                if (!isChecked) {
                    passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
            }
        });


        loginBtn.setOnClickListener(this);

        registration.setOnClickListener(this);
        forgatePassword.setOnClickListener(this);

        // Set initial state
        setAuthState(AuthState.INITIAL);
    }

    /**
     * Dispatches by view id. The main button runs the step logic and then hides the keyboard. The
     * registration link jumps straight to REGISTER without asking the backend whether the number
     * exists. The forgot-password link opens ReplaceActivity with a "typeId" extra of "2".
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.loginBtn) {
            handleContinueButtonClick();
            // The keyboard is hidden right after the step logic only starts its network request,
            // not after the reply arrives.
            closeKeyboard();
        } else if (view.getId() == R.id.newRegistrationTextView) {
            setAuthState(AuthState.REGISTER);
        } else if (view.getId() == R.id.forgatePasswordTextView) {
            Intent intent = new Intent(LoginActivity.this, ReplaceActivity.class);
            intent.putExtra("typeId", "2");
            startActivity(intent);
        }
    }

    void getTelegram() {
        try {
            Intent tel = new Intent(Intent.ACTION_VIEW);
            tel.setData(Uri.parse("https://telegram.me/" + telegramid));
            startActivity(tel);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), getString(R.string.telegram_not_installed), Toast.LENGTH_SHORT).show();
        }
    }


    public void dial() {
    }

    /**
     * Attaches the chat icon's handler; the number is read when the icon is tapped, not when the
     * handler is attached.
     */
    public void chat() {
        SharedPreferences sharedPreferences = getSharedPreferences("AppData1", Context.MODE_PRIVATE);
        imgLoginWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    String toNum = "";
                    if (whatsappno != null && !whatsappno.isEmpty()) {
                        // A number already starting with + is used as is; otherwise +91 is put in
                        // front, so 9876543210 becomes +919876543210 in the send URL.
                        if (whatsappno.startsWith("+")) {
                            toNum = whatsappno;
                        } else {
                            toNum = "+91" + whatsappno;
                        }
                    } else {
                        toNum = whatsappno;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + toNum));
                    startActivity(intent);
                } catch (Exception e) {
                    // If no app can handle the view intent, startActivity throws and the user sees
                    // a toast instead of a crash.
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(), getString(R.string.whatsapp_not_installed_error), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Checks the number, then acts by step: INITIAL asks the backend whether the number exists,
     * while LOGIN and REGISTER submit the form. In CHECKING nothing happens, and the button is
     * disabled during that step anyway.
     */
    private void handleContinueButtonClick() {
        mobileNumString = mobileEdit.getText().toString().trim();

        if (mobileNumString.isEmpty()) {
            mobileEdit.setError(getString(R.string.error_enter_phone));
            return;
        }

        // Only the length is tested here, not the characters: "98765" is rejected with a toast,
        // while any ten characters pass on to the step logic.
        if (mobileNumString.length() != 10) {
            Toast.makeText(this, getString(R.string.error_valid_phone), Toast.LENGTH_SHORT).show();
            return;
        }

        // Check user status based on current state
        if (currentState == AuthState.INITIAL) {
            // User status not determined yet, check it now
            checkUserExists();
        } else if (currentState == AuthState.LOGIN) {
            // User exists, proceed with login
            login();
        } else if (currentState == AuthState.REGISTER) {
            // User doesn't exist, proceed with registration
            register();
        }
    }

    /**
     * Moves to CHECKING, disables and dims the button so a second tap cannot start another
     * request, and calls sendOtp with the number; the reply picks the next step.
     */
    private void checkUserExists() {
        // Show loading state
        setAuthState(AuthState.CHECKING);
        loginBtn.setEnabled(false);
        loginBtn.setAlpha(0.6f);
        progressBar.showDialog();

        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.sendOtp(mobileNumString, "0");
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                // Both reply paths re-enable the button and hide the dialog before choosing a
                // state, so the form is not left locked.
                progressBar.hideDialog();
                loginBtn.setEnabled(true);
                loginBtn.setAlpha(1.0f);

                if (response.isSuccessful() && response.body() != null) {
                    String respStatus = response.body().getStatus();

                    // "allReadyExist" means the number is registered, so the password step
                    // follows. "success" means the number is new, so the registration step
                    // follows. Both comparisons ignore case, and any other status, an unsuccessful
                    // HTTP code or an empty body returns to INITIAL with a toast.
                    if ("allReadyExist".equalsIgnoreCase(respStatus)) {
                        // User exists, show login form
                        setAuthState(AuthState.LOGIN);

                    } else if ("success".equalsIgnoreCase(respStatus)) {
                        // User doesn't exist, show registration form
                        setAuthState(AuthState.REGISTER);

                    } else {
                        Toast.makeText(LoginActivity.this, getString(R.string.error_invalid_details), Toast.LENGTH_SHORT).show();
                        setAuthState(AuthState.INITIAL);
                    }
                } else {
                    Toast.makeText(LoginActivity.this, getString(R.string.toast_network_failure), Toast.LENGTH_SHORT).show();
                    setAuthState(AuthState.INITIAL);
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                // A network error restores the same controls and returns to INITIAL, so tapping
                // again repeats the check.
                progressBar.hideDialog();
                loginBtn.setEnabled(true);
                loginBtn.setAlpha(1.0f);
                Toast.makeText(LoginActivity.this, getString(R.string.toast_network_failure), Toast.LENGTH_SHORT).show();
                setAuthState(AuthState.INITIAL);

            }
        });
    }

    /**
     * Re-checks the number and the password, reporting only the first failing field. Only when all
     * checks pass does it show the dialog and send the credentials.
     */
    private void login() {
        mobileNumString = mobileEdit.getText().toString().trim();
        passwordString = passwordEdit.getText().toString().trim();

        if (mobileNumString.isEmpty()) {
            mobileEdit.setError(getString(R.string.error_enter_phone));
        } else if (mobileNumString.length() != 10) {
            Toast.makeText(this, getString(R.string.error_valid_phone), Toast.LENGTH_SHORT).show();
        } else if (passwordString.isEmpty()) {
            passwordEdit.setError(getString(R.string.error_enter_password));
        } else {
            progressBar.showDialog();
            ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
            Call<DataResponse> call = apiConfig.getLoginDetails(mobileNumString, passwordString);
            call.enqueue(new Callback<DataResponse>() {
                @Override
                public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        // name and mobileNumber are static, so these values stay set for other
                        // classes after this activity finishes.
                        status = response.body().getStatus();
                        name = response.body().getName();
                        mobileNumber = response.body().getMobile();

                        // A missing status falls through to the invalid details message.
                        if ("success".equalsIgnoreCase(status)) {
                            // commit writes synchronously, so CustomerId is stored before
                            // HomePageActivity is started below.
                            SharedPreferences sharedPreferences = getSharedPreferences("CustomerDetails", MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("CustomerId", response.body().getMemberId());
                            editor.commit();

                            // Mark user as Online in database
                            try {
                                // The Online-status request runs in the background; its callbacks
                                // only log, and the navigation below does not wait for it.
                                String memberId = response.body().getMemberId();
                                ApiConfig loginStatusApi = AppConfig.getRetrofit().create(ApiConfig.class);
                                Call<com.belnevel.Models.UpdateStatusResponse> statusCall = loginStatusApi.setLoginStatus(memberId, "Online");
                                statusCall.enqueue(new Callback<com.belnevel.Models.UpdateStatusResponse>() {
                                    @Override
                                    public void onResponse(Call<com.belnevel.Models.UpdateStatusResponse> call, Response<com.belnevel.Models.UpdateStatusResponse> response) {
                                        if (response.isSuccessful()) {
                                            android.util.Log.d("LoginStatus", "\u2705 User marked as Online successfully");
                                            if (response.body() != null) {
                                                android.util.Log.d("LoginStatus", "\ud83d\udcca Response: " + response.body().getMessage());
                                            }
                                        } else {
                                            android.util.Log.e("LoginStatus", "\u274c Failed to mark user as Online - HTTP " + response.code() + ": " + response.message());
                                        }
                                    }

                                    @Override
                                    public void onFailure(Call<com.belnevel.Models.UpdateStatusResponse> call, Throwable t) {
                                        android.util.Log.e("LoginStatus", "\u274c Network error marking user as Online: " + t.getMessage());
                                        // Don't block login if status update fails
                                    }
                                });
                            } catch (Exception e) {
                                android.util.Log.e("LoginStatus", "\u274c Exception marking user as Online: " + e.getMessage());
                                // Don't block login if status update fails
                            }

                            Toast.makeText(LoginActivity.this, getString(R.string.login_success), Toast.LENGTH_SHORT).show();
                            startActivity(new Intent(LoginActivity.this, HomePageActivity.class));
                            // finish removes this screen, so Back from the home page does not
                            // return to the login form.
                            finish();
                        } else if ("suspended".equalsIgnoreCase(status)) {
                            Toast.makeText(LoginActivity.this, getString(R.string.account_suspended), Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(LoginActivity.this, getString(R.string.error_invalid_details), Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Runs after each received reply, so the dialog closes whether or not the
                    // login succeeded.
                    progressBar.hideDialog();
                }

                @Override
                public void onFailure(Call<DataResponse> call, Throwable t) {
                    Toast.makeText(LoginActivity.this, getString(R.string.toast_network_failure), Toast.LENGTH_SHORT).show();
                    progressBar.hideDialog();
                }
            });
        }
    }

    /**
     * Validates in a fixed order and stops at the first failure: name present and at most 10
     * characters, number present and exactly 10 characters, password present and at least 6
     * characters. For a valid name, a 9-digit number and a 3-character password, it stops at the
     * number with a toast.
     */
    private void register() {
        String nameString = "";
        if (nameEdit != null) {
            nameString = nameEdit.getText().toString().trim();
        }
        mobileNumString = mobileEdit.getText().toString().trim();
        passwordString = passwordEdit.getText().toString().trim();

        // Validate fields
        if (nameString.isEmpty()) {
            nameEdit.setError(getString(R.string.error_enter_name));
            return;
        }

        if (nameString.length() > 10) {
            nameEdit.setError("Name must be maximum 10 characters");
            return;
        }

        if (mobileNumString.isEmpty()) {
            mobileEdit.setError(getString(R.string.error_enter_phone));
            return;
        }

        if (mobileNumString.length() != 10) {
            Toast.makeText(this, getString(R.string.error_valid_phone), Toast.LENGTH_SHORT).show();
            return;
        }

        if (passwordString.isEmpty()) {
            passwordEdit.setError(getString(R.string.error_enter_password));
            return;
        }

        if (passwordString.length() < 6) {
            passwordEdit.setError(getString(R.string.error_password_limit));
            // Focus moves to the password field so its error shows where the user will type.
            passwordEdit.requestFocus();
            return;
        }

        // Get referral ID if exists
        SharedPreferences sharedPreferences = getSharedPreferences("CustomerDetails", MODE_PRIVATE);
        // A referral id saved earlier under "referid" in the same preferences; an empty string is
        // sent when none is stored.
        String referid = sharedPreferences.getString("referid", "");

        // Set default passcode
        String passcodeString = "1234";

        // Show loading
        progressBar.showDialog();

        // Register user with name
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        // Arguments go in this order: name, number, password, the fixed passcode, an empty string,
        // then the referral id.
        Call<DataResponse> call = apiConfig.userRegistration(nameString, mobileNumString, passwordString, passcodeString, "", referid);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                progressBar.hideDialog();

                if (response.isSuccessful() && response.body() != null) {
                    String respStatus = response.body().getStatus();

                    // On success, the member status and id are stored with apply, which writes in
                    // the background, and the Online-status call that follows ignores its own
                    // outcome.
                    if ("success".equalsIgnoreCase(respStatus)) {
                        String member_status = response.body().getMemberStatus();
                        String member_id = response.body().getMemberId();

                        SharedPreferences sharedPreferences = getSharedPreferences("CustomerDetails", MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("CustomerStatus", member_status);
                        editor.putString("CustomerId", member_id);
                        editor.apply();

                        // Mark user as Online after successful registration
                        try {
                            ApiConfig loginStatusApi = AppConfig.getRetrofit().create(ApiConfig.class);
                            Call<com.belnevel.Models.UpdateStatusResponse> statusCall = loginStatusApi.setLoginStatus(member_id, "Online");
                            statusCall.enqueue(new Callback<com.belnevel.Models.UpdateStatusResponse>() {
                                @Override
                                public void onResponse(Call<com.belnevel.Models.UpdateStatusResponse> call, Response<com.belnevel.Models.UpdateStatusResponse> response) {
                                    // Silent success after registration
                                }

                                @Override
                                public void onFailure(Call<com.belnevel.Models.UpdateStatusResponse> call, Throwable t) {
                                    // Silent failure after registration
                                }
                            });
                        } catch (Exception e) {
                            // Silent exception after registration
                        }

                        Toast.makeText(LoginActivity.this, "Registration successful!", Toast.LENGTH_LONG).show();
                        startActivity(new Intent(LoginActivity.this, HomePageActivity.class));
                        // finish drops this screen from the back stack, as after a login.
                        finish();
                    } else if ("Failure".equalsIgnoreCase(respStatus)) {
                        // Show backend error message
                        String message = response.body().getMessage();
                        // For a "Failure" status, the backend message is shown when present,
                        // otherwise a fixed duplicate-number message.
                        if (message != null && !message.isEmpty()) {
                            Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(LoginActivity.this, "Mobile number already exists", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(LoginActivity.this, "Registration failed. Please try again.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(LoginActivity.this, "Registration failed. Please try again.", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                progressBar.hideDialog();
                Toast.makeText(LoginActivity.this, "Network error. Please check your connection and try again.", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Records the state first, then returns early if any of the four core views is missing, so the
     * state can change without the layout following. Each case sets the visibility of the name,
     * password and forgot-password views and the button label.
     */
    private void setAuthState(AuthState state) {
        currentState = state;

        if (layoutName == null || layoutPassword == null || loginBtn == null || mobileEdit == null) {
            return;
        }

        switch (state) {
            case INITIAL:
                // Show only mobile number field
                layoutName.setVisibility(View.GONE);
                layoutPassword.setVisibility(View.GONE);
                forgatePassword.setVisibility(View.GONE);

                loginBtn.setText(getString(R.string.btn_continue));
                mobileEdit.requestFocus();
                // Re-enables the button and restores full opacity, undoing the dimming done in
                // checkUserExists.
                loginBtn.setEnabled(true);
                loginBtn.setAlpha(1.0f);
                break;

            case CHECKING:
                // Show loading state
                layoutName.setVisibility(View.GONE);
                layoutPassword.setVisibility(View.GONE);
                forgatePassword.setVisibility(View.GONE);

                // CHECKING only changes the label; checkUserExists disables and dims the button,
                // and its callbacks re-enable it.
                loginBtn.setText(getString(R.string.loading));
                break;

            case LOGIN:
                // Show mobile number + password fields
                layoutName.setVisibility(View.GONE);
                layoutPassword.setVisibility(View.VISIBLE);
                forgatePassword.setVisibility(View.VISIBLE);

                loginBtn.setText(getString(R.string.login));
                // Focus moves to the field the user fills next, as the REGISTER case does with the
                // name.
                passwordEdit.requestFocus();
                break;

            case REGISTER:
                // Show mobile number + name + password fields
                layoutName.setVisibility(View.VISIBLE);
                layoutPassword.setVisibility(View.VISIBLE);
                forgatePassword.setVisibility(View.GONE);

                loginBtn.setText(getString(R.string.btn_sign_up));
                nameEdit.requestFocus();
                break;
        }
    }

    /**
     * Observes admin details tied to this activity's lifecycle, so updates stop after it is
     * destroyed. Only the first record of a non-empty list is used; a null or empty list leaves
     * the contact views and fields unchanged.
     */
    public void mutablelivedata() {
        mainViewModel = new ViewModelProvider(LoginActivity.this).get(DataViewModel.class);
        mainViewModel.fetchadmindetailmodel().observe(LoginActivity.this, new Observer<List<AdminDetaisModel>>() {
            @Override
            public void onChanged(List<AdminDetaisModel> adminDetaisModels) {
                adminDetaisModels1 = adminDetaisModels;

                // Check if data is null and return if it is, preventing further processing
                if (adminDetaisModels == null || adminDetaisModels.size() <= 0) {
                    return;
                }

                mobilenumber = adminDetaisModels1.get(0).getMobile();
                String email = adminDetaisModels1.get(0).getContact_email();
                whatsappno= adminDetaisModels1.get(0).getWhatsappNumber();
                telegramid = adminDetaisModels.get(0).getTelegram_id();

                // The same admin mobile number is written both into the toolbar label and into the
                // contact line below.
                toolbarAdminNumber.setText("Games " + mobilenumber);
                txtAddminEmail.setText("Email: " + email);
                txtAddminMobile.setText(mobilenumber);
                adminWhatsapp.setText(whatsappno);
            }
        });

    }

    /**
     * Runs the update check on every resume, including returns from other screens; any exception
     * from it is ignored so the screen stays usable.
     */
    @Override
    protected void onResume() {
        super.onResume();

        try {
            UpdateChecker uc = new UpdateChecker(this);
            uc.checkAndPrompt();
        } catch (Exception ignored) {
        }
    }

    /**
     * Replaces the default Back behavior with a confirmation dialog that tapping outside or
     * pressing Back cannot dismiss; the superclass method is not called, so Back alone does not
     * close the screen.
     */
    @Override
    public void onBackPressed() {
        // Use modern exit confirmation dialog
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setCancelable(false);
        
        View customView = getLayoutInflater().inflate(R.layout.dialog_exit_modern, null);
        builder.setView(customView);
        
        androidx.appcompat.app.AlertDialog alertDialog = builder.create();

        // Make dialog background transparent for modern look
        if (alertDialog.getWindow() != null) {
            // A transparent window background lets the custom layout's own shape show instead of
            // the default dialog frame.
            alertDialog.getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT));
            // The dialog width is 85% of the screen width, so 1080 px gives 918 px; the height
            // wraps the content.
            alertDialog.getWindow().setLayout(
                (int)(getResources().getDisplayMetrics().widthPixels * 0.85),
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT
            );
        }

        android.widget.TextView btnCancel = customView.findViewById(R.id.btn_cancel);
        android.widget.TextView btnConfirm = customView.findViewById(R.id.btn_confirm);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // finishAffinity closes this activity and those below it in the task that share
                // its affinity, leaving the app.
                finishAffinity();
            }
        });

        alertDialog.show();
    }

    /**
     * Hides the soft keyboard from whichever view currently has focus, and does nothing when no
     * view is focused.
     */
    private void closeKeyboard() {
        View view = this.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

}
