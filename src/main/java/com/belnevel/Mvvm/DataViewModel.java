/*
 * Starts a FetchDataRepository request and hands back the repository's static LiveData. Every
 * instance, whatever its owner, therefore observes the same values. Member-specific calls read the
 * id from SharedPreferences on each call. The fetch is asynchronous: the returned LiveData keeps
 * its old value until a successful reply posts a new one, and it keeps that value if the request
 * fails.
 */
package com.belnevel.Mvvm;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import com.belnevel.Models.AdminDetaisModel;
import com.belnevel.Models.GameNumberModel;
import com.belnevel.Models.PaymentDetailsModel;
import com.belnevel.Models.ProfileDetailsModal;
import com.belnevel.Models.StarLineMarketModel;

import java.util.List;

/** Server data for the screens of the signed-in member (CustomerDetails / CustomerId). */
public class DataViewModel extends AndroidViewModel {

    public DataViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Gives an empty string when no member id is stored, and the request is still sent with it.
     */
    private String memberId() {
        return getApplication().getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE)
                .getString("CustomerId", "");
    }

    public LiveData<List<ProfileDetailsModal>> profileDetails() {
        FetchDataRepository.profileDetails(memberId());
        return FetchDataRepository.profiledetails;
    }

    /** The balance comes with the profile. */
    public LiveData<String> getwalletbalance() {
        // Starts a full profile fetch and posts the balance as a side effect, so calling both
        // profileDetails and this method sends two requests.
        FetchDataRepository.profileDetails(memberId());
        return FetchDataRepository.walletbalance;
    }

    public LiveData<List<AdminDetaisModel>> fetchadmindetailmodel() {
        FetchDataRepository.getAdminDetailsall();
        return FetchDataRepository.admindetails;
    }

    /**
     * Same request and same LiveData as fetchadmindetailmodel.
     */
    public LiveData<List<AdminDetaisModel>> getAdminDetailsall() {
        return fetchadmindetailmodel();
    }

    public LiveData<List<StarLineMarketModel>> getstarlinemarketlist(String marketType) {
        FetchDataRepository.starLineMarkets(marketType);
        return FetchDataRepository.starlinemarketlist;
    }

    public LiveData<List<PaymentDetailsModel>> fetchSavePaymentList() {
        FetchDataRepository.savePaymentList(memberId());
        return FetchDataRepository.savepaymentlist;
    }

    /** Filled by FetchDataRepository.singleDigite(). */
    public LiveData<List<GameNumberModel>> getsinglepana() {
        // Starts no fetch, so the list keeps whatever the last answered singleDigite call posted,
        // or no value at all.
        return FetchDataRepository.singlepana;
    }

    public LiveData<List<GameNumberModel>> getdoublepanamodel() {
        return FetchDataRepository.doublepana;
    }

    public LiveData<List<GameNumberModel>> gettriplepanamodel() {
        return FetchDataRepository.triplepana;
    }
}
