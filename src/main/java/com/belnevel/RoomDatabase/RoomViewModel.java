/*
 * View model over the profile DAO: writes run on a background executor, while reads come back as
 * LiveData that Room refreshes after each write.
 */
package com.belnevel.RoomDatabase;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Reads and stores the profile kept in the local database. */
public class RoomViewModel extends AndroidViewModel {

    /**
     * Static and single-threaded, so inserts from every instance run one at a time, in call order,
     * off the main thread, where Room by default refuses database work.
     */
    private static final ExecutorService WRITER = Executors.newSingleThreadExecutor();
    private final ProfileDetailDao dao;

    public RoomViewModel(@NonNull Application application) {
        super(application);
        dao = AppDatabase.getInstance(application).profileDetailDao();
    }

    public void InsertProfileDetailList(ProfileDetailListTable table) {
        WRITER.execute(() -> dao.insert(table));
    }

    public LiveData<List<ProfileDetailListTable>> getprofiledetailslist() {
        return dao.getAll();
    }
}
