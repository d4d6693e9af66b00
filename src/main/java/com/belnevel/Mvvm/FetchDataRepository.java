/*
 * Enqueues Retrofit calls and posts successful payloads into static LiveData fields, which
 * DataViewModel hands out. Every public method goes through fetch, which passes on only a body
 * whose status is "success", ignoring case. HTTP errors, null bodies and network failures change
 * nothing, and no error reaches observers. Because the fields are static and shared, the last
 * reply to arrive wins, whichever screen asked for it.
 */
package com.belnevel.Mvvm;

import androidx.lifecycle.MutableLiveData;

import com.belnevel.Connection.ApiConfig;
import com.belnevel.Connection.AppConfig;
import com.belnevel.Models.AdminDetaisModel;
import com.belnevel.Models.DataResponse;
import com.belnevel.Models.GameNumberModel;
import com.belnevel.Models.PaymentDetailsModel;
import com.belnevel.Models.ProfileDetailsModal;
import com.belnevel.Models.StarLineMarketModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fetches shared data from the server into static LiveData, so every screen that observes one of
 * them sees the newest value.
 */
public class FetchDataRepository {

    public static final MutableLiveData<List<ProfileDetailsModal>> profiledetails = new MutableLiveData<>();
    public static final MutableLiveData<String> walletbalance = new MutableLiveData<>();
    public static final MutableLiveData<List<AdminDetaisModel>> admindetails = new MutableLiveData<>();
    public static final MutableLiveData<List<StarLineMarketModel>> starlinemarketlist = new MutableLiveData<>();
    public static final MutableLiveData<List<PaymentDetailsModel>> savepaymentlist = new MutableLiveData<>();
    public static final MutableLiveData<List<GameNumberModel>> singlepana = new MutableLiveData<>();
    public static final MutableLiveData<List<GameNumberModel>> doublepana = new MutableLiveData<>();
    public static final MutableLiveData<List<GameNumberModel>> triplepana = new MutableLiveData<>();

    /**
     * Receives a body that fetch has already checked. It runs in Retrofit's Android callback on
     * the main thread, which is why setValue rather than postValue is allowed.
     */
    private interface OnData {
        void take(DataResponse body);
    }

    /** Runs a call and hands a "success" body on; anything else leaves the data as it was. */
    private static void fetch(Call<DataResponse> call, OnData onData) {
        call.enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                DataResponse body = response.body();
                if (response.isSuccessful() && body != null && "success".equalsIgnoreCase(body.getStatus())) {
                    onData.take(body);
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
            }
        });
    }

    private static ApiConfig api() {
        // Builds a new service proxy on every call, from the client AppConfig.getRetrofit returns.
        return AppConfig.getRetrofit().create(ApiConfig.class);
    }

    /** The member's profile; it also posts the wallet balance. */
    public static void profileDetails(String memberId) {
        fetch(api().getProfileDetails(memberId), body -> {
            List<ProfileDetailsModal> profile = body.getProfileDetails();
            // The list is posted even when it is null or empty, but the balance is posted only
            // when there is a first row. For example, an empty profile list replaces
            // profiledetails and leaves walletbalance as it was.
            profiledetails.setValue(profile);
            if (profile != null && !profile.isEmpty()) {
                walletbalance.setValue(profile.get(0).getMember_wallet_balance());
            }
        });
    }

    public static void getAdminDetailsall() {
        fetch(api().getAdminDetails(), body -> admindetails.setValue(body.getAdminDetails()));
    }

    public static void starLineMarkets(String marketType) {
        fetch(api().getStarLineMarket(marketType), body -> starlinemarketlist.setValue(body.getStarLineMarketList()));
    }

    public static void savePaymentList(String memberId) {
        fetch(api().getPaymentDetails(memberId), body -> savepaymentlist.setValue(body.getPaymentDetails()));
    }

    /** The single, double and triple panna lists. */
    public static void singleDigite() {
        // These are three independent requests. They may finish in any order, and one can fail
        // while the other two still post.
        fetch(api().getPanaList("single"), body -> singlepana.setValue(body.getNumberList()));
        fetch(api().getPanaList("double"), body -> doublepana.setValue(body.getNumberList()));
        fetch(api().getPanaList("triple"), body -> triplepana.setValue(body.getNumberList()));
    }
}
