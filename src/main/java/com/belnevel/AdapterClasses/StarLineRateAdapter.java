package com.belnevel.AdapterClasses;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belnevel.Models.StarLineRateModel;

import java.util.List;

public class StarLineRateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public StarLineRateAdapter(Context context, List<StarLineRateModel> list) {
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
