package com.belnevel.Activity;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belnevel.Models.ChartDayListModel;

import java.util.List;

public class DayListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public DayListAdapter(Context context, List<ChartDayListModel> list, View.OnClickListener onClickListener) {
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull android.view.ViewGroup parent, int viewType) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
