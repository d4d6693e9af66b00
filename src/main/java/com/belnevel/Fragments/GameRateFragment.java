/*
 * Shows the game rate list fetched from the server in a two-column grid and offers two play cards
 * that open the market screen with different market types. On creation it clears the host's
 * home-fragment flag, wires the cards and starts the request; the progress dialog shown before the
 * call is hidden on both the response and failure paths. Both cards block entry while the host's
 * static member status reads "pending", compared without regard to case.
 */
package com.belnevel.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnevel.Activity.HomePageActivity;
import com.belnevel.Activity.StarLineMarketActivity;
import com.belnevel.AdapterClasses.GameRateAdapter;
import com.belnevel.Classes.ProgressBar;
import com.belnevel.Connection.ApiConfig;
import com.belnevel.Connection.AppConfig;
import com.belnevel.Models.DataResponse;
import com.belnevel.Models.GameRateModel;
import com.belnevel.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GameRateFragment extends Fragment {

    View view;
    LinearLayout layout;
    RecyclerView recyclerViewRateList;
    LinearLayoutManager llm;
    GameRateAdapter adapter;
    ProgressBar progressBar;
    String status;
    List<GameRateModel> list=new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view= inflater.inflate(R.layout.fragment_game_rate, container, false);
        init();
        return view;
    }

    private void init() {

        // Clears the host activity's static flag every time this screen is built.
        HomePageActivity.isHomeFragment = false;

        recyclerViewRateList=view.findViewById(R.id.recyclerViewRateList);
        layout = view.findViewById(R.id.layout);
        // An empty listener still makes the root clickable, so touches stop at it instead of
        // reaching the views behind it.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        
        // Card click listeners for Play buttons
        CardView cardPlayStarline = view.findViewById(R.id.cardPlayStarline);
        // Each card is looked up by id and is wired only if it exists in the inflated layout.
        if (cardPlayStarline != null) {
            cardPlayStarline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Check if member_status is pending
                    if (HomePageActivity.member_status != null && HomePageActivity.member_status.equalsIgnoreCase("pending")) {
                        Toast.makeText(getContext(), "Your account is pending. Please contact support.", Toast.LENGTH_SHORT).show();
                    } else {
                Intent intent1 = new Intent(getActivity(), StarLineMarketActivity.class);
                        // MarketType selects which market the activity shows, and fromGameRate is
                        // set to true for launches from this screen.
                        intent1.putExtra("MarketType", "starline_market");
                        intent1.putExtra("fromGameRate", true);
                startActivity(intent1);
                    }
                }
            });
        }
        
        CardView cardPlayJackpot = view.findViewById(R.id.cardPlayJackpot);
        if (cardPlayJackpot != null) {
            cardPlayJackpot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Check if member_status is pending
                    if (HomePageActivity.member_status != null && HomePageActivity.member_status.equalsIgnoreCase("pending")) {
                        Toast.makeText(getContext(), "Your account is pending. Please contact support.", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent1 = new Intent(getActivity(), StarLineMarketActivity.class);
                        // Same activity as the other card; only the MarketType value differs.
                        intent1.putExtra("MarketType", "starline_market_one");
                        intent1.putExtra("fromGameRate", true);
                        startActivity(intent1);
                    }
                }
            });
        }

        // The dialog is created before gameRate runs, because that method shows it straight away.
        progressBar = new ProgressBar(getActivity());

        gameRate();
        

    }

    private void gameRate() {
        progressBar.showDialog();
        ApiConfig apiConfig= AppConfig.getRetrofit().create(ApiConfig.class);
        Call<DataResponse> call=apiConfig.getGameRateList();
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                if (response.isSuccessful()){
                    status = response.body().getStatus();
                    if (status.equalsIgnoreCase("success")){

                        // The received list replaces the field and goes to a new adapter on every
                        // response.
                        list = response.body().getGameRateList();

                        llm = new LinearLayoutManager(getContext());
                        recyclerViewRateList.setLayoutManager(llm);

                        adapter = new GameRateAdapter(list, getContext());
                        recyclerViewRateList.setHasFixedSize(true);
                        
                        // Set 2-column grid layout
                        recyclerViewRateList.setLayoutManager(new GridLayoutManager(getActivity(), 2));

                        recyclerViewRateList.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        
                    } else {
                        // Any non-success status is reported as an empty list.
                        Toast.makeText(getContext(), "No Any List", Toast.LENGTH_SHORT).show();
                    }
                }
                // Hidden after both branches, including a non-successful HTTP reply, which shows
                // no message.
                progressBar.hideDialog();
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                Toast.makeText(getContext(), "Network Connection Failure", Toast.LENGTH_SHORT).show();
                progressBar.hideDialog();
            }
        });
    }
}
