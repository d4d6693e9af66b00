/*
 * Binds each NotificationModel's title, content and date strings into a notification_list_raw row;
 * the rows have no click handling. The list is kept by reference and must not be null, because
 * getItemCount reads its size directly.
 */
package com.belnevel.AdapterClasses;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belnevel.Models.NotificationModel;
import com.belnevel.R;

import java.util.List;

/**
 * The admin's notifications (rows notification_list_raw): title, content and date.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.Holder> {

    List<NotificationModel> notificationList;

    public NotificationAdapter(List<NotificationModel> notificationList) {
        this.notificationList = notificationList;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot stays false because RecyclerView attaches the row; the parent only supplies
        // layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_list_raw, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // Every field is set on each bind, so a recycled row never keeps text from its earlier
        // notification.
        NotificationModel model = notificationList.get(position);
        holder.notificationtitle.setText(model.getTitle());
        holder.notificationcontent.setText(model.getContent());
        holder.notificationdate.setText(model.getDate());
    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }

    public static class Holder extends RecyclerView.ViewHolder {

        TextView notificationtitle, notificationcontent, notificationdate;

        public Holder(@NonNull View itemView) {
            super(itemView);
            notificationtitle = itemView.findViewById(R.id.notificationtitle);
            notificationcontent = itemView.findViewById(R.id.notificationcontent);
            notificationdate = itemView.findViewById(R.id.notificationdate);
        }
    }
}
