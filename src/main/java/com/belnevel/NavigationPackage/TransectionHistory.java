/*
 * Fetches the logged-in member's wallet transactions once per view and lists them in a
 * RecyclerView under three tabs. The member id is read from CustomerDetails preferences before
 * init, because the fetch depends on it. The reply is kept whole in fullList. Each tab tap
 * rebuilds list by filtering on transaction_type, without a new request, and selectTab restyles
 * the tabs. The layout manager and adapter are created on the first non-empty result, and later
 * filters go through updateData. Empty results, a non-success status, HTTP errors and network
 * failures all end in the same no-transactions message.
 */
package com.belnevel.NavigationPackage;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnevel.Activity.HomePageActivity;
import com.belnevel.AdapterClasses.TransectionHistoryAdapter;
import com.belnevel.Classes.ProgressBar;
import com.belnevel.Connection.ApiConfig;
import com.belnevel.Connection.AppConfig;
import com.belnevel.Models.DataResponse;
import com.belnevel.Models.TransectionHistoryModel;
import com.belnevel.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TransectionHistory extends Fragment {

    View view;
    RecyclerView recyclerView;
    TransectionHistoryAdapter adapter;
    RelativeLayout layout;
    ProgressBar progressBar;
    TextView tabWithdrawals, tabDeposits, tabAllHistory;
    LinearLayout tabWithdrawalsContainer, tabDepositsContainer, tabAllHistoryContainer;
    ImageView iconWithdrawals, iconDeposits, iconAllHistory;
    /**
     * status holds the last reply's status string and is compared case-insensitively to "success".
     */
    String memberId, status;
    TransectionHistoryModel model;
    /**
     * list is the currently shown, filtered subset. fullList is the unfiltered reply that every
     * tab filters from.
     */
    List<TransectionHistoryModel> list = new ArrayList<>();
    List<TransectionHistoryModel> fullList = new ArrayList<>();
    TextView txt;
    LinearLayoutManager llm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_transection_history, container, false);
        SharedPreferences preferences = getActivity().getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE);
        // When no customer is stored the default is "", which makes getTransactionHistory return
        // early with the no-transactions message.
        memberId = preferences.getString("CustomerId", "");

        init();

        return view;
    }

    private void init() {
        // This is not the home fragment
        HomePageActivity.isHomeFragment = false;

        // This is the app's own ProgressBar class; showDialog and hideDialog bracket the request.
        progressBar = new ProgressBar(getActivity());
        recyclerView = view.findViewById(R.id.transectionHistoryRecycler);
        // A new view gets its own layout manager and adapter.
        llm = null;
        adapter = null;
        txt = view.findViewById(R.id.txt_history);
        layout = view.findViewById(R.id.layout);
        
        // Tab views
        tabWithdrawals = view.findViewById(R.id.tab_withdrawals);
        tabDeposits = view.findViewById(R.id.tab_deposits);
        tabAllHistory = view.findViewById(R.id.tab_all_history);
        
        tabWithdrawalsContainer = view.findViewById(R.id.tab_withdrawals_container);
        tabDepositsContainer = view.findViewById(R.id.tab_deposits_container);
        tabAllHistoryContainer = view.findViewById(R.id.tab_all_history_container);
        
        iconWithdrawals = view.findViewById(R.id.icon_withdrawals);
        iconDeposits = view.findViewById(R.id.icon_deposits);
        iconAllHistory = view.findViewById(R.id.icon_all_history);
        
        // Both start hidden until the request or a filter decides which one to show.
        recyclerView.setVisibility(View.GONE);
        txt.setVisibility(View.GONE);

        // Setting a listener, even an empty one, makes the layout clickable, so taps on it are
        // consumed instead of reaching views beneath it.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Tabs are wired before the fetch. A tap before the reply arrives filters the still-empty
        // fullList and shows the no-transactions message.
        setupTabs();
        getTransactionHistory();
    }

    private void getTransactionHistory() {
        // Check if memberId is empty
        if (memberId == null || memberId.isEmpty()) {
            Toast.makeText(getContext(), "User not logged in properly", Toast.LENGTH_SHORT).show();
            txt.setText(getString(R.string.msg_no_wallet_transactions));
            txt.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            return;
        }
        
        // The dialog is shown only after the member check, so the early return never leaves it
        // open.
        progressBar.showDialog();
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call = apiConfig.getTransactionHistory(memberId);
        // enqueue runs the request off the main thread, and Retrofit on Android delivers these
        // callbacks on the main thread, where the views can be touched.
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                // A reply that comes after the screen was left has nothing to show on.
                if (!isAdded()) {
                    // The dialog is still dismissed so it does not outlive the screen that showed
                    // it.
                    progressBar.hideDialog();
                    return;
                }
                if (response.isSuccessful()) {

                    progressBar.hideDialog();

                    status = response.body().getStatus();
                    if (status.equalsIgnoreCase("success")) {
                        // Store full list and apply filter
                        fullList = response.body().getTransectionHistoryList();
                        // Every successful load opens on the withdrawals tab, whichever tab was
                        // selected before.
                        applyFilter("withdrawals"); // default selected tab
                    } else {
                        txt.setText(getString(R.string.msg_no_wallet_transactions));
                        txt.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }

                } else {
                    progressBar.hideDialog();
                    txt.setText(getString(R.string.msg_no_wallet_transactions));
                    txt.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                // Same guard as in onResponse: with the fragment detached, getString and the views
                // must not be used.
                if (!isAdded()) {
                    progressBar.hideDialog();
                    return;
                }
                Toast.makeText(getContext(), "Network Connection Failure", Toast.LENGTH_SHORT).show();
                progressBar.hideDialog();
                txt.setText(getString(R.string.msg_no_wallet_transactions));
                txt.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);

            }
        });
    }

    private void setupTabs() {
        // Each container is null-checked, so a layout without one of the tabs still works; that
        // tab just gets no listener.
        if (tabWithdrawalsContainer != null) {
            tabWithdrawalsContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyFilter("withdrawals");
                }
            });
        }
        if (tabDepositsContainer != null) {
            tabDepositsContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyFilter("deposits");
                }
            });
        }
        if (tabAllHistoryContainer != null) {
            tabAllHistoryContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyFilter("all");
                }
            });
        }
    }

    private void applyFilter(String type) {
        // With a null fullList the method returns before changing anything on screen.
        if (fullList == null) return;

        // A fresh list is built on each call rather than clearing the old one, so the list object
        // given earlier to the adapter is not changed here.
        list = new ArrayList<>();

        if (type.equals("withdrawals")) {
            for (TransectionHistoryModel m : fullList) {
                if (m == null) continue;
                // The type is compared with the constant first, so a null transaction_type simply
                // never matches. For types [Add, sub, null, Add], withdrawals shows 1 entry,
                // deposits 2 and all 4.
                if ("Sub".equalsIgnoreCase(m.getTransaction_type())) {
                    list.add(m);
                }
            }
            selectTab("withdrawals");
        } else if (type.equals("deposits")) {
            for (TransectionHistoryModel m : fullList) {
                if (m == null) continue;
                if ("Add".equalsIgnoreCase(m.getTransaction_type())) {
                    list.add(m);
                }
            }
            selectTab("deposits");
        } else {
            // Any type other than "withdrawals" or "deposits" lands here. It copies fullList as
            // is, including entries the two filters skip.
            list.addAll(fullList);
            selectTab("all");
        }

        // An empty filtered result swaps the list for the message but keeps the adapter, so the
        // next non-empty tab reuses it.
        if (list.isEmpty()) {
            txt.setText(getString(R.string.msg_no_wallet_transactions));
            txt.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            txt.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // The layout manager and adapter are created on the first non-empty result of this view
            // and reused after that.
            if (llm == null) {
                llm = new LinearLayoutManager(getContext());
                recyclerView.setLayoutManager(llm);
            }
            if (adapter == null) {
                adapter = new TransectionHistoryAdapter(getContext(), list);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.updateData(list);
            }
        }
    }

    private void selectTab(String type) {
        // Restyling is skipped only when a container is missing; the text views are used without a
        // null check, while the icons have one.
        if (tabWithdrawalsContainer == null || tabDepositsContainer == null || tabAllHistoryContainer == null) return;

        // All three tabs share one selected background drawable and one unselected drawable; only
        // the selected state differs per call.
        tabWithdrawalsContainer.setBackgroundResource(type.equals("withdrawals") ? R.drawable.wallet_tab_withdraw_selected : R.drawable.wallet_tab_unselected);
        tabDepositsContainer.setBackgroundResource(type.equals("deposits") ? R.drawable.wallet_tab_withdraw_selected : R.drawable.wallet_tab_unselected);
        tabAllHistoryContainer.setBackgroundResource(type.equals("all") ? R.drawable.wallet_tab_withdraw_selected : R.drawable.wallet_tab_unselected);

        // The selected tab's text takes its own color, and every unselected tab takes one shared
        // color.
        tabWithdrawals.setTextColor(type.equals("withdrawals") ? Color.parseColor("#F97316") : Color.parseColor("#4B5563"));
        tabDeposits.setTextColor(type.equals("deposits") ? Color.parseColor("#16A34A") : Color.parseColor("#4B5563"));
        tabAllHistory.setTextColor(type.equals("all") ? Color.parseColor("#111827") : Color.parseColor("#4B5563"));

        if (iconWithdrawals != null) {
            // Icons follow the same rule as the text, with the same per-tab selected color but a
            // separate shared unselected color.
            iconWithdrawals.setColorFilter(type.equals("withdrawals") ? Color.parseColor("#F97316") : Color.parseColor("#9CA3AF"));
        }
        if (iconDeposits != null) {
            iconDeposits.setColorFilter(type.equals("deposits") ? Color.parseColor("#16A34A") : Color.parseColor("#9CA3AF"));
        }
        if (iconAllHistory != null) {
            iconAllHistory.setColorFilter(type.equals("all") ? Color.parseColor("#111827") : Color.parseColor("#9CA3AF"));
        }
    }
}
