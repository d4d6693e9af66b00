/*
 * Shows a list of ChartDayListModel items as chart_list_raw cells, each filled with its date and
 * number. onCreateViewHolder inflates a cell, and Holder looks up its two text views once.
 * onBindViewHolder then copies the model at the bound position into those views, and getItemCount
 * makes the list size the cell count.
 */
package com.belnevel.Activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belnevel.Models.ChartDayListModel;
import com.belnevel.R;

import java.util.List;

/**
 * The inner horizontal list of one chart week: each ChartDayListModel as a chart_list_raw cell
 * with its date and number.
 */
public class DayListAdapter extends RecyclerView.Adapter<DayListAdapter.Holder> {

    List<ChartDayListModel> list;
    View.OnClickListener onClickListener;
    Context context;
    /**
     * Holds whichever item was bound last; every bind overwrites it, so it matches no particular
     * cell.
     */
    ChartDayListModel model;

    public DayListAdapter(Context context, List<ChartDayListModel> list, View.OnClickListener onClickListener) {
        this.context = context;
        this.list = list;
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing the parent without attaching gives the cell the parent's layout params, while
        // the RecyclerView stays the one that attaches the cell.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chart_list_raw, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {
        model = list.get(position);
        holder.date.setText(model.getDate());
        holder.number.setText(model.getNumber());
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; an empty list shows no cells.
        return list.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        TextView date, number;

        public Holder(@NonNull View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.date);
            number = itemView.findViewById(R.id.number);
        }
    }
}
