/*
 * Runs one betting screen: the user picks a session (open or close), ticks one or more patti types
 * (SP, DP, TP), enters one digit and a point amount, and Generate turns that into a list of
 * three-digit pannas shown in the bet list. Each panna must appear both in the list the server
 * sent for that type and in SPDPTPChart's list for the digit. LiveData observers set up in
 * mutablelivedata fill the shared state the other methods read: the three panna lists, the betting
 * limits, the betting status and the wallet balance. Submit checks the list against the wallet,
 * the betting status and the market times, then placeBet posts it as one JSON request.
 */
package com.belnevel.BettingFramgnet;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.belnevel.Activity.HomePageActivity;
import com.belnevel.AdapterClasses.SPDPTPBetListAdapter;
import com.belnevel.Classes.ProgressBar;
import com.belnevel.Connection.ApiConfig;
import com.belnevel.Connection.AppConfig;
import com.belnevel.Models.DataResponse;
import com.belnevel.Models.GameNumberModel;
import com.belnevel.Models.SPDPTPBetItem;
import com.belnevel.Mvvm.DataViewModel;
import com.belnevel.Mvvm.FetchDataRepository;
import com.belnevel.R;
import com.belnevel.RoomDatabase.ProfileDetailListTable;
import com.belnevel.RoomDatabase.RoomViewModel;
import com.belnevel.Utility.BettingTimeUtils;
import com.belnevel.Utility.JsonDeserializer;
import com.belnevel.Utility.SPDPTPChart;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SPDPTPFragment extends Fragment implements View.OnClickListener {

    /**
     * The toolbar's wallet text is written by the profile and wallet observers in mutablelivedata.
     */
    public TextView wallet_balanceToolbar, toolbarTitle;
    View view;
    RadioGroup radioGroup;
    RadioButton open, close;
    RecyclerView recyclerBetList;
    TextView date, txtBidsCount, txtTotalPoints, txtSection;
    EditText edtDigit, edtPoints;
    AppCompatButton btnGenerate, submit;
    CheckBox checkBoxSP, checkBoxDP, checkBoxTP;
    ProgressBar progressBar;
    Button successBtn;
    CardView successCard;
    MediaPlayer mediaPlayer;
    RelativeLayout relativeLayoutGroupView, scrollview;
    LinearLayoutManager llm;
    SPDPTPBetListAdapter betListAdapter;

    /**
     * An empty or null time skips that session's time check in submitBets, as with the
     * seven-argument constructor.
     */
    String marketOpenTime = "", marketCloseTime = "";
    /**
     * Holds "OPEN" or "CLOSE". onCreateView sets it, then the radio listener. Each generated bet
     * copies it, and placeBet sends it as both session and BetType.
     */
    String bettype = "";
    private RoomViewModel roomViewModel;
    String gameName = "SP DP TP";
    String memberId;
    /**
     * A limit of 0 is not enforced, because generateAndAddPannas checks the limits only when they
     * are greater than 0. They stay 0 until the admin details observer parses them.
     */
    private int minimumbettingamount = 0, minimumstarlineamount = 0;
    int maximumbettingamount = 0;
    /**
     * Stays empty until the profile observer fills it, so submitBets refuses every submission
     * until the profile reports "Active".
     */
    String bettingstatus = "";
    DataViewModel mainViewModel;
    /**
     * The observers replace these lists, and only with non-null data. An empty list makes
     * generateAndAddPannas request a fresh fetch and stop.
     */
    List<GameNumberModel> singlePanaList = new ArrayList<>();
    List<GameNumberModel> doublePanaList = new ArrayList<>();
    List<GameNumberModel> triplePanaList = new ArrayList<>();

    // The system rebuilds a restored fragment with this one; its activity then puts a new one with
    // the market values in its place.
    public SPDPTPFragment() {
    }

    // Constructor
    public SPDPTPFragment(String marketId, String gameId, String gameChoiceId,
                          String marketName, String marketStatus, String status,
                          String bettingTimeStarLine) {
        // Leaves marketOpenTime and marketCloseTime empty, so submitBets runs no time checks for
        // screens built this way.
        this.marketId = marketId;
        this.gameId = gameId;
        this.gameChoiceId = gameChoiceId;
        this.marketName = marketName;
        this.marketStatus = marketStatus;
        this.status = status;
        this.bettingTimeStarLine = bettingTimeStarLine;
    }

    String marketId, gameId, gameChoiceId, marketName, marketStatus, status, bettingTimeStarLine;

    /**
     * Same as the constructor above, but also sets the market times that submitBets passes to
     * BettingTimeUtils.
     */
    public SPDPTPFragment(String marketId, String gameId, String gameChoiceId,
                          String marketName, String marketStatus, String status,
                          String bettingTimeStarLine, String marketOpenTime, String marketCloseTime) {
        this.marketId = marketId;
        this.gameId = gameId;
        this.gameChoiceId = gameChoiceId;
        this.marketName = marketName;
        this.marketStatus = marketStatus;
        this.status = status;
        this.bettingTimeStarLine = bettingTimeStarLine;
        this.marketOpenTime = marketOpenTime;
        this.marketCloseTime = marketCloseTime;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Every view lookup in init goes through this inflated view, so it must be set before init
        // runs.
        view = inflater.inflate(R.layout.fragment_sp_dp_tp, container, false);

        SharedPreferences prefs = getActivity().getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE);
        // memberId is an empty string when no customer id is stored, and it is sent as MemberId in
        // placeBet.
        memberId = prefs.getString("CustomerId", "");

        // init must come before the starline check below, because that check uses views that init
        // looks up.
        init();

        // For starline markets the session group and its label are hidden. bettype still gets its
        // default below, from whether Open is enabled.
        if (status != null && status.equalsIgnoreCase("starLineMarket")) {
            relativeLayoutGroupView.setVisibility(View.GONE);
            txtSection.setVisibility(View.GONE);
        }

        // The observers are registered before the fetch is started, so the panna lists get the
        // fetched data.
        mutablelivedata();
        // Fetch pannas
        FetchDataRepository.singleDigite();

        Calendar cal = Calendar.getInstance();
        DateFormat format = DateFormat.getDateInstance(DateFormat.FULL);
        // The full-style date is shown on screen, and placeBet sends this same display text as the
        // bet date.
        String calDate = format.format(cal.getTime());
        date.setText(calDate);

        // Set default radio button selection: open, or close once the market's open session is over
        (open.isEnabled() ? open : close).setChecked(true);
        // init disables Open when marketStatus is "Close", so in that case Close is checked and
        // bettype becomes "CLOSE". The radio listener has been set by now, so setChecked has
        // already fired it; this line sets the same value again.
        bettype = open.isEnabled() ? "OPEN" : "CLOSE";
        applyRadioStyles();

        return view;
    }

    /**
     * Looks up every view, wires the adapter, radio buttons, check boxes and click listeners, and
     * sets the starting visual state. It runs once per created view.
     */
    private void init() {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        wallet_balanceToolbar = toolbar.findViewById(R.id.wallet_balanceToolbar);
        toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(gameName != null ? gameName.toUpperCase() : "");
        toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        toolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());

        scrollview = view.findViewById(R.id.scrollview);
        txtSection = view.findViewById(R.id.txtSectionSPDPTP);
        roomViewModel = new ViewModelProvider(this).get(RoomViewModel.class);
        progressBar = new ProgressBar(getActivity());

        date = view.findViewById(R.id.todayDateSPDPTP);
        edtDigit = view.findViewById(R.id.edtSPDPTPDigit);
        edtPoints = view.findViewById(R.id.edtSPDPTPPoints);
        btnGenerate = view.findViewById(R.id.btnGenerateSPDPTP);
        submit = view.findViewById(R.id.submitSPDPTP);
        successBtn = view.findViewById(R.id.successBtnSPDPTP);
        recyclerBetList = view.findViewById(R.id.recyclerSPDPTPBetList);
        txtBidsCount = view.findViewById(R.id.txtBidsCount);
        txtTotalPoints = view.findViewById(R.id.txtTotalPoints);
        successCard = view.findViewById(R.id.successSPDPTPBat);
        successCard.setVisibility(View.GONE);

        radioGroup = view.findViewById(R.id.radioGroupSPDPTP);
        open = view.findViewById(R.id.radioBtnOpenSPDPTP);
        close = view.findViewById(R.id.radioBtnCloseSPDPTP);
        checkBoxSP = view.findViewById(R.id.checkBoxSP);
        checkBoxDP = view.findViewById(R.id.checkBoxDP);
        checkBoxTP = view.findViewById(R.id.checkBoxTP);
        relativeLayoutGroupView = view.findViewById(R.id.relativeLayoutGroupViewSPDPTP);

        // Setup RecyclerView
        llm = new LinearLayoutManager(getContext());
        llm.setAutoMeasureEnabled(true);
        recyclerBetList.setLayoutManager(llm);
        // The adapter calls back with the row position when a bet is deleted. The totals and
        // Submit are then refreshed, so Submit turns off when the last bet is removed.
        betListAdapter = new SPDPTPBetListAdapter(getContext(), position -> {
            betListAdapter.removeBet(position);
            updateSummary();
            updateSubmitButton();
        });
        recyclerBetList.setAdapter(betListAdapter);
        // Stops the list from taking nested scrolling itself.
        recyclerBetList.setNestedScrollingEnabled(false);

        // Setup Radio buttons
        if (marketStatus != null && marketStatus.equalsIgnoreCase("Close")) {
            open.setEnabled(false);
        }

        // Each selection change updates bettype and restyles both buttons.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.radioBtnOpenSPDPTP) {
                bettype = "OPEN";
            } else if (checkedId == R.id.radioBtnCloseSPDPTP) {
                bettype = "CLOSE";
            }
            applyRadioStyles();
        });

        // Setup checkboxes - no default selection
        checkBoxSP.setChecked(false);
        checkBoxDP.setChecked(false);
        checkBoxTP.setChecked(false);
        applyCheckboxStyles();

        checkBoxSP.setOnCheckedChangeListener((buttonView, isChecked) -> applyCheckboxStyles());
        checkBoxDP.setOnCheckedChangeListener((buttonView, isChecked) -> applyCheckboxStyles());
        checkBoxTP.setOnCheckedChangeListener((buttonView, isChecked) -> applyCheckboxStyles());

        // Set click listeners
        btnGenerate.setOnClickListener(this);
        submit.setOnClickListener(this);
        // Submit starts disabled. updateSubmitButton turns it on only while the adapter holds at
        // least one bet.
        submit.setEnabled(false);
        successBtn.setOnClickListener(this);

        updateSummary();
    }

    /**
     * Each button's background and text color follow its own checked state. Any exception is
     * swallowed; for example, getResources throws IllegalStateException when the fragment is not
     * attached.
     */
    private void applyRadioStyles() {
        try {
            boolean isOpenSelected = open.isChecked();
            boolean isCloseSelected = close.isChecked();

            open.setBackgroundResource(isOpenSelected ? R.drawable.modern_radio_button_selected : R.drawable.modern_radio_button_unselected);
            close.setBackgroundResource(isCloseSelected ? R.drawable.modern_radio_button_selected : R.drawable.modern_radio_button_unselected);

            open.setTextColor(isOpenSelected ? getResources().getColor(android.R.color.white) : Color.parseColor("#5F6368"));
            close.setTextColor(isCloseSelected ? getResources().getColor(android.R.color.white) : Color.parseColor("#5F6368"));
        } catch (Exception e) {
        }
    }

    /**
     * Styles each check box on its own: checked ones get the selected drawable, white text and
     * elevation 4, unchecked ones get the unselected drawable, a fixed hex text color and
     * elevation 2. Exceptions are swallowed as in applyRadioStyles.
     */
    private void applyCheckboxStyles() {
        try {
            if (checkBoxSP.isChecked()) {
                checkBoxSP.setBackgroundResource(R.drawable.modern_radio_button_selected);
                checkBoxSP.setTextColor(getResources().getColor(android.R.color.white));
                checkBoxSP.setElevation(4f);
            } else {
                checkBoxSP.setBackgroundResource(R.drawable.patti_button_unselected_pressed);
                checkBoxSP.setTextColor(Color.parseColor("#6B7280"));
                checkBoxSP.setElevation(2f);
            }

            if (checkBoxDP.isChecked()) {
                checkBoxDP.setBackgroundResource(R.drawable.modern_radio_button_selected);
                checkBoxDP.setTextColor(getResources().getColor(android.R.color.white));
                checkBoxDP.setElevation(4f);
            } else {
                checkBoxDP.setBackgroundResource(R.drawable.patti_button_unselected_pressed);
                checkBoxDP.setTextColor(Color.parseColor("#6B7280"));
                checkBoxDP.setElevation(2f);
            }

            if (checkBoxTP.isChecked()) {
                checkBoxTP.setBackgroundResource(R.drawable.modern_radio_button_selected);
                checkBoxTP.setTextColor(getResources().getColor(android.R.color.white));
                checkBoxTP.setElevation(4f);
            } else {
                checkBoxTP.setBackgroundResource(R.drawable.patti_button_unselected_pressed);
                checkBoxTP.setTextColor(Color.parseColor("#6B7280"));
                checkBoxTP.setElevation(2f);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Checks the input in a fixed order: session, at least one patti type, digit, points, then
     * limits. The first failure shows a message and stops. A valid run replaces the whole bet list
     * with the new pannas, so every bet in the list shares one digit, one point value and one
     * session.
     */
    private void generateAndAddPannas() {
        // Validate session type
        if (bettype.isEmpty()) {
            Toast.makeText(getContext(), "Please select session (OPEN/CLOSE)", Toast.LENGTH_SHORT).show();
            return;
        }

        // Validate selections
        if (!checkBoxSP.isChecked() && !checkBoxDP.isChecked() && !checkBoxTP.isChecked()) {
            Toast.makeText(getContext(), "Please select at least one patti type (SP/DP/TP)", Toast.LENGTH_SHORT).show();
            return;
        }

        // Validate digit
        String digitInput = edtDigit.getText().toString().trim();
        if (digitInput.isEmpty()) {
            edtDigit.setError("Please enter a digit");
            return;
        }

        // Input is trimmed first, so " 5 " passes. "12" fails here, and "a" fails the isDigit
        // check below.
        if (digitInput.length() != 1) {
            edtDigit.setError("Enter exactly 1 digit (0-9)");
            return;
        }

        if (!Character.isDigit(digitInput.charAt(0))) {
            edtDigit.setError("Only digits 0-9 allowed");
            return;
        }

        char digit = digitInput.charAt(0);

        // Validate points
        String pointsInput = edtPoints.getText().toString().trim();
        if (pointsInput.isEmpty()) {
            edtPoints.setError("Please enter points");
            return;
        }

        int points;
        try {
            // A value outside the int range, such as "99999999999", throws NumberFormatException
            // and is reported as invalid.
            points = Integer.parseInt(pointsInput);
        } catch (NumberFormatException e) {
            edtPoints.setError("Invalid points value");
            return;
        }

        if (points <= 0) {
            edtPoints.setError("Points must be greater than 0");
            return;
        }

        // Check minimum betting amount
        int minimumAmount = (status != null && status.equalsIgnoreCase("market") ? minimumbettingamount : minimumstarlineamount);
        if (minimumAmount > 0 && points < minimumAmount) {
            edtPoints.setError("Minimum betting amount is " + minimumAmount);
            return;
        }

        // Check maximum betting amount
        if (maximumbettingamount > 0 && points > maximumbettingamount) {
            edtPoints.setError("Maximum betting amount is " + maximumbettingamount);
            return;
        }

        edtDigit.setError(null);
        edtPoints.setError(null);

        // Clear previous bets
        betListAdapter.clearBets();
        updateSummary();
        updateSubmitButton();

        // Check if backend pannas are loaded
        if (checkBoxSP.isChecked() && (singlePanaList == null || singlePanaList.isEmpty())) {
            Toast.makeText(getContext(), "Loading SP pannas from server. Please wait...", Toast.LENGTH_SHORT).show();
            FetchDataRepository.singleDigite();
            return;
        }
        if (checkBoxDP.isChecked() && (doublePanaList == null || doublePanaList.isEmpty())) {
            Toast.makeText(getContext(), "Loading DP pannas from server. Please wait...", Toast.LENGTH_SHORT).show();
            FetchDataRepository.singleDigite();
            return;
        }
        if (checkBoxTP.isChecked() && (triplePanaList == null || triplePanaList.isEmpty())) {
            Toast.makeText(getContext(), "Loading TP pannas from server. Please wait...", Toast.LENGTH_SHORT).show();
            FetchDataRepository.singleDigite();
            return;
        }

        // Get current bid state variables
        String currentDigit = String.valueOf(digit);
        int addedCount = 0;
        int duplicateCount = 0;

        // Generate pannas based on selected patti types
        List<String> spPannas = checkBoxSP.isChecked() ? filterSPPannasForDigit(currentDigit, singlePanaList) : Collections.emptyList();
        List<String> dpPannas = checkBoxDP.isChecked() ? filterDPPannasForDigit(currentDigit, doublePanaList) : Collections.emptyList();
        List<String> tpPannas = checkBoxTP.isChecked() ? filterTPPannasForDigit(currentDigit, triplePanaList) : Collections.emptyList();

        // Combine all pannas with their types
        List<PannaWithType> combinedList = new ArrayList<>();

        if (checkBoxSP.isChecked() && spPannas != null && !spPannas.isEmpty()) {
            for (String panna : spPannas) {
                if (panna != null && panna.length() == 3) {
                    combinedList.add(new PannaWithType(panna, "SP"));
                }
            }
        }

        if (checkBoxDP.isChecked() && dpPannas != null && !dpPannas.isEmpty()) {
            for (String panna : dpPannas) {
                if (panna != null && panna.length() == 3) {
                    combinedList.add(new PannaWithType(panna, "DP"));
                }
            }
        }

        if (checkBoxTP.isChecked() && tpPannas != null && !tpPannas.isEmpty()) {
            for (String panna : tpPannas) {
                if (panna != null && panna.length() == 3) {
                    combinedList.add(new PannaWithType(panna, "TP"));
                }
            }
        }

        // Sort the combined list
        Collections.sort(combinedList, (a, b) -> a.panna.compareTo(b.panna));

        if (combinedList.isEmpty()) {
            Toast.makeText(getContext(), "No pannas found for digit " + currentDigit, Toast.LENGTH_SHORT).show();
        } else {
            for (PannaWithType item : combinedList) {
                SPDPTPBetItem bet = new SPDPTPBetItem(item.panna, String.valueOf(points), bettype, item.pattiType);
                // The list was just cleared, so a duplicate here comes from the same panna
                // appearing more than once in the combined list, as judged by the adapter's
                // containsBet.
                if (!betListAdapter.containsBet(bet)) {
                    betListAdapter.addBet(bet);
                    addedCount++;
                } else {
                    duplicateCount++;
                }
            }
        }

        if (addedCount > 0) {
            Toast.makeText(getContext(), "Added " + addedCount + " pannas to bet list", Toast.LENGTH_SHORT).show();
        } else if (spPannas.isEmpty() && dpPannas.isEmpty() && tpPannas.isEmpty()) {
            Toast.makeText(getContext(), "No pannas found for digit " + currentDigit, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), "All pannas already exist in bet list", Toast.LENGTH_SHORT).show();
        }

        if (duplicateCount > 0) {
            Toast.makeText(getContext(), duplicateCount + " duplicates skipped", Toast.LENGTH_SHORT).show();
        }

        updateSummary();
        updateSubmitButton();
    }

    // Helper class to store panna with its type
    private static class PannaWithType {
        String panna;
        String pattiType;

        PannaWithType(String panna, String pattiType) {
            this.panna = panna;
            this.pattiType = pattiType;
        }
    }

    // Filter methods - only use backend data that also appears in the chart
    private List<String> filterSPPannasForDigit(String digit, List<GameNumberModel> backendPannasList) {
        List<String> resultPannas = new ArrayList<>();

        if (digit == null || digit.length() != 1 || !Character.isDigit(digit.charAt(0))) {
            return resultPannas;
        }

        if (backendPannasList == null) {
            return resultPannas;
        }

        // Get SP pannas for this digit from chart
        List<String> chartSpPannas = SPDPTPChart.getSpPannasForDigit(digit);

        if (chartSpPannas == null || chartSpPannas.isEmpty()) {
            return resultPannas;
        }

        // A hash set makes each membership check constant time instead of a scan of the chart
        // list.
        Set<String> chartSet = new HashSet<>(chartSpPannas);

        for (GameNumberModel model : backendPannasList) {
            if (model == null || model.getNumber() == null) continue;
            String panna = model.getNumber().trim();
            if (panna.length() == 3 && chartSet.contains(panna)) {
                resultPannas.add(panna);
            }
        }

        Collections.sort(resultPannas);
        return resultPannas;
    }

    /**
     * Works like filterSPPannasForDigit, but against the chart's DP list for the digit.
     */
    private List<String> filterDPPannasForDigit(String digit, List<GameNumberModel> backendPannasList) {
        List<String> resultPannas = new ArrayList<>();

        if (digit == null || digit.length() != 1 || !Character.isDigit(digit.charAt(0))) {
            return resultPannas;
        }

        if (backendPannasList == null) {
            return resultPannas;
        }

        // Get DP pannas for this digit from chart
        List<String> chartDpPannas = SPDPTPChart.getDpPannasForDigit(digit);

        if (chartDpPannas == null || chartDpPannas.isEmpty()) {
            return resultPannas;
        }

        Set<String> chartSet = new HashSet<>(chartDpPannas);

        for (GameNumberModel model : backendPannasList) {
            if (model == null || model.getNumber() == null) continue;
            String panna = model.getNumber().trim();
            if (panna.length() == 3 && chartSet.contains(panna)) {
                resultPannas.add(panna);
            }
        }

        Collections.sort(resultPannas);
        return resultPannas;
    }

    /**
     * Works like filterSPPannasForDigit, but against the chart's TP list for the digit.
     */
    private List<String> filterTPPannasForDigit(String digit, List<GameNumberModel> backendPannasList) {
        List<String> resultPannas = new ArrayList<>();

        if (digit == null || digit.length() != 1 || !Character.isDigit(digit.charAt(0))) {
            return resultPannas;
        }

        if (backendPannasList == null) {
            return resultPannas;
        }

        // Get TP pannas for this digit from chart
        List<String> chartTpPannas = SPDPTPChart.getTpPannasForDigit(digit);

        if (chartTpPannas == null || chartTpPannas.isEmpty()) {
            return resultPannas;
        }

        Set<String> chartSet = new HashSet<>(chartTpPannas);

        for (GameNumberModel model : backendPannasList) {
            if (model == null || model.getNumber() == null) continue;
            String panna = model.getNumber().trim();
            if (panna.length() == 3 && chartSet.contains(panna)) {
                resultPannas.add(panna);
            }
        }

        Collections.sort(resultPannas);
        return resultPannas;
    }

    /**
     * Shows the adapter's bid count and point total. The null checks allow a call before the text
     * views are looked up.
     */
    private void updateSummary() {
        int bids = betListAdapter.getTotalBids();
        int points = betListAdapter.getTotalPoints();

        if (txtBidsCount != null) {
            txtBidsCount.setText(String.valueOf(bids));
        }

        if (txtTotalPoints != null) {
            txtTotalPoints.setText("\u20b9" + points);
        }
    }

    /**
     * Enables Submit exactly when the adapter holds at least one bet.
     */
    private void updateSubmitButton() {
        boolean hasBets = betListAdapter.getTotalBids() > 0;
        if (submit != null) {
            submit.setEnabled(hasBets);
        }
    }

    /**
     * onClick has already disabled Submit before calling this, so each early return here turns it
     * back on (except the empty-list case, where the button stays off). Checks run in this order:
     * wallet covers the total, betting status is "Active", then market times; only then does
     * placeBet run.
     */
    private void submitBets() {
        if (betListAdapter.getTotalBids() == 0) {
            Toast.makeText(getContext(), "No bets to submit", Toast.LENGTH_SHORT).show();
            return;
        }

        // The wallet value is the shared text set by the profile observer, parsed here as a whole
        // number.
        int walletAmount = Integer.parseInt(HomePageActivity.wallet_amt);
        if (betListAdapter.getTotalPoints() > walletAmount) {
            Toast.makeText(getContext(), "Insufficient wallet balance", Toast.LENGTH_SHORT).show();
            if (submit != null) submit.setEnabled(true);
            return;
        }

        if (!bettingstatus.equalsIgnoreCase("Active")) {
            Toast.makeText(getActivity(), "Your betting has been deactivated. Please contact admin to reactivate", Toast.LENGTH_LONG).show();
            if (submit != null) submit.setEnabled(true);
            return;
        }

        // Time check for open/close betting
        boolean bettingBlocked = false;
        String blockedMessage = "";

        // Stops at the first bet whose session is blocked. Since generation replaces the whole
        // list, every bet shares the session chosen at generation time. That can differ from
        // bettype if the radio selection changed afterwards.
        List<SPDPTPBetItem> finalList = betListAdapter.getBetList();
        for (SPDPTPBetItem bet : finalList) {
            String betType = bet.getType();
            if (betType == null) continue;

            if (betType.equalsIgnoreCase("OPEN")) {
                if (marketOpenTime != null && !marketOpenTime.isEmpty()) {
                    if (BettingTimeUtils.isOpenBettingBlocked(marketOpenTime)) {
                        bettingBlocked = true;
                        blockedMessage = "Open betting closed. Market opens at " + marketOpenTime;
                        break;
                    }
                }
            } else if (betType.equalsIgnoreCase("CLOSE")) {
                if (marketCloseTime != null && !marketCloseTime.isEmpty()) {
                    if (BettingTimeUtils.isCloseBettingBlocked(marketCloseTime)) {
                        bettingBlocked = true;
                        blockedMessage = "Close betting closed. Market closes at " + marketCloseTime;
                        break;
                    }
                }
            }
        }

        if (bettingBlocked) {
            Toast.makeText(getActivity(), blockedMessage, Toast.LENGTH_LONG).show();
            if (submit != null) submit.setEnabled(true);
            return;
        }

        placeBet();
    }

    /**
     * Builds one array entry per bet, holding the panna, its points, its session and its patti
     * type. The entries go under "openGame", next to the member, market, game details and totals.
     * The progress dialog is shown before the request and hidden in each response or failure path.
     * Submit is re-enabled on every path except success, where the screen switches to the success
     * card.
     */
    public void placeBet() {
        try {
            List<SPDPTPBetItem> finalList = betListAdapter.getBetList();
            JsonArray jsonArray = new JsonArray();
            for (SPDPTPBetItem item : finalList) {
                JsonObject innerObject = new JsonObject();
                innerObject.addProperty("number", item.getPanna());
                innerObject.addProperty("amount", item.getPoints());
                innerObject.addProperty("type", item.getType());
                innerObject.addProperty("patti_type", item.getPattiType());
                jsonArray.add(innerObject);
            }

            JsonObject mainobj = new JsonObject();
            mainobj.add("openGame", jsonArray);
            mainobj.addProperty("MemberId", memberId);
            mainobj.addProperty("MarketId", marketId);
            // GameId is always sent as "1", whatever value the constructor received. GamechoiceId
            // falls back to "10" only when no choice id was given.
            mainobj.addProperty("GameId", "1");
            mainobj.addProperty("GamechoiceId", gameChoiceId != null ? gameChoiceId : "10");
            mainobj.addProperty("status", "Active");
            mainobj.addProperty("MarketName", marketName);
            mainobj.addProperty("GameName", gameName);
            mainobj.addProperty("game_type", "SP_DP_TP");
            // This is the localized display date from onCreateView, not a fixed machine format.
            mainobj.addProperty("date", date.getText().toString());
            mainobj.addProperty("session", bettype);
            mainobj.addProperty("total_bids", betListAdapter.getTotalBids());
            mainobj.addProperty("total_points", betListAdapter.getTotalPoints());
            mainobj.addProperty("totalAmountGame", String.valueOf(betListAdapter.getTotalPoints()));
            mainobj.addProperty("BetType", bettype);

            String jsonstring = JsonDeserializer.serializeJson(mainobj);

            progressBar.showDialog();

            ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
            Call<DataResponse> call = apiConfig.setOpenGameDetails(jsonstring);
            call.enqueue(new Callback<DataResponse>() {
                @Override
                public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                    if (response.isSuccessful()) {
                        progressBar.hideDialog();
                        String status = response.body() != null ? response.body().getStatus() : null;
                        if ("success".equalsIgnoreCase(status)) {
                            Toast.makeText(getContext(), "Bet Confirmed Successfully", Toast.LENGTH_SHORT).show();
                            // Runs the observer setup again on the same view model so the profile,
                            // and with it the wallet balance, is read again after the bet.
                            mutablelivedata();
                            successCard.setVisibility(View.VISIBLE);
                            scrollview.setVisibility(View.GONE);
                            mediaPlayer = MediaPlayer.create(getActivity(), R.raw.succes_sound);
                            mediaPlayer.start();
                            resetFields();
                            // Replaces the listener set in init, so after a successful bet this
                            // button also stops and releases the sound player before closing the
                            // activity.
                            successBtn.setOnClickListener(v -> {
                                successCard.setVisibility(View.GONE);
                                getActivity().finish();
                                mediaPlayer.stop();
                                mediaPlayer.release();
                            });
                        } else if ("closed".equalsIgnoreCase(status)) {
                            Toast.makeText(getContext(), "Market Betting closed", Toast.LENGTH_SHORT).show();
                            if (submit != null) submit.setEnabled(true);
                        } else {
                            Toast.makeText(getContext(), response.body() != null ? response.body().getMessage() : "Bet not placed", Toast.LENGTH_SHORT).show();
                            if (submit != null) submit.setEnabled(true);
                        }
                    } else {
                        progressBar.hideDialog();
                        if (submit != null) submit.setEnabled(true);
                    }
                }

                @Override
                public void onFailure(Call<DataResponse> call, Throwable t) {
                    Toast.makeText(getContext(), "Network Connection Failure", Toast.LENGTH_SHORT).show();
                    progressBar.hideDialog();
                    if (submit != null) submit.setEnabled(true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            if (submit != null) submit.setEnabled(true);
        }
    }

    /**
     * Clears the bets, inputs and check boxes and refreshes the totals and Submit. The session
     * choice is left as it was.
     */
    private void resetFields() {
        betListAdapter.clearBets();
        edtDigit.setText("");
        edtPoints.setText("");
        checkBoxSP.setChecked(false);
        checkBoxDP.setChecked(false);
        checkBoxTP.setChecked(false);
        applyCheckboxStyles();
        updateSummary();
        updateSubmitButton();
    }

    /**
     * ViewModelProvider returns the same DataViewModel for this fragment each time, and each call
     * adds new observers to its LiveData. The profile and panna observers follow the view's
     * lifecycle, while the admin and wallet observers follow the activity's lifecycle.
     */
    public void mutablelivedata() {
        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);

        // Profile details
        mainViewModel.profileDetails().observe(getViewLifecycleOwner(), profileDetailsModals -> {
            if (profileDetailsModals != null && profileDetailsModals.size() > 0) {
                ProfileDetailListTable profileDetailListTable = new ProfileDetailListTable(profileDetailsModals);
                roomViewModel.InsertProfileDetailList(profileDetailListTable);
                HomePageActivity.wallet_amt = profileDetailListTable.getProfileDetailsModals().get(0).getMember_wallet_balance();
                bettingstatus = profileDetailListTable.getProfileDetailsModals().get(0).getMember_bettingstatus();
                wallet_balanceToolbar.setText(HomePageActivity.wallet_amt);
                FetchDataRepository.walletbalance.setValue(HomePageActivity.wallet_amt);
            }
        });

        // Admin details
        mainViewModel.fetchadmindetailmodel().observe(getActivity(), adminDetaisModels -> {
            if (adminDetaisModels != null && adminDetaisModels.size() > 0) {
                try {
                    minimumbettingamount = Integer.parseInt(adminDetaisModels.get(0).getMin_betting_rate());
                    minimumstarlineamount = Integer.parseInt(adminDetaisModels.get(0).getMin_starlinebetting_one());
                    maximumbettingamount = Integer.parseInt(adminDetaisModels.get(0).getMaximum_bid_amount());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Wallet balance
        mainViewModel.getwalletbalance().observe(getActivity(), data -> {
            if (data != null) {
                // The balance is shown with a currency sign here, unlike the plain text the
                // profile observer writes.
                wallet_balanceToolbar.setText("\u20b9" + data);
            }
        });

        // Single panna
        mainViewModel.getsinglepana().observe(getViewLifecycleOwner(), new Observer<List<GameNumberModel>>() {
            @Override
            public void onChanged(List<GameNumberModel> singpanadata) {
                if (singpanadata != null) {
                    singlePanaList = singpanadata;
                }
            }
        });

        // Double panna
        mainViewModel.getdoublepanamodel().observe(getViewLifecycleOwner(), new Observer<List<GameNumberModel>>() {
            @Override
            public void onChanged(List<GameNumberModel> doublepanadata) {
                if (doublepanadata != null) {
                    doublePanaList = doublepanadata;
                }
            }
        });

        // Triple panna
        mainViewModel.gettriplepanamodel().observe(getViewLifecycleOwner(), new Observer<List<GameNumberModel>>() {
            @Override
            public void onChanged(List<GameNumberModel> triple) {
                if (triple != null) {
                    triplePanaList = triple;
                }
            }
        });
    }

    /**
     * Dispatches the three buttons wired in init by view id.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnGenerateSPDPTP) {
            generateAndAddPannas();

        } else if (v.getId() == R.id.submitSPDPTP) {
            // Submit disables itself before any check, so a second tap cannot start a second
            // submission while this one is in progress.
            if (v.isEnabled()) {
                v.setEnabled(false);
                submitBets();
            }

        } else if (v.getId() == R.id.successBtnSPDPTP) {
            successCard.setVisibility(View.GONE);
            getActivity().finish();
        }
    }
}
