/*
 * Shows a flat list of chart cells, each with a result-column text and a digit from a
 * DelhiChartDayListModel. DelhiMainChartListAdapter uses it as the inner adapter for each of its
 * rows.
 */
package com.belnevel.AdapterClasses;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belnevel.Models.DelhiChartDayListModel;
import com.belnevel.R;

import java.util.ArrayList;
import java.util.List;

public class DelhiChartListAdapter extends RecyclerView.Adapter<DelhiChartListAdapter.Holder> {

    /**
     * The empty default is replaced by the constructor argument; a null argument would make
     * getItemCount throw.
     */
    List<DelhiChartDayListModel> chartDayListModels = new ArrayList<>();
    View.OnClickListener onClickListener;
    int count = 30;
    Context context;
    CountDownTimer countDownTimer;
    String bettingStatus;
    Handler handler;
    DelhiChartDayListModel model;

    public DelhiChartListAdapter(Context context, List<DelhiChartDayListModel> chartDayListModels, View.OnClickListener onClickListener) {
        this.context = context;
        this.chartDayListModels = chartDayListModels;
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.delhi_chart_number_list_raw, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, final int position) {
        // The shared model field is overwritten on every bind and ends up holding whichever item
        // was bound last.
        model = chartDayListModels.get(position);
        holder.txt_number.setText(model.getResultColumn());
        holder.txt_number_digit.setText(model.getDigit());

    }

    @Override
    public int getItemCount() {
        return chartDayListModels.size();
    }

    /**
     * Holds the two text views of one cell, looked up once when the row view is created.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        TextView txt_number;
        TextView txt_number_digit;

        public Holder(@NonNull View itemView) {
            super(itemView);
            txt_number = itemView.findViewById(R.id.txt_number);
            txt_number_digit = itemView.findViewById(R.id.txt_number_digit);
        }
    }
}
