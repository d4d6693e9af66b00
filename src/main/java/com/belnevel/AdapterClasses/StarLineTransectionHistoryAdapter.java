/*
 * Shows StarLine transaction records in a RecyclerView, one row per list element, in list order.
 * onCreateViewHolder inflates the row and Holder finds its five text views once. onBindViewHolder
 * then copies the game name, bid number and transaction id from the record, cleans the amount and
 * puts a rupee sign before it, and rewrites the bid date through formatDate. The model field is
 * overwritten on every bind, so it only ever holds the row bound last.
 */
package com.belnevel.AdapterClasses;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belnevel.Models.StarLineTrasactionHistoryModel;
import com.belnevel.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StarLineTransectionHistoryAdapter extends RecyclerView.Adapter<StarLineTransectionHistoryAdapter.Holder> {

    /**
     * Kept by reference, not copied, so getItemCount sees the caller's current size on each call.
     */
    List<StarLineTrasactionHistoryModel> list;
    Context context;
    StarLineTrasactionHistoryModel model;

    public StarLineTransectionHistoryAdapter(List<StarLineTrasactionHistoryModel> list, Context context) {
        this.list = list;
        this.context = context;
    }

    /**
     * Looks up each text view by id once per inflated row, so rebinding a recycled row does not
     * search the view tree again.
     */
    public class Holder extends RecyclerView.ViewHolder {

        TextView star_transection_title, history_bat_amount, history_bat_number, history_trasection_id, history_bat_date;

        public Holder(View itemView) {
            super(itemView);
            star_transection_title = itemView.findViewById(R.id.star_transection_title);
            history_bat_amount = itemView.findViewById(R.id.star_history_bat_amount);
            history_bat_number = itemView.findViewById(R.id.star_history_bat_number);
            history_trasection_id = itemView.findViewById(R.id.star_history_trasection_id);
            history_bat_date = itemView.findViewById(R.id.star_history_bat_date);
        }
    }

    @NonNull
    @Override
    public StarLineTransectionHistoryAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself, while the parent
        // still supplies the layout params.
        View view = inflater.inflate(R.layout.star_line_transaction_row, parent, false);
        return new StarLineTransectionHistoryAdapter.Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StarLineTransectionHistoryAdapter.Holder holder, int position) {
        model = list.get(position);

        // A null element leaves a recycled row showing the text it was last bound with.
        if (model != null) {
            holder.star_transection_title.setText(model.getGame_name());

            // Handle bid amount with currency symbol removal
            String amount = model.getTransaction_amount();
            // Example: "BidAmount : 50" loses the prefix case-insensitively, then every character
            // of the listed class is removed and the result is trimmed, giving "₹50". An amount of
            // only spaces passes this check but cleans to an empty string, so only "₹" is shown.
            if (amount != null && !amount.isEmpty()) {
                // Remove "Bidamount : " prefix and currency symbols
                String cleanAmount = amount.replaceAll("(?i)bidamount\\s*:\\s*", "")  // Remove BidAmount prefix
                        .replaceAll("[\u20b9\u00e2\u201a\u00b9\u00c3\u00a2\u00e2\u20ac\u0161\u00c2\u00b9$\u00e2\u201a\u00ac\u00c2\u00a3\u00c2\u00a5]", "")   // Remove currency symbols
                        .trim();                                                      // Remove extra spaces

                // Add rupee symbol at the beginning
                holder.history_bat_amount.setText("₹" + cleanAmount);
            } else {
                holder.history_bat_amount.setText("₹0");
            }

            holder.history_bat_number.setText(model.getBat_number());

            // Set transaction ID
            holder.history_trasection_id.setText(model.getTransaction_id());

            // Format date properly
            String originalDate = model.getBat_date();
            // formatDate never throws and returns "" for null or empty input, so the date text is
            // always replaced and stale text from a recycled row is cleared.
            String formattedDate = formatDate(originalDate);
            holder.history_bat_date.setText(formattedDate);

            // Debug log to check date formatting
            Log.d("DateDebug", "Original: " + originalDate + " -> Formatted: " + formattedDate);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Helper method to format date
     * Converts the input to: "d MMM yyyy h:mm a"
     * Examples: "14 Jul 2025 5:48 PM", "6 Jul 2025 7:23 PM"
     */
    private String formatDate(String dateString) {
        if (dateString == null || dateString.isEmpty()) {
            return "";
        }

        // Clean up the text
        String dateString1 = dateString.trim();

        try {
            // If the string starts with non-digits, cut prefix before first digit
            int firstDigitIdx = -1;
            for (int idx = 0; idx < dateString1.length(); idx++) {
                char ch = dateString1.charAt(idx);
                if (ch >= '0' && ch <= '9') {
                    firstDigitIdx = idx;
                    break;
                }
            }
            if (firstDigitIdx > 0) {
                dateString1 = dateString1.substring(firstDigitIdx);
            }

            // Now split on whitespace
            String[] tokens = dateString1.split("\\s+");

            if (tokens.length >= 1) {
                // First token is the date part, e.g. 2025-07-14
                String datePart = tokens[0];
                // Last token is taken as the time, e.g. 19:48, or the one before an AM/PM marker
                String timePart = null;
                // Example: tokens [2025-07-14, 7:48, PM] give marker PM, twelveHour true and
                // timePart tokens[1]. Tokens [2025-07-14, 19:48] give timePart tokens[1] with
                // twelveHour false. A single token leaves timePart null, so midnight is used.
                String marker = tokens[tokens.length - 1];
                boolean twelveHour = marker.equalsIgnoreCase("AM") || marker.equalsIgnoreCase("PM");
                if (tokens.length >= 3) {
                    timePart = tokens[tokens.length - (twelveHour ? 2 : 1)];
                } else if (tokens.length == 2) {
                    timePart = tokens[1];
                }

                // Parse date part as yyyy-MM-dd, or as dd-MM-yyyy when it starts with the day
                SimpleDateFormat inputDate = new SimpleDateFormat(datePart.matches("\\d{1,2}-\\d{1,2}-\\d{4}")
                        ? "dd-MM-yyyy" : "yyyy-MM-dd", Locale.getDefault());
                Date parsedDate = inputDate.parse(datePart);
                Calendar cal = Calendar.getInstance();
                cal.setTime(parsedDate);

                if (timePart != null) {
                    // Only the first two fields count, so "19:48:30" keeps 19 and 48 and the
                    // seconds are set to zero below. A token without a colon leaves the time at
                    // 00:00. Non-numeric parts throw NumberFormatException into the outer catch.
                    String[] hm = timePart.split(":");
                    int hour = 0;
                    int minute = 0;
                    if (hm.length >= 2) {
                        hour = Integer.parseInt(hm[0]);
                        minute = Integer.parseInt(hm[1]);
                    }
                    // Converts 12-hour to 24-hour time: 7 PM gives 7%12+12 = 19, 12 AM gives 0 and
                    // 12 PM gives 12.
                    if (twelveHour) hour = hour % 12 + (marker.equalsIgnoreCase("PM") ? 12 : 0);
                    cal.set(Calendar.HOUR_OF_DAY, hour);
                    cal.set(Calendar.MINUTE, minute);
                } else {
                    cal.set(Calendar.HOUR_OF_DAY, 0);
                    cal.set(Calendar.MINUTE, 0);
                }
                cal.set(Calendar.SECOND, 0);

                // Month names and the AM/PM marker follow the device locale. In English,
                // 2025-07-14 19:48 prints as "14 Jul 2025 7:48 PM".
                SimpleDateFormat output = new SimpleDateFormat("d MMM yyyy h:mm a", Locale.getDefault());
                return output.format(cal.getTime());
            }

            // If no tokens, fall back to other formats
            SimpleDateFormat[] inputFormats = {
                    new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()),
                    new SimpleDateFormat("yyyy-MM-dd HH:mm",    Locale.getDefault()),
                    new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()),
                    new SimpleDateFormat("dd-MM-yyyy HH:mm",    Locale.getDefault())
            };

            for (SimpleDateFormat format : inputFormats) {
                try {
                    Date date = format.parse(dateString1);
                    SimpleDateFormat outputFormat = new SimpleDateFormat("d MMM yyyy h:mm a", Locale.getDefault());
                    return outputFormat.format(date);
                } catch (ParseException e) {
                    // Try next format
                }
            }

            // If all parsing fails, return the original text
            return dateString1;

        } catch (Exception e) {
            // Any parse or number failure returns the text after the prefix cut, so the row shows
            // the raw value instead of nothing.
            Log.e("DateFormatError", "Error formatting date: " + dateString1, e);
            return dateString1;
        }
    }
}
