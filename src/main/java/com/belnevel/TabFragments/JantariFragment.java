/*
 * Shows a four-column grid of numbers, each row with an amount field whose edits recompute the
 * total. Submit checks the total against the cached wallet amount, builds one JSON request from
 * the filled rows and hands it to BetRequest.send. Success refreshes the profile, clears the
 * fields, swaps the form for the success card and plays a sound. Rows are read from the static
 * jantariViewmodels list. The wallet amount comes from HomePageActivity.wallet_amt, which
 * mutablelivedata keeps current from profile replies that are also saved to Room.
 */
package com.belnevel.TabFragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.belnevel.Activity.GameCategoriesActivity;
import com.belnevel.Activity.HomePageActivity;
import com.belnevel.AdapterClasses.JantariAdapter;
import com.belnevel.BettingFramgnet.BetRequest;
import com.belnevel.Classes.ProgressBar;
import com.belnevel.Models.JantariViewmodel;
import com.belnevel.Mvvm.DataViewModel;
import com.belnevel.R;
import com.belnevel.RoomDatabase.ProfileDetailListTable;
import com.belnevel.RoomDatabase.RoomViewModel;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;


/**
 * Jantari: the numbers 00 to 99, each with an amount field; the total sums the typed amounts and
 * submit sends the filled rows as bets in one request.
 */
public class JantariFragment extends Fragment implements View.OnClickListener {
    /**
     * Static, so it is shared by all instances and outlives this screen; updateTotal and placeBet
     * both loop over every entry in it.
     */
    public static List<JantariViewmodel> jantariViewmodels = new ArrayList<>();

    /**
     * Set only by the five-argument constructor. After a restore through the empty constructor
     * they stay null.
     */
    String marketId, marketName, marketStatus, marketOpenTime, marketCloseTime;

    View view;
    TextView wallet_balanceToolbar, toolbarTitle, totalAmount;
    RecyclerView countingRecycler;
    Button submit, successBtn;
    CardView successCard;
    View scrollview;
    ProgressBar progressBar;
    MediaPlayer mediaPlayer;
    DataViewModel mainViewModel;
    private RoomViewModel roomViewModel;
    String memberId;
    String gameName = "Jantari";
    /**
     * Recomputed from the fields by updateTotal and sent by placeBet as total_points and
     * totalAmountGame.
     */
    int total = 0;

    /** Used when the system restores the screen; ReplaceActivity then puts a new one in its place. */
    public JantariFragment() {
    }

    /**
     * The market details are kept in fields rather than arguments, so they exist only on this
     * instance.
     */
    public JantariFragment(String marketId, String marketName, String marketStatus, String marketOpenTime, String marketCloseTime) {
        this.marketId = marketId;
        this.marketName = marketName;
        this.marketStatus = marketStatus;
        this.marketOpenTime = marketOpenTime;
        this.marketCloseTime = marketCloseTime;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_jantari, container, false);

        SharedPreferences prefs = getActivity().getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE);
        memberId = prefs.getString("CustomerId", "");

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        wallet_balanceToolbar = toolbar.findViewById(R.id.wallet_balanceToolbar);
        toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        // The title is the game name in upper case.
        toolbarTitle.setText(gameName.toUpperCase());
        toolbar.setNavigationIcon(R.drawable.ic_baseline_arrow_back_24);
        toolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());

        roomViewModel = new ViewModelProvider(this).get(RoomViewModel.class);
        progressBar = new ProgressBar(getActivity());
        scrollview = view.findViewById(R.id.scrollview);
        totalAmount = view.findViewById(R.id.jan_total_amt);
        submit = view.findViewById(R.id.openGameContinue);
        successBtn = view.findViewById(R.id.sucess_jantari_game_btn);
        successCard = view.findViewById(R.id.jantari_card_view_success);
        // Hidden at start; only a successful bet makes it visible.
        successCard.setVisibility(View.GONE);
        submit.setOnClickListener(this);
        successBtn.setOnClickListener(this);
        ((TextView) view.findViewById(R.id.date)).setText(DateFormat.getDateInstance(DateFormat.FULL).format(Calendar.getInstance().getTime()));

        // The rows all bind at once (the list measures its full height), so jantariViewmodels holds
        // one entry per number.
        countingRecycler = view.findViewById(R.id.countingRecycler);
        // Four numbers per grid row, taken from the static GameCategoriesActivity.countingList.
        countingRecycler.setLayoutManager(new GridLayoutManager(getContext(), 4));
        countingRecycler.setAdapter(new JantariAdapter(getContext(), GameCategoriesActivity.countingList, new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit in any row sums all rows again. For example, 10 typed in one row and 20
                // in another show 30.
                updateTotal();
            }
        }));

        mutablelivedata();
        // Sets the first total, 0 when no row holds a number yet.
        updateTotal();
        return view;
    }

    /** Sums the typed amounts; a field that is not a number counts as zero. */
    private void updateTotal() {
        total = 0;
        for (JantariViewmodel row : jantariViewmodels) {
            total += amountOf(row);
        }
        totalAmount.setText(String.valueOf(total));
    }

    private int amountOf(JantariViewmodel row) {
        try {
            // Parses whole numbers only: "12" gives 12, while "1.5", an empty field or a value
            // beyond int range gives 0.
            return Integer.parseInt(row.getAmount().getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void submitBets() {
        // Recomputes first so the checks use the fields as they are now, not a stale total.
        updateTotal();
        // Stops an empty grid, or fields holding only non-numbers, before anything is sent.
        if (total <= 0) {
            Toast.makeText(getContext(), "Please enter points for at least one number", Toast.LENGTH_SHORT).show();
            return;
        }
        // Compares against the balance cached from the last profile reply. For example, a total of
        // 150 against "100" stops here.
        if (total > Integer.parseInt(HomePageActivity.wallet_amt)) {
            Toast.makeText(getContext(), "Insufficient wallet balance", Toast.LENGTH_SHORT).show();
            return;
        }
        placeBet();
    }

    /** Sends the filled rows in the shape SPDPTPFragment.placeBet uses. */
    public void placeBet() {
        JsonArray jsonArray = new JsonArray();
        for (JantariViewmodel row : jantariViewmodels) {
            int amount = amountOf(row);
            // Rows with no amount, zero or a non-number are left out. For example, amounts in 3 of
            // 100 rows give 3 entries and total_bids 3.
            if (amount > 0) {
                JsonObject innerObject = new JsonObject();
                // The number is sent as the row's number view shows it, as text.
                innerObject.addProperty("number", row.getNumber().getText().toString());
                innerObject.addProperty("amount", String.valueOf(amount));
                innerObject.addProperty("type", "OPEN");
                innerObject.addProperty("patti_type", gameName);
                jsonArray.add(innerObject);
            }
        }

        JsonObject mainobj = new JsonObject();
        mainobj.add("openGame", jsonArray);
        mainobj.addProperty("MemberId", memberId);
        mainobj.addProperty("MarketId", marketId);
        // Fixed values sent for every Jantari bet.
        mainobj.addProperty("GameId", "1");
        mainobj.addProperty("GamechoiceId", "10");
        mainobj.addProperty("status", "Active");
        mainobj.addProperty("MarketName", marketName);
        mainobj.addProperty("GameName", gameName);
        mainobj.addProperty("game_type", "JANTARI");
        // Sends the date text shown on screen, in the device locale's full format.
        mainobj.addProperty("date", ((TextView) view.findViewById(R.id.date)).getText().toString());
        mainobj.addProperty("session", "OPEN");
        mainobj.addProperty("total_bids", jsonArray.size());
        mainobj.addProperty("total_points", total);
        mainobj.addProperty("totalAmountGame", String.valueOf(total));
        mainobj.addProperty("BetType", "OPEN");

        BetRequest.send(this, mainobj, progressBar, submit, () -> {
            // Fetches the profile again so the new balance reaches wallet_amt and the toolbar
            // through the observers in mutablelivedata.
            mainViewModel.profileDetails();
            for (JantariViewmodel row : jantariViewmodels) {
                // Clearing each field fires the watcher, so the total drops back to 0.
                row.getAmount().setText("");
            }
            successCard.setVisibility(View.VISIBLE);
            scrollview.setVisibility(View.GONE);
            // Kept in a field so the success button can stop and release it.
            mediaPlayer = MediaPlayer.create(getActivity(), R.raw.succes_sound);
            mediaPlayer.start();
        });
    }

    /** The profile keeps HomePageActivity.wallet_amt, which submit checks, and the toolbar current. */
    public void mutablelivedata() {
        // Scoped to this fragment, but the LiveData it returns are the repository's static fields,
        // so values posted by other screens arrive here too.
        mainViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        // profileDetails starts a fetch, and getwalletbalance below starts another, so opening the
        // screen requests the profile twice.
        mainViewModel.profileDetails().observe(getViewLifecycleOwner(), profileDetailsModals -> {
            if (profileDetailsModals != null && profileDetailsModals.size() > 0) {
                ProfileDetailListTable profileDetailListTable = new ProfileDetailListTable(profileDetailsModals);
                // Saves the list to Room on the view model's background executor, replacing the
                // single stored row.
                roomViewModel.InsertProfileDetailList(profileDetailListTable);
                HomePageActivity.wallet_amt = profileDetailsModals.get(0).getMember_wallet_balance();
            }
        });
        mainViewModel.getwalletbalance().observe(getViewLifecycleOwner(), data -> {
            if (data != null) {
                // The toolbar shows the balance string prefixed with a currency sign.
                wallet_balanceToolbar.setText("\u20b9" + data);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.openGameContinue) {
            submitBets();
        } else if (v.getId() == R.id.sucess_jantari_game_btn) {
            successCard.setVisibility(View.GONE);
            // Null when no bet has succeeded on this screen; otherwise the player is stopped and
            // released before the activity finishes.
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            getActivity().finish();
        }
    }
}
