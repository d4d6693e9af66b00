/*
 * Fetches every notification, shows them newest first and marks them all read. getNotifications
 * sorts a copy of the reply by numeric id, highest first, and hands it to NotificationAdapter. It
 * then writes that highest id as last_seen_id and sets unread_count to 0 in the "Notifications"
 * preferences, which HomePageActivity uses for its count and badge.
 */
package com.belnevel.Activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnevel.AdapterClasses.NotificationAdapter;
import com.belnevel.Base.BaseActivity;
import com.belnevel.Classes.ProgressBar;
import com.belnevel.Connection.ApiConfig;
import com.belnevel.Connection.AppConfig;
import com.belnevel.Models.DataResponse;
import com.belnevel.Models.NotificationModel;
import com.belnevel.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The admin's notifications, newest first; opening it records the newest as seen (Notifications /
 * last_seen_id) and sets the unread count to 0.
 */
public class NotificationActivity extends BaseActivity {

    Toolbar toolbar;
    RecyclerView list_notification;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        toolbar = findViewById(R.id.toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbarTitle)).setText(getString(R.string.notification).toUpperCase());
        // This toolbar hides the wallet icon; the notification icon is left as the layout has it.
        toolbar.findViewById(R.id.wallet).setVisibility(View.GONE);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_arrow_back_24);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        list_notification = findViewById(R.id.list_notification);
        list_notification.setLayoutManager(new LinearLayoutManager(this));
        progressBar = new ProgressBar(this);

        getNotifications();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar back arrow behaves the same as the system back button.
        onBackPressed();
        return true;
    }

    public void getNotifications() {
        progressBar.showDialog();
        ApiConfig apiConfig = AppConfig.getRetrofit().create(ApiConfig.class);
        apiConfig.getNotifications().enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                progressBar.hideDialog();
                if (response.isSuccessful() && response.body() != null && response.body().getNotificationList() != null) {
                    // Sorting a copy leaves the reply's own list in the server's order.
                    List<NotificationModel> list = new ArrayList<>(response.body().getNotificationList());
                    // ids grow with newness
                    Collections.sort(list, (a, b) -> Long.compare(Long.parseLong(b.getId()), Long.parseLong(a.getId())));
                    list_notification.setAdapter(new NotificationAdapter(list));

                    SharedPreferences.Editor editor = getSharedPreferences("Notifications", MODE_PRIVATE).edit();
                    if (!list.isEmpty()) {
                        // After the sort, index 0 holds the highest id; an empty reply keeps the
                        // old last_seen_id.
                        editor.putLong("last_seen_id", Long.parseLong(list.get(0).getId()));
                    }
                    // The count is reset even when the list is empty, so the home badge hides on
                    // its next redraw.
                    editor.putInt("unread_count", 0);
                    editor.apply();
                } else {
                    // Only a failed call or a missing list reaches here; an empty list counts as
                    // success and shows nothing.
                    Toast.makeText(NotificationActivity.this, "List Can Not Fetch", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                progressBar.hideDialog();
                Toast.makeText(NotificationActivity.this, getString(R.string.toast_network_failure), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
