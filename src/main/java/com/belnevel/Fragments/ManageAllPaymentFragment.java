/*
 * Lists three payment-method entries, each opening its own management screen when tapped. On
 * creation it reads the stored customer id from private preferences, with an empty default, and
 * clears the host's home-fragment flag. All clicks, including those on the root layout, go through
 * one onClick that dispatches by view id.
 */
package com.belnevel.Fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belnevel.Activity.HomePageActivity;
import com.belnevel.ManagePaymentActivity.ManageGooglePayActivity;
import com.belnevel.ManagePaymentActivity.ManagePaytmActivity;
import com.belnevel.ManagePaymentActivity.ManagePhonePayActivity;
import com.belnevel.R;

public class ManageAllPaymentFragment extends Fragment implements View.OnClickListener {

    View view;
    TextView txtManagePaytm, txtManageGooglePay, txtManagePhonePe;
    String status, memberId;
    RelativeLayout layout;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_manage_all_payment, container, false);
        this.view=view;
        SharedPreferences shf = getActivity().getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE);
        // Read before init; an unset id gives an empty string.
        memberId = shf.getString("CustomerId", "");
        init();
        return view;
    }

    public void init() {
        HomePageActivity.isHomeFragment = false;

        txtManagePaytm = view.findViewById(R.id.txtManagePaytm);
        txtManageGooglePay = view.findViewById(R.id.txtManageGooglePay);
        txtManagePhonePe = view.findViewById(R.id.txtManagePhonePe);
        layout = view.findViewById(R.id.layout);
        // The root gets a listener whose branch does nothing, which makes it clickable so taps do
        // not fall through to the views beneath.
        layout.setOnClickListener(this);

        txtManagePaytm.setOnClickListener(this);
        txtManageGooglePay.setOnClickListener(this);
        txtManagePhonePe.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Each id starts one activity with no extras, and any other id is ignored.
        if(view.getId()==R.id.txtManagePaytm)
        {
            Intent intent = new Intent(getActivity(), ManagePaytmActivity.class);
            startActivity(intent);
        }
        else if(view.getId()==R.id.txtManageGooglePay)
        {


            Intent intent = new Intent(getActivity(), ManageGooglePayActivity.class);
            startActivity(intent);
        }
        else if(view.getId()==R.id.txtManagePhonePe)
        {
            Intent intent = new Intent(getActivity(), ManagePhonePayActivity.class);
            startActivity(intent);
        }
        else if(view.getId()==R.id.layout)
        {

        }
    }
}
