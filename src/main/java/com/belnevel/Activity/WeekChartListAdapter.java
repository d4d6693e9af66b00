/*
 * Shows a two-level chart. Each outer row holds one inner list of ChartDayListModel, and that list
 * is drawn in a horizontal nested RecyclerView by DayListAdapter. The outer click listener is
 * handed down to every inner adapter. setData swaps in a whole new list and redraws every row.
 */
package com.belnevel.Activity;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnevel.Models.ChartDayListModel;
import com.belnevel.R;

import java.util.List;

public class WeekChartListAdapter extends RecyclerView.Adapter<WeekChartListAdapter.Holder> {

    List<List<ChartDayListModel>> chartDayListModels;
    View.OnClickListener onClickListener;
    int count = 30;
    Context context;
    CountDownTimer countDownTimer;
    String bettingStatus;
    Handler handler;
    ChartDayListModel model;

    public WeekChartListAdapter(Context context, List<List<ChartDayListModel>> chartDayListModels, View.OnClickListener onClickListener) {
        this.context = context;
        this.chartDayListModels = chartDayListModels;
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chart_weeklistraw, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {
        // Every bind creates a new layout manager and a new DayListAdapter, so a row's inner list
        // is rebuilt from scratch each time the row is bound or recycled.
        List<ChartDayListModel> daylistmodel = chartDayListModels.get(position);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        holder.list_chartweek.setLayoutManager(linearLayoutManager);
        DayListAdapter dayListAdapter = new DayListAdapter(context, daylistmodel, onClickListener);
        holder.list_chartweek.setAdapter(dayListAdapter);
    }

    /**
     * Keeps the caller's list reference as it is, without copying it. notifyDataSetChanged rebinds
     * all rows. A null list would make getItemCount throw.
     */
    public void setData(List<List<ChartDayListModel>> chartDayListModels) {
        this.chartDayListModels = chartDayListModels;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // One row per inner list.
        return chartDayListModels.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        RecyclerView list_chartweek;
        CountDownTimer counttimer;

        public Holder(@NonNull View itemView) {
            super(itemView);

            list_chartweek = itemView.findViewById(R.id.list_chartweek);
        }
    }
}
