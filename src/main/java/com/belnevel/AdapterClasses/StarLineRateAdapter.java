/*
 * Turns each StarLineRateModel into a star_line_rate_row showing its game name and rate text, with
 * no click handling. The list is kept by reference, so the owner must notify the adapter after
 * changing it. It must not be null, because getItemCount reads its size.
 */
package com.belnevel.AdapterClasses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belnevel.Models.StarLineRateModel;
import com.belnevel.R;

import java.util.List;

/**
 * Shows the name and rate of each StarLineRateModel in a star_line_rate_row.
 */
public class StarLineRateAdapter extends RecyclerView.Adapter<StarLineRateAdapter.Holder> {

    Context context;
    List<StarLineRateModel> list;
    /**
     * Set on each bind to the row being drawn, so between binds it holds only the last bound item.
     */
    StarLineRateModel model;

    public StarLineRateAdapter(Context context, List<StarLineRateModel> list) {
        this.context = context;
        this.list = list;
    }

    public class Holder extends RecyclerView.ViewHolder {

        TextView game_rate_name, game_rate_amount;

        public Holder(@NonNull View itemView) {
            super(itemView);
            game_rate_name = itemView.findViewById(R.id.game_rate_name);
            game_rate_amount = itemView.findViewById(R.id.game_rate_amount);
        }
    }

    @NonNull
    @Override
    public StarLineRateAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.star_line_rate_row, parent, false);
        return new StarLineRateAdapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StarLineRateAdapter.Holder holder, int position) {
        model = list.get(position);
        holder.game_rate_name.setText(model.getGameName());
        // The amount string is shown as given, with no currency sign and no number formatting.
        holder.game_rate_amount.setText(model.getGameAmount());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
