/*
 * Keeps the bets a betting screen has entered and draws each one as a row of panna, rupee points
 * and a type badge. The owning screen adds bets, checks for duplicates with containsBet before
 * adding, and reads getTotalBids, getTotalPoints and getBetList to show its summary and build the
 * request. Deleting is left to the screen: the row's delete icon only reports a position through
 * OnDeleteClickListener, and the screen is expected to call removeBet with it.
 */
package com.belnevel.AdapterClasses;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belnevel.Models.SPDPTPBetItem;
import com.belnevel.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the bets entered on screen. The list is private, so it only changes through addBet,
 * removeBet and clearBets.
 */
public class SPDPTPBetListAdapter extends RecyclerView.Adapter<SPDPTPBetListAdapter.Holder> {

    public interface OnDeleteClickListener {
        void onDeleteClick(int position);
    }

    private final List<SPDPTPBetItem> betList = new ArrayList<>();
    private final Context context;
    private final OnDeleteClickListener deleteListener;

    public SPDPTPBetListAdapter(Context context, OnDeleteClickListener deleteListener) {
        this.context = context;
        this.deleteListener = deleteListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the stored context rather than the parent's, so the row takes that
        // context's theme.
        View view = LayoutInflater.from(context).inflate(R.layout.sp_motor_bet_row, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        SPDPTPBetItem item = betList.get(position);
        holder.pannaText.setText(item.getPanna());
        // Points are shown as stored after the rupee sign, with no parsing. Only getTotalPoints
        // treats non-numbers as zero.
        holder.pointsText.setText("₹" + item.getPoints());
        // For example, a patti type of SP and a type of OPEN show as "SP OPEN".
        holder.typeText.setText(item.getPattiType() + " " + item.getType());

        // Make type text look like a selected button
        holder.typeText.setBackgroundResource(R.drawable.modern_radio_button_selected);
        // Background and colour are set on every bind, so every type badge looks the same whatever
        // the row held before.
        holder.typeText.setTextColor(context.getResources().getColor(android.R.color.white));

        // Set delete actions
        holder.deleteIcon.setOnClickListener(v -> {
            if (deleteListener != null) {
                // The position is read when the tap happens, not captured at bind time, so the
                // right bet is reported even after earlier rows are removed. During a removal it
                // can be -1.
                deleteListener.onDeleteClick(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return betList.size();
    }

    public void addBet(SPDPTPBetItem bet) {
        betList.add(bet);
        // A new bet is always appended last, so only that one row is reported as inserted.
        notifyItemInserted(betList.size() - 1);
    }

    /**
     * Positions outside 0 to size-1, including -1, do nothing.
     */
    public void removeBet(int position) {
        if (position >= 0 && position < betList.size()) {
            betList.remove(position);
            notifyItemRemoved(position);
            // Rows after the removed one are rebound so they show their shifted data.
            notifyItemRangeChanged(position, betList.size());
        }
    }

    public void clearBets() {
        // The size is taken before clear. Afterwards it would be 0 and no rows would be reported
        // as removed.
        int size = betList.size();
        betList.clear();
        notifyItemRangeRemoved(0, size);
    }

    /**
     * Duplicates are decided by SPDPTPBetItem.isDuplicate, not by equals.
     */
    public boolean containsBet(SPDPTPBetItem bet) {
        for (SPDPTPBetItem item : betList) {
            if (item.isDuplicate(bet)) return true;
        }
        return false;
    }

    public int getTotalBids() {
        return betList.size();
    }

    /**
     * Points that do not parse as an int count as zero. For example, "10", "abc" and "25" total
     * 35.
     */
    public int getTotalPoints() {
        int total = 0;
        for (SPDPTPBetItem item : betList) {
            try { total += Integer.parseInt(item.getPoints()); } catch (NumberFormatException ignored) {}
        }
        return total;
    }

    /**
     * Returns a copy, so changing it does not affect the adapter or the rows on screen.
     */
    public List<SPDPTPBetItem> getBetList() {
        return new ArrayList<>(betList);
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView pannaText, pointsText, typeText;
        ImageView deleteIcon;

        Holder(@NonNull View itemView) {
            super(itemView);
            pannaText = itemView.findViewById(R.id.txtPanna);
            pointsText = itemView.findViewById(R.id.txtPoints);
            typeText = itemView.findViewById(R.id.txtType);
            deleteIcon = itemView.findViewById(R.id.imgDelete);
        }
    }
}
