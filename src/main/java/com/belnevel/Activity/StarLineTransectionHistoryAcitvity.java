/*
 * Lets a member pick a date range and lists their starline bids for it, with FLAG_SECURE set on
 * the window while the screen lives. onCreate reads the member id from the "CustomerDetails"
 * preferences, sets the flag, and has init wire the date buttons and toolbar and fill both dates
 * with today as yyyy-MM-dd; mutablelivedata then registers observers. Nothing is fetched until
 * showBidHistoryBtn is clicked: onClick calls getHistoryStarLine, which sends the two button texts
 * as the range and shows the list or the empty-state text by the outcome. The title from init
 * gives way to admin game names once a non-empty admin list arrives, and onDestroy clears the
 * flag.
 */
package com.belnevel.Activity;

import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.belnevel.AdapterClasses.StarLineTransectionHistoryAdapter;
import com.belnevel.Base.BaseActivity;
import com.belnevel.Classes.ProgressBar;
import com.belnevel.Connection.ApiConfig;
import com.belnevel.Connection.AppConfig;
import com.belnevel.Models.AdminDetaisModel;
import com.belnevel.Models.DataResponse;
import com.belnevel.Models.ProfileDetailsModal;
import com.belnevel.Models.StarLineTrasactionHistoryModel;
import com.belnevel.Mvvm.DataViewModel;
import com.belnevel.R;
import com.belnevel.RoomDatabase.ProfileDetailListTable;
import com.belnevel.RoomDatabase.RoomViewModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StarLineTransectionHistoryAcitvity extends BaseActivity implements View.OnClickListener {
    View view;
    Toolbar toolbar;
    TextView toolbarTitle, toolbarTitleCard;
    // Material Buttons for date selection
    MaterialButton dateFrom, dateTo, showBidHistoryBtn;



    // Results Card
    CardView resultsCard;
    TextView emptyStateText;


    RecyclerView recyclerView;
    /**
     * Static, so it holds the view of whichever instance ran init last; init hides it, yet the
     * wallet observer still writes text into it.
     */
    public static TextView wallet_balanceToolbar;

    ProgressBar progressBar;

    List<StarLineTrasactionHistoryModel> list = new ArrayList<>();
    StarLineTransectionHistoryAdapter adapter;
    DataViewModel mainViewModel;
    /**
     * Container of the empty-state message; shown only when a request returns no rows or a
     * non-success status.
     */
    LinearLayout txt;
    LinearLayoutManager llm;
    private com.belnevel.RoomDatabase.RoomViewModel roomViewModel;
    String str_markettype;
    //date picker
    String currentDate;
    /**
     * Both range strings are refreshed from the button text at the start of every request, so they
     * only record the last range sent.
     */
    String dateToString = "";
    String dateFromString = "";
    /**
     * Empty string when no "CustomerId" is stored; it is sent to the server unchanged.
     */
    String memberId;
    /**
     * Reset to today each time a picker opens, so a picker always starts at today instead of the
     * date chosen before.
     */
    int year, month, dayOfMonth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_star_line_transection_history_acitvity);
        SharedPreferences memberIDCustomer = getSharedPreferences("CustomerDetails", MODE_PRIVATE);
        memberId = memberIDCustomer.getString("CustomerId", "");

        // Set before init, FLAG_SECURE keeps the window's content out of screenshots and off
        // non-secure displays until onDestroy clears it.
        enableScreenshotRestriction();
        init();
        mutablelivedata();
    }

    private void init() {
        progressBar = new ProgressBar(StarLineTransectionHistoryAcitvity.this);
        //ViewModel initialization
        roomViewModel = new ViewModelProvider(StarLineTransectionHistoryAcitvity.this).get(RoomViewModel.class);
// init the toolbar
        toolbar = findViewById(R.id.toolbar);
        wallet_balanceToolbar = toolbar.findViewById(R.id.wallet_balanceToolbar);
        str_markettype = getIntent().getStringExtra("MarketType");
//Date
        dateFrom = findViewById(R.id.dateFrom);
        dateTo = findViewById(R.id.dateTo);
        showBidHistoryBtn = findViewById(R.id.showBidHistoryBtn);

        recyclerView = findViewById(R.id.starLineTransectionHistoryRecyclerView);
        txt = findViewById(R.id.txt);

        emptyStateText = findViewById(R.id.emptyStateText);
        resultsCard = findViewById(R.id.resultsCard);
        toolbarTitleCard = findViewById(R.id.toolbarTitleCard);
        // Date pickers
        showBidHistoryBtn.setOnClickListener(this);
        dateFrom.setOnClickListener(this);
        dateTo.setOnClickListener(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // findViewById returns null when the toolbar layout lacks an id, so each hide is guarded
        // and this screen works with toolbars that omit these views.
        View notification_icon = toolbar.findViewById(R.id.notification_icon);
        if (notification_icon != null) notification_icon.setVisibility(View.GONE);
        View notification_badge = toolbar.findViewById(R.id.notification_badge);
        if (notification_badge != null) notification_badge.setVisibility(View.GONE);
        // Hide wallet container on transaction history
        android.widget.RelativeLayout walletContainer = toolbar.findViewById(R.id.wallet);
        if (walletContainer != null) walletContainer.setVisibility(View.GONE);
        if (wallet_balanceToolbar != null) wallet_balanceToolbar.setVisibility(View.GONE);
        String headerTitle;
        // Only "starline_market_one" gets the jackpot title; any other or missing type gets the
        // starline title, shown both in the toolbar and on the card.
        if ("starline_market_one".equalsIgnoreCase(str_markettype)) {
            headerTitle = "PLAY JACKPOT BID HISTORY";
        } else if ("starline_market_two".equalsIgnoreCase(str_markettype)) {
            headerTitle = "STARLINE GAME BID HISTORY";
        } else {
            headerTitle = "STARLINE GAME BID HISTORY";
        }
        ((TextView) toolbar.findViewById(R.id.toolbarTitle)).setText(headerTitle);
        if (toolbarTitleCard != null) toolbarTitleCard.setText(headerTitle);

        // Setup date formatting
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Formatted in the default time zone, so both buttons start at today and an immediate tap
        // on Show asks for a single-day range.
        currentDate = inputFormat.format(new Date());
        dateTo.setText(currentDate);
        dateFrom.setText(currentDate);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    private void getHistoryStarLine() {

        // The button text is the only source of the range, so whatever a picker last wrote, or
        // today from init, is what gets sent.
        dateToString = dateTo.getText().toString().trim();
        dateFromString = dateFrom.getText().toString().trim();

        progressBar.showDialog();
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        // Arguments go in the order member id, market type, from date, to date; the market type is
        // the static field from StarLineMarketActivity, not this screen's intent extra.
        Call<DataResponse> call = apiConfig.getStarLineHistory(memberId, StarLineMarketActivity.str_markettype, dateFromString, dateToString);
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                // Closed before branching; when the HTTP response is not successful nothing else
                // runs, so the card, list and message keep their previous state.
                progressBar.hideDialog();
                if (response.isSuccessful()) {
                    if (response.body().getStatus().equalsIgnoreCase("success")) {
                        list = response.body().getStarLineMarketModels();
                        // A non-empty list replaces the adapter, shows the card and the list, and
                        // hides the empty-state container.
                        if (list.size() != 0) {
                            llm = new LinearLayoutManager(getApplicationContext());
                            recyclerView.setLayoutManager(llm);
                            adapter = new StarLineTransectionHistoryAdapter(list, getApplicationContext());
                            recyclerView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            recyclerView.setVisibility(View.VISIBLE);
                            if (resultsCard != null) resultsCard.setVisibility(View.VISIBLE);
                            if (txt != null) txt.setVisibility(View.GONE);
                        } else {
                            // An empty list still shows the card, but with the no-history message
                            // in place of rows.
                            if (resultsCard != null) resultsCard.setVisibility(View.VISIBLE);
                            if (txt != null) txt.setVisibility(View.VISIBLE);
                            if (emptyStateText != null) emptyStateText.setText(getString(R.string.msg_no_history));
                            if (recyclerView != null) recyclerView.setVisibility(View.GONE);
                        }
                    } else {
                        // A non-success status shows the same empty state as an empty list, plus a
                        // toast.
                        if (resultsCard != null) resultsCard.setVisibility(View.VISIBLE);
                        if (txt != null) txt.setVisibility(View.VISIBLE);
                        if (emptyStateText != null) emptyStateText.setText(getString(R.string.msg_no_history));
                        if (recyclerView != null) recyclerView.setVisibility(View.GONE);
                        Toast.makeText(StarLineTransectionHistoryAcitvity.this, "No Any Transaction", Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                Toast.makeText(StarLineTransectionHistoryAcitvity.this, "Network Connection Failure", Toast.LENGTH_SHORT).show();
                progressBar.hideDialog();
            }
        });
    }

    public void mutablelivedata() {
        mainViewModel = new ViewModelProvider(StarLineTransectionHistoryAcitvity.this).get(DataViewModel.class);
        //Store fetched profile details in room db
        mainViewModel.profileDetails().observe(StarLineTransectionHistoryAcitvity.this, new Observer<List<ProfileDetailsModal>>() {
            @Override
            public void onChanged(List<ProfileDetailsModal> profileDetailsModals) {
                if (profileDetailsModals != null && profileDetailsModals.size() > 0) {
                    ProfileDetailListTable profileDetailListTable = new ProfileDetailListTable(profileDetailsModals);
                    roomViewModel.InsertProfileDetailList(profileDetailListTable);
                }
            }
        });
        mainViewModel.getwalletbalance().observe(StarLineTransectionHistoryAcitvity.this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // Null values are skipped and others get a "₹" prefix; the view was hidden in
                // init, so this text stays out of sight unless something shows it again.
                if (s != null) wallet_balanceToolbar.setText("₹" + s);
            }
        });
        mainViewModel.getAdminDetailsall().observe(StarLineTransectionHistoryAcitvity.this, new Observer<List<AdminDetaisModel>>() {
            @Override
            public void onChanged(List<AdminDetaisModel> adminDetaisModels1) {
                if (adminDetaisModels1 != null
                        && adminDetaisModels1.size() > 0) {
                    String headerTitle = "";
                    // A missing "MarketType" extra, or a type outside the three known ones, leaves
                    // the title empty.
                    if ("starline_market".equalsIgnoreCase(str_markettype)) {
                        // For example, a game name of "Gold" gives "Gold BID HISTORY", and a null
                        // name gives " BID HISTORY"; the same text goes to the toolbar and the
                        // card.
                        headerTitle = (adminDetaisModels1.get(0).getGamename() != null ? adminDetaisModels1.get(0).getGamename() : "") + " BID HISTORY";
                    } else if ("starline_market_one".equalsIgnoreCase(str_markettype)) {
                        headerTitle = (adminDetaisModels1.get(0).getGamename2() != null ? adminDetaisModels1.get(0).getGamename2() : "") + " BID HISTORY";
                    } else if ("starline_market_two".equalsIgnoreCase(str_markettype)) {
                        headerTitle = (adminDetaisModels1.get(0).getGamename3() != null ? adminDetaisModels1.get(0).getGamename3() : "") + " BID HISTORY";
                    }
                    ((TextView) toolbar.findViewById(R.id.toolbarTitle)).setText(headerTitle);
                    if (toolbarTitleCard != null) toolbarTitleCard.setText(headerTitle);
                }

            }
        });


    }

    @Override
    public void onClick(View v) {
        // One listener serves all three buttons and branches on the clicked view's id; ids outside
        // these three do nothing.
        if (v.getId() == R.id.dateFrom) {
            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);// monthOfYear starts counting from 0
            dayOfMonth = c.get(Calendar.DAY_OF_MONTH);// dayOfMonth starts counting from 1
            // The picker opens at today, and the chosen date is written back as formatted text
            // into the button that opened it.
            android.app.DatePickerDialog datePickerDialog = new android.app.DatePickerDialog(this, new android.app.DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    String formattedDate = formatSelectedDate(year, monthOfYear, dayOfMonth);
                    dateFrom.setText(formattedDate);
                }
            }, year, month, dayOfMonth);
            datePickerDialog.show();
        } else if (v.getId() == R.id.dateTo) {
            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);// monthOfYear starts counting from 0
            dayOfMonth = c.get(Calendar.DAY_OF_MONTH);// dayOfMonth starts counting from 1
            android.app.DatePickerDialog datePickerDialog = new android.app.DatePickerDialog(this, new android.app.DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    String formattedDate = formatSelectedDate(year, monthOfYear, dayOfMonth);
                    dateTo.setText(formattedDate);
                }
            }, year, month, dayOfMonth);
            datePickerDialog.show();
        } else if (v.getId() == R.id.showBidHistoryBtn) {
            // The only place a request starts, so the list stays empty until the member taps Show.
            getHistoryStarLine();
        }

    }

    /**
     * Builds yyyy-MM-dd text from the picker's values: a month index of 0 prints as "01" and day 5
     * as "05", since Calendar and SimpleDateFormat handle the zero-based month.
     */
    private String formatSelectedDate(int year, int monthZeroBased, int dayOfMonth) {
        Calendar cal = Calendar.getInstance();
        // Sets only year, month and day; the hour and minute from getInstance remain but the
        // pattern does not print them.
        cal.set(year, monthZeroBased, dayOfMonth);
        SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return out.format(cal.getTime());
    }

    private void enableScreenshotRestriction() {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears FLAG_SECURE after the superclass teardown, pairing the flag set in onCreate.
        disableScreenshotRestriction();
    }

    private void disableScreenshotRestriction() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }
}
