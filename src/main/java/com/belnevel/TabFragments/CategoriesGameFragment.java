/*
 * Market page listing three games. The constructor stores the market details as fragment
 * arguments. A click on a game row is mapped to a typeId and starts ReplaceActivity with those
 * arguments as extras.
 */
package com.belnevel.TabFragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.belnevel.Activity.ReplaceActivity;
import com.belnevel.R;

/**
 * The game list of a market (SP DP TP, DP Motor, Jantari); each game opens ReplaceActivity with
 * its typeId and the market extras.
 */
public class CategoriesGameFragment extends Fragment implements View.OnClickListener {

    View view;

    /**
     * Used when the framework recreates the fragment; the arguments set earlier are restored with
     * it. A fragment built directly here has none and starts activities with only typeId.
     */
    public CategoriesGameFragment() {
    }

    public CategoriesGameFragment(String marketId, String marketName, String marketStatus, String marketOpenTime, String marketCloseTime) {
        // Kept as arguments, so the page survives being recreated by the pager.
        Bundle bundle = new Bundle();
        bundle.putString("marketId", marketId);
        bundle.putString("marketName", marketName);
        bundle.putString("marketStatus", marketStatus);
        bundle.putString("marketOpenTime", marketOpenTime);
        bundle.putString("marketCloseTime", marketCloseTime);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_categories_game, container, false);
        view.findViewById(R.id.parentSPDPTP).setOnClickListener(this);
        view.findViewById(R.id.parentDPMotor).setOnClickListener(this);
        view.findViewById(R.id.parentDoubleDigite).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Row to typeId mapping: SP DP TP sends "3", DP Motor sends "5", and the double-digit row
        // sends "4".
        if (v.getId() == R.id.parentSPDPTP) {
            openGame("3");
        } else if (v.getId() == R.id.parentDPMotor) {
            openGame("5");
        } else if (v.getId() == R.id.parentDoubleDigite) {
            openGame("4");
        }
    }

    private void openGame(String typeId) {
        Intent intent = new Intent(getActivity(), ReplaceActivity.class);
        // typeId is put first, so an argument with the same key would overwrite it. The argument
        // keys are marketId, marketName, marketStatus, marketOpenTime and marketCloseTime.
        intent.putExtra("typeId", typeId);
        if (getArguments() != null) {
            intent.putExtras(getArguments());
        }
        startActivity(intent);
    }
}
