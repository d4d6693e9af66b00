/*
 * Shows roulette winning results in a RecyclerView, one row per list element, with a date, a time
 * and a winning number. Each value is copied straight from the model with no parsing or
 * formatting. The model field is overwritten on every bind.
 */
package com.belnevel.AdapterClasses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belnevel.Models.WinningNumberModelRoulette;
import com.belnevel.R;

import java.util.List;

public class WinningNumberAdapterRoulette extends RecyclerView.Adapter<WinningNumberAdapterRoulette.Holder> {

    /**
     * Kept by reference, so getItemCount returns the caller's current size on each call.
     */
    List<WinningNumberModelRoulette> list;
    Context context;
    WinningNumberModelRoulette model;

    public WinningNumberAdapterRoulette(List<WinningNumberModelRoulette> list, Context context) {
        this.list = list;
        this.context = context;
    }

    public class Holder extends RecyclerView.ViewHolder {

        TextView winnigDateRoulette, winnigTimeRoulette, winnigNumberRoulette;

        public Holder(@NonNull View itemView) {
            super(itemView);

            winnigDateRoulette = itemView.findViewById(R.id.winnigDateRoulette);
            winnigTimeRoulette = itemView.findViewById(R.id.winnigTimeRoulette);
            winnigNumberRoulette = itemView.findViewById(R.id.winnigNumberRoulette);
        }
    }

    @NonNull
    @Override
    public WinningNumberAdapterRoulette.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.roulette_winning_number_row, parent, false);
        return new WinningNumberAdapterRoulette.Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WinningNumberAdapterRoulette.Holder holder, int position) {
        model = list.get(position);

        // A null element skips all three setters, so a recycled row keeps the texts it showed
        // before.
        if (model != null) {
            holder.winnigDateRoulette.setText(model.getWinningDate());
            holder.winnigTimeRoulette.setText(model.getWinningTime());
            holder.winnigNumberRoulette.setText(model.getWinningNumber());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
