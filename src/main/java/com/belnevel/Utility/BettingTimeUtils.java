/*
 * Decides whether open or close betting is blocked by comparing the current minute of the day with
 * a market time given as 12-hour clock text. Both public checks hand a fresh Calendar to reached,
 * so the clock is always supplied by the caller.
 */
package com.belnevel.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Open and close betting are blocked once the time of day has reached the market's open or close
 * time. Market times come from the server as "hh:mm a", e.g. "03:30 PM".
 */
public class BettingTimeUtils {

    public static boolean isOpenBettingBlocked(String openTime) {
        return reached(openTime, Calendar.getInstance());
    }

    public static boolean isCloseBettingBlocked(String closeTime) {
        return reached(closeTime, Calendar.getInstance());
    }

    /** True when now is at or past the given time of day; a time that does not parse blocks nothing. */
    static boolean reached(String time, Calendar now) {
        if (time == null || time.trim().isEmpty()) return false;
        Calendar market = Calendar.getInstance();
        try {
            // Parsing yields only an hour and minute on a default date; setTime moves them into a
            // Calendar so the hour of day can be read back in the default time zone.
            market.setTime(new SimpleDateFormat("hh:mm a", Locale.ENGLISH).parse(time.trim()));
        } catch (ParseException e) {
            return false;
        }
        // Seconds are ignored, so a time counts as reached from the start of its minute. Example:
        // "03:30 PM" gives 15 × 60 + 30 = 930, and at 15:30 now is also 930, so betting is
        // blocked. "12:00 AM" gives 0 and is always reached.
        int marketMinutes = market.get(Calendar.HOUR_OF_DAY) * 60 + market.get(Calendar.MINUTE);
        int nowMinutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        return nowMinutes >= marketMinutes;
    }
}
