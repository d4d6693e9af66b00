/*
 * Lists GameRateModel entries. Each row shows a game name and a range text that starts at "10 - "
 * and ends with the model's amount. Unlike the other adapters, the constructor takes the list
 * first and the context second.
 */
package com.belnevel.AdapterClasses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belnevel.Models.GameRateModel;
import com.belnevel.R;

import java.util.List;

public class GameRateAdapter extends RecyclerView.Adapter<GameRateAdapter.Holder> {


    GameRateModel model;
    List<GameRateModel> rateList;
    Context context;


    public GameRateAdapter(List<GameRateModel> rateList, Context context) {
        this.rateList = rateList;
        this.context = context;
    }

    @NonNull
    @Override
    public GameRateAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.game_rate_list_row, parent, false);
        return new GameRateAdapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GameRateAdapter.Holder holder, int position) {
        // A null entry leaves the row's text as it was from any earlier bind of that row view.
        model = rateList.get(position);
        if (model != null) {
            holder.gameName.setText(model.getGameName());
            // The amount is joined as text; an amount of "950" shows "10 - 950".
            holder.gameAmount.setText("10 - " + model.getGameAmount());
        }
    }


    @Override
    public int getItemCount() {
        // A null list passed to the constructor would make this throw.
        return rateList.size();
    }

    /**
     * Holds the name and amount text views, found once per row view.
     */
    public static class Holder extends RecyclerView.ViewHolder {

        TextView gameName;
        TextView gameAmount;

        public Holder(@NonNull View itemView) {
            super(itemView);

            gameName = itemView.findViewById(R.id.game_rate_name);
            gameAmount = itemView.findViewById(R.id.game_rate_amount);
        }
    }
}
