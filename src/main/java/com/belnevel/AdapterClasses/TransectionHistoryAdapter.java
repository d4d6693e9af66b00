/*
 * Shows a user's wallet and bid history in a RecyclerView, and lets the caller swap the whole data
 * set through updateData. For each row, onBindViewHolder picks one of two looks. Add or Sub
 * entries without bid fields are wallet rows with a reference, a date and a status chip styled by
 * applyStatus. Every other entry is a bid row with a title, the bid number, a hidden chip and a
 * neutral stripe. Dates go through formatDateSmart, which tries fixed patterns in formatDate and
 * then falls back to a date taken from the transaction id.
 */
package com.belnevel.AdapterClasses;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belnevel.Models.TransectionHistoryModel;
import com.belnevel.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TransectionHistoryAdapter extends RecyclerView.Adapter<TransectionHistoryAdapter.Holder> {

    Context context;
    /**
     * Public and replaced wholesale by updateData. onBindViewHolder and getItemCount always read
     * whichever list is current.
     */
    public List<TransectionHistoryModel> list;
    /**
     * model and trasectionType are overwritten on each bind and describe only the row bound last.
     */
    TransectionHistoryModel model;
    String trasectionType;

    public TransectionHistoryAdapter(Context context, List<TransectionHistoryModel> list) {
        this.context = context;
        this.list = list;
    }

    // Method to update data
    public void updateData(List<TransectionHistoryModel> newList) {
        // Swaps the reference without copying, then redraws every row. Later changes to newList
        // show on the next bind.
        this.list = newList;
        notifyDataSetChanged();
    }

    /**
     * Helper method to format date
     * Handles multiple input formats and converts to: "d MMM yyyy h:mm a"
     * Examples: "14 Jul 2025 5:48 PM", "6 Jul 2025 7:23 PM"
     */
    private String formatDate(String dateString) {
        // Null or blank gives "N/A". formatDateSmart accepts that as a result, so such rows never
        // fall back to the transaction id.
        if (dateString == null || dateString.trim().isEmpty()) {
            return "N/A";
        }

        try {
            // All possible input date formats
            SimpleDateFormat[] inputFormats = {
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()),       // 2025-07-14 17:48:00
                    new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()),      // 2025-07-14 17:48
                    new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()),       // 14-07-2025 17:48:00
                    new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault()),      // 14-07-2025 17:48
                    new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()),            // 2025-07-14
                    new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()),            // 14-07-2025
                    new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.getDefault()),       // 07/14/2025 17:48:00
                    new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.getDefault())       // 07/14/2025 17:48
            };

            // Stays null only when every pattern rejects the trimmed text.
            Date date = null;

            // Try parsing with each format. Strict parsing lets a day-first date fail the year-first
            // patterns instead of being rolled into another date.
            for (SimpleDateFormat inputFormat : inputFormats) {
                try {
                    inputFormat.setLenient(false);
                    date = inputFormat.parse(dateString.trim());
                    break; // Successfully parsed
                } catch (ParseException e) {
                    // Try next format
                }
            }

            if (date != null) {
                // Convert to d MMM yyyy h:mm a format
                SimpleDateFormat outputFormat = new SimpleDateFormat("d MMM yyyy h:mm a", Locale.getDefault());
                return outputFormat.format(date);
            } else {
                Log.e("DateFormatError", "Unable to parse date: " + dateString);
                // formatDateSmart compares against this exact string to decide whether to try the
                // transaction id.
                return "Invalid Date";
            }

        } catch (Exception e) {
            Log.e("DateFormatError", "Error formatting date: " + dateString, e);
            return "Invalid Date";
        }
    }

    // Smart formatter: tries normal parse first, then extracts the date from a TXN reference if present
    private String formatDateSmart(String apiDate, String transactionId) {
        String formatted = formatDate(apiDate);
        if (!"Invalid Date".equals(formatted)) {
            return formatted;
        }
        // Try to parse from transaction id like TXN20250714095036F1G
        if (transactionId != null && transactionId.startsWith("TXN") && transactionId.length() >= 11) {
            try {
                String y = transactionId.substring(3, 7);
                String m = transactionId.substring(7, 9);
                String d = transactionId.substring(9, 11);
                SimpleDateFormat in = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
                Date parsed = in.parse(y + m + d);
                SimpleDateFormat out = new SimpleDateFormat("d MMM yyyy h:mm a", Locale.getDefault());
                return out.format(parsed);
            } catch (Exception ignored) { }
        }
        return formatted; // keep Invalid Date
    }

    /**
     * Finds each view once per inflated row. statusStripe is a plain View whose background color
     * is set per row.
     */
    static class Holder extends RecyclerView.ViewHolder {

        TextView transection_title, batAmount, batDate, batTime, statusText;
        android.view.View statusStripe;

        public Holder(View itemView) {
            super(itemView);
            transection_title = itemView.findViewById(R.id.transection_title);
            batAmount = itemView.findViewById(R.id.history_bat_amount);
            batDate = itemView.findViewById(R.id.history_bat_date);
            batTime = itemView.findViewById(R.id.history_bat_time);
            statusText = itemView.findViewById(R.id.tx_status);
            statusStripe = itemView.findViewById(R.id.statusStripe);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.transection_history_row, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        model = list.get(position);
        trasectionType = model.getTransaction_type();

        // An entry counts as a bid when any of market name, game name or bid number is non-empty.
        // Such entries never get the wallet look, even with type Add or Sub.
        boolean hasBid = !android.text.TextUtils.isEmpty(model.getMarket_name())
                || !android.text.TextUtils.isEmpty(model.getGame_name())
                || !android.text.TextUtils.isEmpty(model.getBat_number());

        String statusRaw = model.getWithdrawal_status();
        // Only trimmed here; applyStatus does the lowercasing.
        String statusLower = statusRaw == null ? "" : statusRaw.trim();

        String amount = model.getTransaction_amount();
        String txRef = model.getTransaction_id();
        String rawDate = model.getTransaction_update_date();
        String formatted = formatDateSmart(rawDate, txRef);
        String datePart = formatted;
        String numberText = model.getBat_number();

        // The amount is appended as received, with no cleanup of its text.
        holder.batAmount.setText("₹" + amount);

        if (!hasBid && trasectionType != null && trasectionType.equalsIgnoreCase("Add")) {
            holder.transection_title.setText(context.getString(R.string.label_added_wallet));
            holder.batAmount.setTextColor(Color.parseColor("#059669"));
            // Example: ref TXN123 with a parsed date gives "Ref: TXN123 • 14 Jul 2025 5:48 PM".
            holder.batDate.setText("Ref: " + txRef + " • " + datePart);
            applyStatus(holder, statusLower);
        } else if (!hasBid && trasectionType != null && trasectionType.equalsIgnoreCase("Sub")) {
            holder.transection_title.setText(context.getString(R.string.label_withdrawal_from_wallet));
            holder.batAmount.setTextColor(Color.parseColor("#059669"));
            holder.batDate.setText("Ref: " + txRef + " • " + datePart);
            applyStatus(holder, statusLower);
        } else {
            // The title falls back in order: title, game name, market name, then the generic
            // string resource.
            String title = "";
            if (!android.text.TextUtils.isEmpty(model.getTitle())) {
                title = model.getTitle();
            } else if (!android.text.TextUtils.isEmpty(model.getGame_name())) {
                title = model.getGame_name();
            } else if (!android.text.TextUtils.isEmpty(model.getMarket_name())) {
                title = model.getMarket_name();
            } else {
                title = context.getString(R.string.label_starline_game);
            }
            holder.transection_title.setText(title);
            holder.batAmount.setTextColor(Color.parseColor("#059669"));
            if (!android.text.TextUtils.isEmpty(numberText)) {
                holder.batDate.setText(numberText + " • " + datePart);
            } else {
                holder.batDate.setText(datePart);
            }
            // Bid rows hide the chip and reset the stripe, so a recycled wallet row does not keep
            // its status look.
            holder.statusText.setVisibility(android.view.View.GONE);
            holder.statusStripe.setBackgroundColor(Color.parseColor("#E5E7EB"));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private void applyStatus(Holder holder, String status) {
        // "0" or text containing "pend" is pending; "2", "rej" or "cancel" is rejected. Pending is
        // tested first, so "pending cancel" shows as pending, and empty text ends up approved.
        String s = status == null ? "" : status.trim().toLowerCase();
        boolean isPending = s.contains("pend") || s.equals("0");
        boolean isRejected = s.contains("rej") || s.contains("cancel") || s.equals("2");
        // Recycled rows may have hidden the chip for a bid entry
        holder.statusText.setVisibility(android.view.View.VISIBLE);
        if (isPending) {
            holder.statusText.setText(context.getString(R.string.status_pending));
            holder.statusText.setTextColor(Color.parseColor("#92400E"));
            holder.statusText.setBackgroundResource(R.drawable.wallet_status_chip_pending);
            holder.statusStripe.setBackgroundColor(Color.parseColor("#F97316"));
        } else if (isRejected) {
            holder.statusText.setText(context.getString(R.string.status_rejected));
            holder.statusText.setTextColor(Color.parseColor("#B91C1C"));
            holder.statusText.setBackgroundResource(R.drawable.wallet_status_chip_rejected);
            holder.statusStripe.setBackgroundColor(Color.parseColor("#DC2626"));
        } else { // treat everything else (including 1 / Approved) as approved/success
            holder.statusText.setText(context.getString(R.string.status_approved));
            holder.statusText.setTextColor(Color.parseColor("#166534"));
            holder.statusText.setBackgroundResource(R.drawable.wallet_status_chip_approved);
            holder.statusStripe.setBackgroundColor(Color.parseColor("#16A34A"));
        }
    }
}
