/*
 * Builds a list of double panna bets from a set of entered digits and a point value, shows them in
 * a DPMotorBetListAdapter, and sends them all in one request. onCreateView reads the member id,
 * then calls init to wire the views, the session radio buttons and the list, then calls
 * mutablelivedata to start observing the profile, the admin limits and the balance. Generate adds
 * bets. Submit runs submitBets, which checks wallet, betting status and session times before
 * placeBet; a success empties the list and shows the success card. The limits and status those
 * checks use come only from the observers, so they keep their defaults until data arrives.
 */
package com.belnevel.BettingFramgnet;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.belnevel.Activity.HomePageActivity;
import com.belnevel.AdapterClasses.DPMotorBetListAdapter;
import com.belnevel.Classes.ProgressBar;
import com.belnevel.Models.DPMotorBetItem;
import com.belnevel.Mvvm.DataViewModel;
import com.belnevel.R;
import com.belnevel.RoomDatabase.ProfileDetailListTable;
import com.belnevel.RoomDatabase.RoomViewModel;
import com.belnevel.Utility.BettingTimeUtils;
import com.belnevel.Utility.SPDPTPChart;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;


/**
 * DP Motor: the entered digits and points give every double panna of the chart whose digits are
 * all among them; the bet list is submitted in one request like SP DP TP.
 */
public class DPMotorFragment extends Fragment implements View.OnClickListener {

    /**
     * Given by the market screen. marketStatus decides whether the open session can be chosen, and
     * the two times gate each session at submit.
     */
    String marketId, marketName, marketStatus, marketOpenTime, marketCloseTime;

    View view;
    TextView wallet_balanceToolbar, toolbarTitle, date, txtBidsCount, txtTotalPoints;
    EditText edtDigits, edtPoints;
    Button btnGenerate, submit, successBtn;
    RadioGroup radioGroup;
    RadioButton open, close;
    RecyclerView recyclerBetList;
    CardView successCard;
    View scrollview;
    ProgressBar progressBar;
    MediaPlayer mediaPlayer;
    DPMotorBetListAdapter betListAdapter;
    DataViewModel mainViewModel;
    private RoomViewModel roomViewModel;
    /**
     * Read from the CustomerDetails preferences. It is empty when no customer id is stored, and is
     * sent as MemberId unchanged.
     */
    String memberId;
    String gameName = "DP Motor";
    /**
     * Session given to newly generated bets and sent as the request's session; it stays OPEN until
     * the radio group sets it.
     */
    String bettype = "OPEN";
    /**
     * Empty until the profile arrives, so submitBets refuses every submit before that.
     */
    String bettingstatus = "";
    /**
     * Zero means no limit, because generatePannas checks each bound only when it is above zero.
     */
    int minimumbettingamount = 0, maximumbettingamount = 0;

    /** Used when the system restores the screen; ReplaceActivity then puts a new one in its place. */
    public DPMotorFragment() {
    }

    public DPMotorFragment(String marketId, String marketName, String marketStatus, String marketOpenTime, String marketCloseTime) {
        this.marketId = marketId;
        this.marketName = marketName;
        this.marketStatus = marketStatus;
        this.marketOpenTime = marketOpenTime;
        this.marketCloseTime = marketCloseTime;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_dp_motor, container, false);

        SharedPreferences prefs = getActivity().getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE);
        memberId = prefs.getString("CustomerId", "");

        init();
        mutablelivedata();
        return view;
    }

    private void init() {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        wallet_balanceToolbar = toolbar.findViewById(R.id.wallet_balanceToolbar);
        toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(gameName.toUpperCase());
        toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        toolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());

        roomViewModel = new ViewModelProvider(this).get(RoomViewModel.class);
        progressBar = new ProgressBar(getActivity());
        scrollview = view.findViewById(R.id.scrollview);
        date = view.findViewById(R.id.todayDateDPMotor);
        // Formatted in the device locale's full style; the same text is sent as the request's
        // date.
        date.setText(DateFormat.getDateInstance(DateFormat.FULL).format(Calendar.getInstance().getTime()));
        edtDigits = view.findViewById(R.id.edtDPMotorDigits);
        edtPoints = view.findViewById(R.id.edtDPMotorPoints);
        btnGenerate = view.findViewById(R.id.btnGenerateDPPannas);
        submit = view.findViewById(R.id.submitDPMotor);
        successBtn = view.findViewById(R.id.successBtnDPMotor);
        successCard = view.findViewById(R.id.successDPMotorBat);
        successCard.setVisibility(View.GONE);
        txtBidsCount = view.findViewById(R.id.txtBidsCount);
        txtTotalPoints = view.findViewById(R.id.txtTotalPoints);

        recyclerBetList = view.findViewById(R.id.recyclerDPMotorBetList);
        recyclerBetList.setLayoutManager(new LinearLayoutManager(getContext()));
        // The delete callback removes the bet at the reported position, then refreshes the totals
        // and the submit state.
        betListAdapter = new DPMotorBetListAdapter(getContext(), position -> {
            betListAdapter.removeBet(position);
            updateSummary();
        });
        recyclerBetList.setAdapter(betListAdapter);
        recyclerBetList.setNestedScrollingEnabled(false);

        radioGroup = view.findViewById(R.id.radioGroupDPMotor);
        open = view.findViewById(R.id.radioBtnOpenDPMotor);
        close = view.findViewById(R.id.radioBtnCloseDPMotor);
        // With a Close market status the open button is disabled, so the close session is picked
        // below.
        if (marketStatus != null && marketStatus.equalsIgnoreCase("Close")) {
            open.setEnabled(false);
        }
        // Registered before the initial check, so checking a button also updates bettype and the
        // styles.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            bettype = checkedId == R.id.radioBtnCloseDPMotor ? "CLOSE" : "OPEN";
            applyRadioStyles();
        });
        (open.isEnabled() ? open : close).setChecked(true);
        // Also called directly, because checking a button that the layout already checked reports
        // no change, and the listener would then not style it.
        applyRadioStyles();

        btnGenerate.setOnClickListener(this);
        submit.setOnClickListener(this);
        successBtn.setOnClickListener(this);
        // Leaves submit disabled at first, since the list starts empty.
        updateSummary();
    }

    private void applyRadioStyles() {
        open.setBackgroundResource(open.isChecked() ? R.drawable.modern_radio_button_selected : R.drawable.modern_radio_button_unselected);
        close.setBackgroundResource(close.isChecked() ? R.drawable.modern_radio_button_selected : R.drawable.modern_radio_button_unselected);
    }

    /** Adds the double pannas of the entered digits; a panna already listed for the session is skipped. */
    private void generatePannas() {
        String digits = edtDigits.getText().toString().trim();
        // Only ASCII digits pass. Repeated digits are allowed and count once, so "112" behaves
        // like "12".
        if (digits.isEmpty() || !digits.matches("[0-9]+")) {
            edtDigits.setError("Enter digits (0-9)");
            return;
        }
        int points;
        try {
            // Blank or non-numeric points throw here and are shown as a field error instead.
            points = Integer.parseInt(edtPoints.getText().toString().trim());
        } catch (NumberFormatException e) {
            edtPoints.setError("Please enter points");
            return;
        }
        if (points <= 0) {
            edtPoints.setError("Points must be greater than 0");
            return;
        }
        if (minimumbettingamount > 0 && points < minimumbettingamount) {
            edtPoints.setError("Minimum betting amount is " + minimumbettingamount);
            return;
        }
        if (maximumbettingamount > 0 && points > maximumbettingamount) {
            edtPoints.setError("Maximum betting amount is " + maximumbettingamount);
            return;
        }

        // The characters are kept as entered, so a panna qualifies only if each of its three
        // characters is among them.
        Set<Character> entered = new HashSet<>();
        for (char c : digits.toCharArray()) entered.add(c);

        int added = 0, duplicates = 0;
        // Walks the chart for every digit from 0 to 9. With digits "12", a panna 112 is kept if
        // the chart lists it, while 113 is skipped because 3 was not entered.
        for (int d = 0; d <= 9; d++) {
            for (String panna : SPDPTPChart.getDpPannasForDigit(String.valueOf(d))) {
                if (!entered.contains(panna.charAt(0)) || !entered.contains(panna.charAt(1)) || !entered.contains(panna.charAt(2))) {
                    continue;
                }
                // Each bet carries the session chosen at this moment, so bets generated before and
                // after a session switch keep different sessions.
                DPMotorBetItem bet = new DPMotorBetItem(panna, String.valueOf(points), bettype);
                if (betListAdapter.containsBet(bet)) {
                    duplicates++;
                } else {
                    betListAdapter.addBet(bet);
                    added++;
                }
            }
        }

        // Some bets added shows the count. Nothing added and no duplicates means no chart panna
        // matched. Skipped duplicates are reported as well, so 3 added and 2 duplicates shows both
        // messages.
        if (added > 0) {
            Toast.makeText(getContext(), "Added " + added + " pannas to bet list", Toast.LENGTH_SHORT).show();
        } else if (duplicates == 0) {
            Toast.makeText(getContext(), "No pannas found for digits " + digits, Toast.LENGTH_SHORT).show();
        }
        if (duplicates > 0) {
            Toast.makeText(getContext(), duplicates + " duplicates skipped", Toast.LENGTH_SHORT).show();
        }
        updateSummary();
    }

    private void updateSummary() {
        txtBidsCount.setText(String.valueOf(betListAdapter.getTotalBids()));
        txtTotalPoints.setText("\u20b9" + betListAdapter.getTotalPoints());
        // Submit is enabled only while the list holds a bet; this method runs after every change
        // to the list.
        submit.setEnabled(betListAdapter.getTotalBids() > 0);
    }

    /** The checks of SP DP TP: wallet, betting status, then each bet's session time. */
    private void submitBets() {
        if (betListAdapter.getTotalBids() == 0) {
            Toast.makeText(getContext(), "No bets to submit", Toast.LENGTH_SHORT).show();
            return;
        }
        // The wallet amount is the shared HomePageActivity.wallet_amt string, set by the profile
        // observer and parsed as a whole number.
        if (betListAdapter.getTotalPoints() > Integer.parseInt(HomePageActivity.wallet_amt)) {
            Toast.makeText(getContext(), "Insufficient wallet balance", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!bettingstatus.equalsIgnoreCase("Active")) {
            Toast.makeText(getActivity(), "Your betting has been deactivated. Please contact admin to reactivate", Toast.LENGTH_LONG).show();
            return;
        }
        // Each bet is checked against its own session's cut-off, so a list that mixes sessions
        // fails if either one is closed. The first blocked bet stops the whole submit.
        for (DPMotorBetItem bet : betListAdapter.getBetList()) {
            if (bet.getType().equalsIgnoreCase("OPEN") && BettingTimeUtils.isOpenBettingBlocked(marketOpenTime)) {
                Toast.makeText(getActivity(), "Open betting closed. Market opens at " + marketOpenTime, Toast.LENGTH_LONG).show();
                return;
            }
            if (bet.getType().equalsIgnoreCase("CLOSE") && BettingTimeUtils.isCloseBettingBlocked(marketCloseTime)) {
                Toast.makeText(getActivity(), "Close betting closed. Market closes at " + marketCloseTime, Toast.LENGTH_LONG).show();
                return;
            }
        }
        placeBet();
    }

    /** Sends the bet list in the shape SPDPTPFragment.placeBet uses. */
    public void placeBet() {
        JsonArray jsonArray = new JsonArray();
        for (DPMotorBetItem item : betListAdapter.getBetList()) {
            JsonObject innerObject = new JsonObject();
            innerObject.addProperty("number", item.getPanna());
            innerObject.addProperty("amount", item.getPoints());
            innerObject.addProperty("type", item.getType());
            // patti_type is fixed at DP for every bet of this game.
            innerObject.addProperty("patti_type", "DP");
            jsonArray.add(innerObject);
        }

        JsonObject mainobj = new JsonObject();
        mainobj.add("openGame", jsonArray);
        mainobj.addProperty("MemberId", memberId);
        mainobj.addProperty("MarketId", marketId);
        // GameId and GamechoiceId are fixed strings for this game. total_bids and total_points are
        // sent as numbers, while totalAmountGame repeats the total as a string.
        mainobj.addProperty("GameId", "1");
        mainobj.addProperty("GamechoiceId", "10");
        mainobj.addProperty("status", "Active");
        mainobj.addProperty("MarketName", marketName);
        mainobj.addProperty("GameName", gameName);
        mainobj.addProperty("game_type", "DP_MOTOR");
        mainobj.addProperty("date", date.getText().toString());
        // session and BetType take the radio choice at submit time, which can differ from the type
        // stored on some bets.
        mainobj.addProperty("session", bettype);
        mainobj.addProperty("total_bids", betListAdapter.getTotalBids());
        mainobj.addProperty("total_points", betListAdapter.getTotalPoints());
        mainobj.addProperty("totalAmountGame", String.valueOf(betListAdapter.getTotalPoints()));
        mainobj.addProperty("BetType", bettype);

        // On success the profile is requested again and the list is emptied, which disables submit
        // again after BetRequest re-enabled it. The form is then swapped for the success card, and
        // a sound plays.
        BetRequest.send(this, mainobj, progressBar, submit, () -> {
            mainViewModel.profileDetails();
            betListAdapter.clearBets();
            updateSummary();
            successCard.setVisibility(View.VISIBLE);
            scrollview.setVisibility(View.GONE);
            mediaPlayer = MediaPlayer.create(getActivity(), R.raw.succes_sound);
            mediaPlayer.start();
        });
    }

    /** Profile (balance, betting status), admin limits and the toolbar balance. */
    public void mutablelivedata() {
        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        mainViewModel.profileDetails().observe(getViewLifecycleOwner(), profileDetailsModals -> {
            if (profileDetailsModals != null && profileDetailsModals.size() > 0) {
                // Each profile update is also stored through RoomViewModel. The first entry sets
                // the shared wallet amount and this screen's betting status.
                roomViewModel.InsertProfileDetailList(new ProfileDetailListTable(profileDetailsModals));
                HomePageActivity.wallet_amt = profileDetailsModals.get(0).getMember_wallet_balance();
                bettingstatus = profileDetailsModals.get(0).getMember_bettingstatus();
            }
        });
        mainViewModel.fetchadmindetailmodel().observe(getViewLifecycleOwner(), adminDetaisModels -> {
            if (adminDetaisModels != null && adminDetaisModels.size() > 0) {
                // If an admin value fails to parse, the earlier values stay; a failed maximum
                // leaves a minimum that was already set in place.
                try {
                    minimumbettingamount = Integer.parseInt(adminDetaisModels.get(0).getMin_betting_rate());
                    maximumbettingamount = Integer.parseInt(adminDetaisModels.get(0).getMaximum_bid_amount());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mainViewModel.getwalletbalance().observe(getViewLifecycleOwner(), data -> {
            if (data != null) {
                // The toolbar shows the balance from this separate stream, with a rupee sign.
                wallet_balanceToolbar.setText("\u20b9" + data);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnGenerateDPPannas) {
            generatePannas();
        } else if (v.getId() == R.id.submitDPMotor) {
            submitBets();
        } else if (v.getId() == R.id.successBtnDPMotor) {
            successCard.setVisibility(View.GONE);
            // The player exists only after a successful bet; it is stopped and released before the
            // screen closes.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            // Finishing the host activity leaves this betting screen entirely instead of returning
            // to the form.
            getActivity().finish();
        }
    }
}
