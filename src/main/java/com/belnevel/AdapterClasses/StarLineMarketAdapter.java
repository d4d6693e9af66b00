/*
 * Each bind shows or hides the play views and the stop view as a pair, chosen by a
 * case-insensitive match of the active status against "Active"; a null or any other status shows
 * the market as stopped. The tag is the list index as an Integer, so the activity's single
 * listener can find the tapped market by reading getTag and indexing into the same list. Tags are
 * fixed at bind time, so the adapter must be notified whenever that list changes.
 */
package com.belnevel.AdapterClasses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belnevel.Models.StarLineMarketModel;
import com.belnevel.R;

import java.util.List;

/**
 * Shows each StarLineMarketModel in a star_line_market_row: name, time, winning number, and the play
 * views for an active market or the closed text otherwise. The row, its play views and its stop view carry the row index as tag and the activity's listener.
 */
public class StarLineMarketAdapter extends RecyclerView.Adapter<StarLineMarketAdapter.Holder> {

    Context context;
    List<StarLineMarketModel> list;
    View.OnClickListener onClickListener;
    StarLineMarketModel model;

    public StarLineMarketAdapter(Context context, List<StarLineMarketModel> list, View.OnClickListener onClickListener) {
        this.context = context;
        this.list = list;
        this.onClickListener = onClickListener;
    }

    public class Holder extends RecyclerView.ViewHolder {

        LinearLayout startLineTopLayout;
        TextView market_name, market_time_starline, starLineWinningNumber, playstarline, starLinestop;
        ImageView img_play_starline;

        public Holder(@NonNull View itemView) {
            super(itemView);
            startLineTopLayout = itemView.findViewById(R.id.startLineTopLayout);
            market_name = itemView.findViewById(R.id.market_name);
            market_time_starline = itemView.findViewById(R.id.market_time_starline);
            starLineWinningNumber = itemView.findViewById(R.id.starLineWinningNumber);
            playstarline = itemView.findViewById(R.id.playstarline);
            starLinestop = itemView.findViewById(R.id.starLinestop);
            img_play_starline = itemView.findViewById(R.id.img_play_starline);
        }
    }

    @NonNull
    @Override
    public StarLineMarketAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.star_line_market_row, parent, false);
        return new StarLineMarketAdapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StarLineMarketAdapter.Holder holder, int position) {
        model = list.get(position);
        // Comparing from the literal side keeps a null status from throwing; null simply counts as
        // not active.
        boolean active = "Active".equalsIgnoreCase(model.getActive_status());

        holder.market_name.setText(model.getMarket_name());
        holder.market_time_starline.setText(model.getMarket_time());
        holder.starLineWinningNumber.setText(model.getWinningNumberStarLine());
        // Visibility is set in both branches on every bind, because recycled rows keep whatever
        // the previous market left.
        holder.playstarline.setVisibility(active ? View.VISIBLE : View.GONE);
        holder.img_play_starline.setVisibility(active ? View.VISIBLE : View.GONE);
        holder.starLinestop.setVisibility(active ? View.GONE : View.VISIBLE);

        // All four views share one listener, so a tap on the row or on its play or stop views
        // reaches the activity the same way. The listener has to use the view id if it needs to
        // know which part was tapped.
        View[] clickable = {holder.startLineTopLayout, holder.playstarline, holder.starLinestop, holder.img_play_starline};
        for (View v : clickable) {
            v.setTag(position);
            v.setOnClickListener(onClickListener);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
