/*
 * Room entity that stores a whole profile list in one row, converted to and from a JSON string by
 * the nested Gson type converter.
 */
package com.belnevel.RoomDatabase;

import androidx.room.Entity;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverter;
import androidx.room.TypeConverters;

import com.belnevel.Models.ProfileDetailsModal;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** The member's profile as last loaded; the table keeps one current row. */
@Entity(tableName = "profile_detail_list")
@TypeConverters(ProfileDetailListTable.ProfileListConverter.class)
public class ProfileDetailListTable {

    /**
     * Every new object has id 1, so with the DAO's replace strategy each insert overwrites the
     * previous row instead of adding one.
     */
    @PrimaryKey
    public int id = 1;

    private List<ProfileDetailsModal> profileDetailsModals;

    public ProfileDetailListTable(List<ProfileDetailsModal> profileDetailsModals) {
        this.profileDetailsModals = profileDetailsModals;
    }

    public List<ProfileDetailsModal> getProfileDetailsModals() {
        return profileDetailsModals;
    }

    public void setProfileDetailsModals(List<ProfileDetailsModal> profileDetailsModals) {
        this.profileDetailsModals = profileDetailsModals;
    }

    /** Stores the profile list as JSON. */
    public static class ProfileListConverter {
        private static final Gson GSON = new Gson();

        @TypeConverter
        public static String fromList(List<ProfileDetailsModal> list) {
            // A null list becomes the JSON text "null", which toList turns back into null.
            return GSON.toJson(list);
        }

        @TypeConverter
        public static List<ProfileDetailsModal> toList(String json) {
            // The TypeToken keeps the element type, so the rows come back as ProfileDetailsModal
            // objects rather than generic maps.
            return GSON.fromJson(json, new TypeToken<List<ProfileDetailsModal>>() { }.getType());
        }
    }
}
