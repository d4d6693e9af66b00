/*
 * Room database holding the profile table, reached through getInstance, which builds it on first
 * use and returns the same object afterwards.
 */
package com.belnevel.RoomDatabase;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;

/** The app's local database: the last loaded profile. */
@Database(entities = {ProfileDetailListTable.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends androidx.room.RoomDatabase {

    private static AppDatabase instance;

    public abstract ProfileDetailDao profileDetailDao();

    // Synchronized so two first callers cannot build two databases. Using the application context
    // keeps the singleton from holding an activity.
    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "belnevel.db").build();
        }
        return instance;
    }
}
