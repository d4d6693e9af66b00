/*
 * Turns a list of MarketListModel into rows showing name, winning number, open time and close
 * time, and turns a tap on a row into an Intent carrying five market extras. The next screen reads
 * those extras by key, so the key strings marketId, marketName, marketStatus, marketOpenTime and
 * marketCloseTime must stay in step with it. The list is held by reference, so whoever changes it
 * must notify the adapter.
 */
package com.belnevel.AdapterClasses;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belnevel.Activity.GameCategoriesActivity;
import com.belnevel.Models.MarketListModel;
import com.belnevel.R;

import java.util.List;

/**
 * The home page's markets (rows game_list_raw); a tap opens the market's GameCategoriesActivity.
 */
public class MarketListAdapter extends RecyclerView.Adapter<MarketListAdapter.Holder> {

    /**
     * May be null; getItemCount then reports 0, so no row is ever bound.
     */
    List<MarketListModel> marketList;
    Context context;

    public MarketListAdapter(List<MarketListModel> marketList, Context context) {
        this.marketList = marketList;
        this.context = context;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the row's layout params are applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.game_list_raw, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        MarketListModel model = marketList.get(position);
        holder.market_name.setText(model.getMarket_name());
        holder.market_winning_number.setText(model.getWinning_number());
        holder.market_open_time.setText(model.getMarket_open_time());
        holder.market_close_time.setText(model.getMarket_close_time());
        // A new listener is set on every bind and replaces the one from the row's previous
        // position, so the captured model always matches what the row shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GameCategoriesActivity.class);
                intent.putExtra("marketId", model.getMarket_id());
                intent.putExtra("marketName", model.getMarket_name());
                intent.putExtra("marketStatus", model.getMarket_status());
                intent.putExtra("marketOpenTime", model.getMarket_open_time());
                intent.putExtra("marketCloseTime", model.getMarket_close_time());
                // Started from the stored context, not the row's view. That context should be an
                // Activity, because Android throws on startActivity from other contexts without
                // FLAG_ACTIVITY_NEW_TASK.
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return marketList == null ? 0 : marketList.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {

        TextView market_name, market_winning_number, market_open_time, market_close_time;

        public Holder(@NonNull View itemView) {
            super(itemView);
            market_name = itemView.findViewById(R.id.market_name);
            market_winning_number = itemView.findViewById(R.id.market_winning_number);
            market_open_time = itemView.findViewById(R.id.market_open_time);
            market_close_time = itemView.findViewById(R.id.market_close_time);
        }
    }
}
