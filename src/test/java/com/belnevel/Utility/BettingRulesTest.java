/*
 * Checks the pure rules behind the betting screens without Android. Every panna that SPDPTPChart
 * lists for a digit must keep its digits in order, with 0 ranked above 9. Its digit sum must end
 * in the listed digit, and how many digits repeat must match its kind. No panna may appear twice
 * anywhere in the chart. BettingTimeUtils is checked at the minute the cut-off time is reached,
 * and for blank or unreadable times.
 */
package com.belnevel.Utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The rules the betting screens rest on: the panna chart and the betting time checks. */
public class BettingRulesTest {

    /** A digit of 0 counts as ten. */
    private static int value(char c) {
        // Ranks 0 above 9, so "190" orders as 1, 9, 10 and sums to 20, which ends in 0.
        return c == '0' ? 10 : c - '0';
    }

    @Test
    public void chartFollowsTheRulesForEveryDigit() {
        Set<String> all = new HashSet<>();
        // Running totals per kind across all ten digits, checked against the expected chart sizes
        // at the end.
        int sp = 0, dp = 0, tp = 0;
        for (int d = 0; d <= 9; d++) {
            String digit = String.valueOf(d);
            List<List<String>> kinds = Arrays.asList(SPDPTPChart.getSpPannasForDigit(digit),
                    SPDPTPChart.getDpPannasForDigit(digit), SPDPTPChart.getTpPannasForDigit(digit));
            sp += kinds.get(0).size();
            dp += kinds.get(1).size();
            tp += kinds.get(2).size();
            for (int k = 0; k < 3; k++) {
                for (String p : kinds.get(k)) {
                    int a = value(p.charAt(0)), b = value(p.charAt(1)), c = value(p.charAt(2));
                    assertTrue(p, a <= b && b <= c);
                    // The digit sum's last digit must equal the digit the panna is listed under.
                    assertEquals(p, d, (a + b + c) % 10);
                    // k 0, 1 and 2 are SP, DP and TP, which need three, two and one distinct
                    // digits respectively.
                    assertEquals(p, 3 - k, new HashSet<>(Arrays.asList(a, b, c)).size());
                    // add returns false for a repeat, so a panna listed under two digits or two
                    // kinds fails here.
                    assertTrue(p, all.add(p));
                }
            }
        }
        // Across all digits, 120 SP, 90 DP and 10 TP give 220 pannas.
        assertEquals(120, sp);
        assertEquals(90, dp);
        assertEquals(10, tp);
        // "000" ranks as 10 + 10 + 10 = 30, so it is the only TP listed under 0.
        assertEquals(Arrays.asList("000"), SPDPTPChart.getTpPannasForDigit("0"));
        assertTrue(SPDPTPChart.getSpPannasForDigit("0").contains("190"));
        // "100" ranks as 1 + 10 + 10 = 21, so it is a DP listed under 1.
        assertTrue(SPDPTPChart.getDpPannasForDigit("1").contains("100"));
        // Input that is not a single digit yields an empty list.
        assertTrue(SPDPTPChart.getSpPannasForDigit("12").isEmpty());
    }

    private static Calendar at(int hour, int minute) {
        // getInstance carries today's date and current seconds; only hour and minute are set, so
        // the checks cannot depend on seconds.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        return c;
    }

    @Test
    public void bettingIsBlockedOnceTheTimeOfDayIsReached() {
        // 15:29 is one minute before 3:30 PM, so the time is not yet reached.
        assertFalse(BettingTimeUtils.reached("03:30 PM", at(15, 29)));
        assertTrue(BettingTimeUtils.reached("03:30 PM", at(15, 30)));
        // 12:00 PM reads as noon and is reached at 12:00, not at 11:59.
        assertTrue(BettingTimeUtils.reached("12:00 PM", at(12, 0)));
        assertFalse(BettingTimeUtils.reached("12:00 PM", at(11, 59)));
        // midnight has always been reached; a missing or unreadable time blocks nothing
        assertTrue(BettingTimeUtils.isOpenBettingBlocked("12:00 AM"));
        assertTrue(BettingTimeUtils.isCloseBettingBlocked("12:00 AM"));
        assertFalse(BettingTimeUtils.isCloseBettingBlocked(""));
        assertFalse(BettingTimeUtils.isOpenBettingBlocked("soon"));
    }
}
