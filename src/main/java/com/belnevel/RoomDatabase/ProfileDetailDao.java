/*
 * Room access to the profile table: an insert replaces a row with the same key, and getAll is
 * observed as LiveData.
 */
package com.belnevel.RoomDatabase;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface ProfileDetailDao {

    /**
     * Because the entity fixes id at 1, each insert overwrites the single stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ProfileDetailListTable table);

    @Query("SELECT * FROM profile_detail_list")
    LiveData<List<ProfileDetailListTable>> getAll();
}
