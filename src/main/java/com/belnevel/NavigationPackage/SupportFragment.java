/*
 * Shows the admin's WhatsApp number, phone number and Telegram link, and opens the matching app or
 * dialer when a row is tapped. The three contact fields start from values saved in
 * SharedPreferences. The non-empty fields of the first admin record from DataViewModel's LiveData
 * then replace them. updateUI runs once right away and again on every non-empty emission. The
 * click handlers read whatever the fields hold at tap time. normalizeTelegramLink turns the stored
 * Telegram value into an https t.me URL, and extractChannelName turns that URL into an @name
 * label.
 */
package com.belnevel.NavigationPackage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.belnevel.Activity.HomePageActivity;
import com.belnevel.Models.AdminDetaisModel;
import com.belnevel.Mvvm.DataViewModel;
import com.belnevel.Mvvm.FetchDataRepository;
import com.belnevel.R;

import java.util.List;

public class SupportFragment extends Fragment {

    private View view;
    private LinearLayout layoutWhatsapp;
    private LinearLayout layoutCall;
    private LinearLayout layoutTelegram;
    private TextView txtWhatsappNumber;
    private TextView txtPhoneNumber;
    private TextView txtWhatsappLabel;
    private TextView txtCallLabel;
    private TextView txtTelegramLabel;
    private TextView txtTelegramChannel;
    private View cardTelegramSupport;
    /**
     * whatsappNumber and mobileNumber are seeded from preferences. telegramChannelLink has no
     * stored fallback, so it stays null until an admin record supplies it, which keeps the
     * Telegram card hidden.
     */
    private String whatsappNumber;
    private String mobileNumber;
    private String telegramChannelLink;
    private DataViewModel dataViewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_support, container, false);
        // init must run after view is assigned, since every lookup in it goes through view.
        init();
        return view;
    }

    private void init() {
        // This is not the home fragment
        HomePageActivity.isHomeFragment = false;

        // Initialize views
        layoutWhatsapp = view.findViewById(R.id.layoutWhatsappSupport);
        layoutCall = view.findViewById(R.id.layoutCallSupport);
        layoutTelegram = view.findViewById(R.id.layoutTelegramSupport);
        txtWhatsappNumber = view.findViewById(R.id.txtWhatsappNumber);
        txtPhoneNumber = view.findViewById(R.id.txtPhoneNumber);
        txtWhatsappLabel = view.findViewById(R.id.txtWhatsappLabel);
        txtCallLabel = view.findViewById(R.id.txtCallLabel);
        txtTelegramLabel = view.findViewById(R.id.txtTelegramLabel);
        txtTelegramChannel = view.findViewById(R.id.txtTelegramChannel);
        cardTelegramSupport = view.findViewById(R.id.cardTelegramSupport);

        // Set click listeners
        layoutWhatsapp.setOnClickListener(v -> openWhatsApp());
        // The listeners do not capture the numbers; each tap reads the current field, so later
        // LiveData updates are picked up.
        layoutCall.setOnClickListener(v -> makeCall());
        layoutTelegram.setOnClickListener(v -> openTelegramChannel());

        // Fetch admin details
        fetchAdminDetails();
    }

    private void fetchAdminDetails() {
        // Get saved values from SharedPreferences first
        SharedPreferences preferences = getActivity().getSharedPreferences("AppData", Context.MODE_PRIVATE);
        // The two numbers come from two different preference files. A missing key yields an empty
        // string, which updateUI and the click handlers treat as absent.
        SharedPreferences preferences1 = getActivity().getSharedPreferences("AppData1", Context.MODE_PRIVATE);
        mobileNumber = preferences.getString("mobileNumber", "");
        whatsappNumber = preferences1.getString("whatesappNumber", "");

        // Fetch via MVVM
        dataViewModel = new ViewModelProvider(this).get(DataViewModel.class);
        // Its return value is not used; the admin list is read only through the view model's
        // LiveData below.
        FetchDataRepository.getAdminDetailsall();
        // Observing with the view lifecycle owner stops callbacks once this view is destroyed, so
        // onChanged never touches views from an old inflation.
        dataViewModel.getAdminDetailsall().observe(getViewLifecycleOwner(), new Observer<List<AdminDetaisModel>>() {
            @Override
            public void onChanged(List<AdminDetaisModel> adminDetaisModels) {
                // A null or empty list is ignored and the preference values stay on screen. Only
                // the first record is read, and each field overrides only when non-empty: a record
                // with mobile "" keeps the stored mobileNumber.
                if (adminDetaisModels != null && !adminDetaisModels.isEmpty()) {
                    AdminDetaisModel admin = adminDetaisModels.get(0);
                    if (admin.getWhatsappNumber() != null && !admin.getWhatsappNumber().isEmpty()) {
                        whatsappNumber = admin.getWhatsappNumber();
                    }
                    if (admin.getTelegram_id() != null && !admin.getTelegram_id().isEmpty()) {
                        telegramChannelLink = admin.getTelegram_id();
                    }
                    if (admin.getMobile() != null && !admin.getMobile().isEmpty()) {
                        mobileNumber = admin.getMobile();
                    }
                    // Redraws only after at least one field may have changed; the empty-list case
                    // skips it.
                    updateUI();
                }
            }
        });

        // Update UI with available data
        updateUI();
    }

    /**
     * Each call derives all visibility from the current fields, so it can run repeatedly. For
     * WhatsApp and phone only the number text is hidden while the tappable row stays; for Telegram
     * the whole card is hidden.
     */
    private void updateUI() {
        // Update WhatsApp section
        if (whatsappNumber != null && !whatsappNumber.isEmpty()) {
            txtWhatsappNumber.setText(whatsappNumber);
            txtWhatsappNumber.setVisibility(View.VISIBLE);
        } else {
            txtWhatsappNumber.setVisibility(View.GONE);
        }

        // Update Call section
        if (mobileNumber != null && !mobileNumber.isEmpty()) {
            txtPhoneNumber.setText(mobileNumber);
            txtPhoneNumber.setVisibility(View.VISIBLE);
        } else {
            txtPhoneNumber.setVisibility(View.GONE);
        }

        // Update Telegram section
        if (telegramChannelLink != null && !telegramChannelLink.isEmpty()) {
            String normalizedLink = normalizeTelegramLink(telegramChannelLink);
            String displayName = extractChannelName(normalizedLink);
            txtTelegramChannel.setText(displayName);
            cardTelegramSupport.setVisibility(View.VISIBLE);
        } else {
            cardTelegramSupport.setVisibility(View.GONE);
        }
    }

    private void openWhatsApp() {
        if (whatsappNumber != null && !whatsappNumber.isEmpty()) {
            try {
                // For example " 98765 " is trimmed to "98765", gets the prefix, and the URL ends
                // in phone=+9198765. A number already starting with "+" is used unchanged.
                String toNum = whatsappNumber.trim();
                // Numbers without a country code get +91
                if (!toNum.startsWith("+")) {
                    toNum = "+91" + toNum;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(
                        Uri.parse("http://api.whatsapp.com/send?phone=" + toNum));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getContext(), getString(R.string.whatsapp_not_installed),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getContext(), getString(R.string.whatsapp_not_installed),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void makeCall() {
        if (mobileNumber != null && !mobileNumber.isEmpty()) {
            try {
                // ACTION_DIAL only opens the dialer with the number filled in; the user places the
                // call. Unlike WhatsApp, the number is neither trimmed nor prefixed.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + mobileNumber));
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(getContext(), getString(R.string.error),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getContext(), getString(R.string.error),
                    Toast.LENGTH_SHORT).show();
        }
    }

    private void openTelegramChannel() {
        if (telegramChannelLink != null && !telegramChannelLink.isEmpty()) {
            try {
                // Normalize the link to ensure it's a valid Telegram URL
                String normalizedLink = normalizeTelegramLink(telegramChannelLink);

                // Open the link with whatever app handles it
                Intent telegramIntent = new Intent(Intent.ACTION_VIEW);
                telegramIntent.setData(Uri.parse(normalizedLink));
                // Starts the handling app in its own task rather than on top of this activity's
                // back stack.
                telegramIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(telegramIntent);
            } catch (Exception e) {
                // No app could open the link
                e.printStackTrace();
                Toast.makeText(getContext(), getString(R.string.telegram_not_installed),
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            // The empty-link case uses a literal message instead of telegram_not_installed, so
            // missing data is told apart from a failed launch.
            Toast.makeText(getContext(), "Telegram support link not available",
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Normalizes Telegram link to ensure it's a valid Telegram URL
     * Handles various formats: t.me/username, @username, tg://... etc.
     */
    private String normalizeTelegramLink(String link) {
        if (link == null || link.isEmpty()) {
            return "";
        }

        String normalized = link.trim();

        // Turn the tg:// protocol into a t.me link
        if (normalized.startsWith("tg://")) {
            normalized = normalized.replace("tg://", "https://t.me/");
        }

        // Ensure it starts with https://
        if (!normalized.startsWith("http://") && !normalized.startsWith("https://")) {
            if (normalized.startsWith("t.me/")) {
                normalized = "https://" + normalized;
            } else if (normalized.startsWith("telegram.me/")) {
                normalized = "https://" + normalized.replace("telegram.me/", "t.me/");
            } else {
                // In this fallback every "@" and every "/" is removed before the t.me prefix is
                // added.
                normalized = "https://t.me/" + normalized.replace("@", "").replace("/", "");
            }
        }

        // Ensure t.me is used instead of telegram.me
        normalized = normalized.replace("telegram.me/", "t.me/");

        return normalized;
    }

    /**
     * Extracts channel name from Telegram link for display
     */
    private String extractChannelName(String link) {
        if (link == null || link.isEmpty()) {
            return "";
        }

        try {
            // Extract username/channel name from link
            if (link.contains("t.me/")) {
                // The offset 5 is the length of "t.me/", so name starts right after it.
                String name = link.substring(link.indexOf("t.me/") + 5);
                // Remove query parameters and anchors
                if (name.contains("?")) {
                    name = name.substring(0, name.indexOf("?"));
                }
                if (name.contains("#")) {
                    name = name.substring(0, name.indexOf("#"));
                }
                // Remove slashes
                name = name.replace("/", "").trim();
                if (!name.isEmpty()) {
                    // A name that already starts with "@" is kept, so the label never gets a
                    // doubled prefix.
                    return name.startsWith("@") ? name : "@" + name;
                }
            }
        } catch (Exception e) {
            // Ignore parsing errors
        }

        return "Telegram Support";
    }
}
