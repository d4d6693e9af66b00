/*
 * Shows StarLine winning results in a RecyclerView, one row per list element. Each row holds a
 * market time and a winning number, copied as received from the model with no formatting. The
 * model field holds only the row bound last.
 */
package com.belnevel.AdapterClasses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belnevel.Models.StarLineMarketModel;
import com.belnevel.R;

import java.util.List;

public class StarLineWinningHistoryAdapter extends RecyclerView.Adapter<StarLineWinningHistoryAdapter.Holder> {

    Context context;
    /**
     * Kept by reference, so getItemCount reads the caller's list size on every call.
     */
    List<StarLineMarketModel> list;
    StarLineMarketModel model;

    public StarLineWinningHistoryAdapter(Context context, List<StarLineMarketModel> list) {
        this.context = context;
        this.list = list;
    }

    public class Holder extends RecyclerView.ViewHolder {

        TextView winningTime, winningNumberStarLine;
        public Holder(@NonNull View itemView) {
            super(itemView);

            winningTime = itemView.findViewById(R.id.winningTime);
            winningNumberStarLine = itemView.findViewById(R.id.winningNumberStarLine);
        }
    }

    @NonNull
    @Override
    public StarLineWinningHistoryAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The parent supplies layout params, and RecyclerView does the attaching.
        View view = inflater.inflate(R.layout.star_line_winning_row, parent, false);
        return new StarLineWinningHistoryAdapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StarLineWinningHistoryAdapter.Holder holder, int position) {
        model = list.get(position);

        if (list != null) {
            holder.winningTime.setText(model.getMarket_time());
            holder.winningNumberStarLine.setText(model.getWinningNumberStarLine());
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
