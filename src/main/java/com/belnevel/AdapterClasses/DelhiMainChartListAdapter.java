/*
 * Builds chart rows from DelhiChartMainDayListModel entries. Each row's inner list of cells is
 * drawn by a DelhiChartListAdapter in a horizontal NonScrollRecyclerView. The inner list is made
 * static: nested scrolling is off and its layout manager refuses to scroll in either direction. It
 * uses the same chart_weeklistraw row layout as WeekChartListAdapter.
 */
package com.belnevel.AdapterClasses;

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
import com.belnevel.Models.DelhiChartDayListModel;
import com.belnevel.Models.DelhiChartMainDayListModel;
import com.belnevel.R;
import com.belnevel.Utility.NonScrollRecyclerView;

import java.util.List;

public class DelhiMainChartListAdapter extends RecyclerView.Adapter<DelhiMainChartListAdapter.Holder> {

    List<DelhiChartMainDayListModel> chartDayListModels;
    View.OnClickListener onClickListener;
    int count = 30;
    Context context;
    CountDownTimer countDownTimer;
    String bettingStatus;
    Handler handler;
    ChartDayListModel model;

    public DelhiMainChartListAdapter(Context context, List<DelhiChartMainDayListModel> chartDayListModels, View.OnClickListener onClickListener) {
        this.context = context;
        this.chartDayListModels = chartDayListModels;
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    public DelhiMainChartListAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chart_weeklistraw, parent, false);
        return new DelhiMainChartListAdapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {
        // The inner cells come from the row model at this outer position.
        List<DelhiChartDayListModel> daylistmodel = chartDayListModels.get(position).getDelhiChartDayListModels();
        holder.list_chartweek.suppressLayout(true);
        // With nested scrolling off, the inner list does not pass scroll gestures to its parent as
        // nested scrolls.
        holder.list_chartweek.setNestedScrollingEnabled(false);
        // Both overrides return false, so the inner strip does not scroll on either axis, even
        // when its cells are wider than the row.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        holder.list_chartweek.setLayoutManager(layoutManager);
        // A new inner adapter is made on every bind and shares the outer click listener.
        DelhiChartListAdapter dayListAdapter = new DelhiChartListAdapter(context, daylistmodel, onClickListener);
        holder.list_chartweek.setAdapter(dayListAdapter);
    }

    /**
     * Replaces the list reference without copying it and rebinds every row.
     */
    public void setData(List<DelhiChartMainDayListModel> chartDayListModels) {
        this.chartDayListModels = chartDayListModels;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return chartDayListModels.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {
        /**
         * The list_chartweek view in chart_weeklistraw must be a NonScrollRecyclerView; otherwise
         * the findViewById assignment below throws ClassCastException.
         */
        NonScrollRecyclerView list_chartweek;
        CountDownTimer counttimer;

        public Holder(@NonNull View itemView) {
            super(itemView);

            list_chartweek = itemView.findViewById(R.id.list_chartweek);
        }
    }
}
