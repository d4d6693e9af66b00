/*
 * Drives two result screens under Robolectric against the ApiServer data. Each test starts an
 * activity, waits with TestSupport.idleUntil for its list or its empty text to settle, and then
 * compares the visible texts row by row using the StarLineTest helpers. setUp starts the server
 * and signs in before any activity is built, and tearDown stops the server after every test.
 */
package com.belnevel;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belnevel.Activity.DelhiChartActivity;
import com.belnevel.Activity.RouletteWinningNumberActivity;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The Delhi chart and the roulette winning numbers against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ResultScreensTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.signIn("1");
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void delhiChartShowsOneRowPerDayOfResultColumnsAndDigits() {
        DelhiChartActivity a = StarLineTest.start(DelhiChartActivity.class, new Intent());
        RecyclerView days = a.findViewById(R.id.list_chart);
        // idleUntil returns whether or not the condition became true, so the assert after it is
        // what turns a timeout into a failure that shows the real count.
        TestSupport.idleUntil(() -> days.getChildCount() == 4, 5000);
        assertEquals(4, days.getChildCount());
        // Each day row holds its own nested RecyclerView, so the columns are read from
        // list_chartweek inside the row and not from the outer list.
        RecyclerView first = days.getChildAt(0).findViewById(R.id.list_chartweek);
        assertEquals(List.of("Disawar|45", "Faridabad|12", "Ghaziabad|78", "Gali|09"), StarLineTest.rows(first));
        RecyclerView last = days.getChildAt(3).findViewById(R.id.list_chartweek);
        // This is the fourth column of the fourth day, with the name and digits joined by a bar.
        assertEquals("Gali|85", StarLineTest.texts(last.getChildAt(3)));
    }

    @Test
    public void rouletteWinningNumbersInTheServersOrder() {
        RouletteWinningNumberActivity a = StarLineTest.start(RouletteWinningNumberActivity.class, new Intent());
        RecyclerView list = a.findViewById(R.id.winningNumberRouletteRecyclerView);
        TestSupport.idleUntil(() -> list.getChildCount() == 4, 5000);
        // The expected order is the server's order, so the screen must show the entries as they
        // arrive and not re-sort them by date or time.
        assertEquals(List.of("2026-07-29|06:00 PM|17", "2026-07-29|05:00 PM|0", "2026-07-29|04:00 PM|32",
                "2026-07-28|06:00 PM|8"), StarLineTest.rows(list));
        assertEquals(View.GONE, a.findViewById(R.id.noListTextRuWin).getVisibility());
    }

    @Test
    public void noRouletteResultsShowTheEmptyText() {
        // Replacing rouletteResults with an empty array before the screen starts means the first
        // fetch returns nothing.
        ApiServer.data().add("rouletteResults", new JsonArray());
        RouletteWinningNumberActivity a = StarLineTest.start(RouletteWinningNumberActivity.class, new Intent());
        View empty = a.findViewById(R.id.noListTextRuWin);
        TestSupport.idleUntil(() -> empty.getVisibility() == View.VISIBLE, 5000);
        // texts returns "" for a view that is not visible, so this check also confirms that the
        // empty text is shown.
        assertEquals("No history found", StarLineTest.texts(empty));
        assertEquals(View.GONE, a.findViewById(R.id.winningNumberRouletteRecyclerView).getVisibility());
    }
}
