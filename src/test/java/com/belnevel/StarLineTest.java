/*
 * Exercises the star line screens end to end under Robolectric. markets(), follow() and history()
 * build the market list and the screens its buttons open; the tests then wait on lists, compare
 * row texts taken with rows() and texts(), and check intents, toasts and the ApiServer data.
 * Several tests change ApiServer.data() or call ApiServer.answer before starting a screen, so that
 * the next fetch sees the change. Static values such as the FetchDataRepository LiveData and
 * HomePageActivity.wallet_amt are shared across screens, so tests wait for them to load instead of
 * assuming they are ready.
 */
package com.belnevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.belnevel.Activity.HomePageActivity;
import com.belnevel.Activity.StarLineCategoryActivity;
import com.belnevel.Activity.StarLineChartActivity;
import com.belnevel.Activity.StarLineMarketActivity;
import com.belnevel.Activity.StarLineRateActivity;
import com.belnevel.Activity.StarLineTransectionHistoryAcitvity;
import com.belnevel.Activity.StarLineWinningHistoryActivity;
import com.belnevel.Mvvm.FetchDataRepository;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The star line screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StarLineTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.signIn("1");
        // the bet screen's success card plays a sound
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /**
     * setup() takes the activity through create, start and resume and makes it visible, so its
     * first fetches begin before this returns; callers still have to wait for the results.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Opens the market list for the given MarketType extra and returns once both the market list
     * and the rate list below it have at least one laid-out row. Callers that need exact counts or
     * a title wait again.
     */
    static StarLineMarketActivity markets(String type) {
        Intent intent = new Intent().putExtra("MarketType", type);
        StarLineMarketActivity a = start(StarLineMarketActivity.class, intent);
        RecyclerView list = a.findViewById(R.id.starLineMarketRecyclerView);
        RecyclerView rates = a.findViewById(R.id.starRateRecycler);
        TestSupport.idleUntil(() -> list.getChildCount() > 0 && rates.getChildCount() > 0, 5000);
        return a;
    }

    /**
     * Reads the toolbar title as it is shown at that moment; callers wait before reading it
     * because the title can change after data arrives.
     */
    static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.toolbarTitle)).getText().toString();
    }

    /** The visible texts of each row of a list, joined by "|". */
    static List<String> rows(RecyclerView list) {
        // Only laid-out children are read, not every adapter item, so a long list gives just the
        // rows that currently fit on the screen.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(texts(list.getChildAt(i)));
        return out;
    }

    static String texts(View v) {
        // A view that is not visible contributes nothing, and neither do its descendants, which is
        // how GONE labels drop out of a row's text.
        if (v.getVisibility() != View.VISIBLE) return "";
        // Buttons are TextViews too, so a button label such as Play appears in the row text.
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String t = texts(((ViewGroup) v).getChildAt(i));
                // Empty results are skipped so that no doubled bars appear; a row with the labels
                // Single Digit and 95 gives Single Digit|95. Views that are neither TextView nor
                // ViewGroup, such as images, give "".
                if (!t.isEmpty()) b.append(b.length() > 0 ? "|" : "").append(t);
            }
        }
        return b.toString();
    }

    /** Opens the screen the click on view id starts, as the app would. */
    static <T extends Activity> T follow(Activity from, int id, Class<T> type) {
        // Robolectric records started intents instead of launching them, so the intent is taken
        // from the shadow and the target screen is built here with it. getNextStartedActivity also
        // removes that intent from the queue.
        from.findViewById(id).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails at once if the click opened a different screen than the one the test expects.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(type, next);
    }

    @Test
    public void marketsOfTheTypeWithTimeStatusWinningNumberAndRatesBelow() {
        StarLineMarketActivity a = markets("starline_market");
        // Each market row reads the name, the time, the winning number when there is one, and then
        // the button label. The second market has no number, and the third shows the closed label
        // in place of Play.
        assertEquals(List.of("STAR LINE 10:00 AM|10:00 AM|346-3|Play", "STAR LINE 02:00 PM|02:00 PM|Play",
                "STAR LINE 08:00 PM|08:00 PM|Betting is closed"), rows(a.findViewById(R.id.starLineMarketRecyclerView)));
        assertEquals(List.of("Single Digit|95", "Single Panna|1400", "Double Panna|2800", "Triple Panna|7000"),
                rows(a.findViewById(R.id.starRateRecycler)));
    }

    @Test
    public void titlesAndRateLabelFollowTheTypeAndTheAdminGameNames() {
        // Each case holds a MarketType, the expected toolbar title and the expected rate label;
        // the first and third cases share a rate label while their titles differ.
        String[][] cases = {
                {"starline_market", "STAR LINE", "Star Line Game Rates"},
                {"starline_market_one", "PLAY JACKPOT", "Kolkata Game Rates"},
                {"starline_market_two", "SUPER STAR", "Star Line Game Rates"}};
        for (String[] c : cases) {
            StarLineMarketActivity a = markets(c[0]);
            // markets() waits only on the two lists, so the title, which can be set later, gets a
            // wait of its own.
            TestSupport.idleUntil(() -> title(a).equals(c[1]), 3000);
            assertEquals(c[1], title(a));
            assertEquals(c[2], ((TextView) a.findViewById(R.id.txt_gamerate)).getText().toString());
        }
    }

    @Test
    public void pullToRefreshReloadsMarketsAndRates() throws Exception {
        StarLineMarketActivity a = markets("starline_market_two");
        RecyclerView list = a.findViewById(R.id.starLineMarketRecyclerView);
        RecyclerView rates = a.findViewById(R.id.starRateRecycler);
        assertEquals(3, list.getAdapter().getItemCount());
        // Copies the sixth market in the data, gives it the id 304 and appends it. The test
        // depends on that entry having this market type, so the list grows from 3 to 4 after the
        // refresh.
        JsonObject market = ApiServer.data().getAsJsonArray("starLineMarkets").get(5).deepCopy().getAsJsonObject();
        market.addProperty("market_id", "304");
        ApiServer.data().getAsJsonArray("starLineMarkets").add(market);
        // Keeps the old rate adapter so that a reload can be detected as a new adapter object,
        // because the rate values themselves stay the same.
        RecyclerView.Adapter<?> oldRates = rates.getAdapter();

        SwipeRefreshLayout swipe = a.findViewById(R.id.starLineSwipeRefresh);
        // setRefreshing(true) does not call the listener, so the private mListener is read by
        // reflection and onRefresh is called the way a swipe would call it.
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // The wait ends only once both loads have finished: the markets show the added entry and
        // the rates have a new adapter.
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 4 && rates.getAdapter() != oldRates, 5000);

        assertEquals(4, list.getAdapter().getItemCount());
        assertNotSame(oldRates, rates.getAdapter());
        // The refresh must also clear the spinner after both lists have reloaded.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void activeMarketOpensTheBetScreenWithItsExtrasAndAClosedOneSaysComingSoon() {
        StarLineMarketActivity a = markets("starline_market");
        RecyclerView list = a.findViewById(R.id.starLineMarketRecyclerView);

        // Row 0 is the active market with id 101; each extra the bet screen reads is checked in
        // turn.
        list.getChildAt(0).findViewById(R.id.playstarline).performClick();
        Intent bet = shadowOf(a).getNextStartedActivity();
        assertEquals(StarLineCategoryActivity.class.getName(), bet.getComponent().getClassName());
        assertEquals("101", bet.getStringExtra("MarketId"));
        assertEquals("10:00 AM", bet.getStringExtra("bettingTimeStarLine"));
        assertEquals("starline_market", bet.getStringExtra("MarketType"));
        assertEquals("Active", bet.getStringExtra("statusStarLine"));

        // Row 2 is the closed market. The earlier getNextStartedActivity call already removed the
        // first intent, so null here shows that this click started nothing.
        list.getChildAt(2).findViewById(R.id.startLineTopLayout).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("Betting for this market is coming soon", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backWithFromGameRateLandsOnTheHomeGameRates() {
        // With fromGameRate set, back opens the home screen with its game rate section instead of
        // just closing this screen.
        Intent intent = new Intent().putExtra("MarketType", "starline_market").putExtra("fromGameRate", true);
        StarLineMarketActivity a = start(StarLineMarketActivity.class, intent);
        a.onBackPressed();
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(HomePageActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("navigateToGameRate", false));
        // The market screen must finish, so it does not stay under the home screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void ratesOfTheType() {
        // The rate screen is reached from the starline_market_one list and so carries that type;
        // its values and title differ from the rates shown in the starline_market list.
        StarLineRateActivity r = follow(markets("starline_market_one"), R.id.starLineRate, StarLineRateActivity.class);
        RecyclerView list = r.findViewById(R.id.starRateRecycler);
        TestSupport.idleUntil(() -> list.getChildCount() == 4 && title(r).contains("Jackpot"), 5000);
        assertEquals(List.of("Single Digit|100", "Single Panna|1500", "Double Panna|3000", "Triple Panna|10000"), rows(list));
        assertEquals("Jackpot GAME RATE", title(r));

        // a server error ends the wait with a message
        ApiServer.answer("/api/starLineRate", 500, "{}");
        // A new rate screen with the same type is started directly, after the rate route has been
        // set to fail with status 500.
        start(StarLineRateActivity.class, new Intent().putExtra("MarketType", "starline_market_one"));
        TestSupport.idleUntil(() -> "List Can't Fetch".equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals("List Can't Fetch", ShadowToast.getTextOfLatestToast());
        // The latest dialog must no longer be showing once the error toast has appeared.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void screensOpenedWithoutATypeTakeTheAdminDetails() {
        StarLineMarketActivity m = start(StarLineMarketActivity.class, new Intent());
        // The admin details are kept in a static LiveData shared by all screens, so the first
        // screen loads them and the next two start with them already present.
        TestSupport.idleUntil(() -> FetchDataRepository.admindetails.getValue() != null, 5000);
        StarLineRateActivity r = start(StarLineRateActivity.class, new Intent());
        StarLineTransectionHistoryAcitvity h = start(StarLineTransectionHistoryAcitvity.class, new Intent());
        // A condition that is never true makes idleUntil run for its full limit of 500, which
        // gives the two later screens time to settle before their titles are read.
        TestSupport.idleUntil(() -> false, 500);
        assertEquals("STAR LINE GAME", title(m));
        assertEquals("STARLINE GAME RATE", title(r));
        // With no type given, the history screen shows an empty title.
        assertEquals("", title(h));
    }

    /** Picks the date on the picker the button opens, as the member would. */
    static void pick(Activity a, int button, int year, int month0, int day) {
        // The button opens a DatePickerDialog, which is then taken as the latest dialog.
        a.findViewById(button).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // month0 is zero-based, which is the form DatePickerDialog.updateDate takes.
        picker.updateDate(year, month0, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive click closes the picker; waiting for that lets the chosen date take effect
        // before the caller continues.
        TestSupport.idleUntil(() -> !picker.isShowing(), 2000);
    }

    static StarLineTransectionHistoryAcitvity history(String type) {
        // Goes through the market list of the type, so the history screen gets the same extras a
        // member's click would give it.
        return follow(markets(type), R.id.historyStarLineBid, StarLineTransectionHistoryAcitvity.class);
    }

    @Test
    public void bidHistoryListsTheBidsOfTheTypeInTheRangeOrSaysNoHistory() {
        StarLineTransectionHistoryAcitvity h = history("starline_market");
        RecyclerView list = h.findViewById(R.id.starLineTransectionHistoryRecyclerView);
        View none = h.findViewById(R.id.txt);

        // A range of a single day holds no bids, so only the empty text is shown.
        pick(h, R.id.dateFrom, 2026, 6, 27);
        pick(h, R.id.dateTo, 2026, 6, 27);
        h.findViewById(R.id.showBidHistoryBtn).performClick();
        TestSupport.idleUntil(() -> none.getVisibility() == View.VISIBLE, 5000);
        assertEquals("No history found", texts(none));
        assertEquals(View.GONE, list.getVisibility());

        // Moving the end of the range one day later brings two bids into range and shows the list
        // again in place of the empty text.
        pick(h, R.id.dateTo, 2026, 6, 28);
        h.findViewById(R.id.showBidHistoryBtn).performClick();
        TestSupport.idleUntil(() -> list.getChildCount() == 2, 5000);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, none.getVisibility());
        // The message argument prints the actual row if the prefix does not match; the rest of the
        // row is not checked here.
        assertTrue(rows(list).get(0), rows(list).get(0).startsWith("SP DP TP|₹10|"));

        // a day-first date reads as that day
        ApiServer.answer("/api/starLineHistory", 200, "{\"status\":\"success\",\"starLineMarketModels\":[{\"game_name\":"
                + "\"SP DP TP\",\"transaction_amount\":\"10\",\"bat_number\":\"128\",\"bat_date\":\"28-07-2026 19:48\"}]}");
        // The same range is sent again, but the route now answers with one bid whose bat_date puts
        // the day first. The row must end with that moment in the app's form: day, short month,
        // year and 12-hour time.
        h.findViewById(R.id.showBidHistoryBtn).performClick();
        TestSupport.idleUntil(() -> list.getChildCount() == 1, 5000);
        assertTrue(rows(list).get(0), rows(list).get(0).endsWith("|28 Jul 2026 7:48 PM"));
    }

    @Test
    public void aStarLineBetComesOffTheWalletAndThenShowsInTheBidHistory() {
        StarLineMarketActivity a = markets("starline_market");
        ((RecyclerView) a.findViewById(R.id.starLineMarketRecyclerView)).getChildAt(0)
                .findViewById(R.id.img_play_starline).performClick();
        // The intent from the play click is used to start the bet screen, so the screen receives
        // that market's extras.
        StarLineCategoryActivity c = start(StarLineCategoryActivity.class, shadowOf(a).getNextStartedActivity());
        // The SP DP TP input group starts out hidden.
        assertEquals(View.GONE, c.findViewById(R.id.relativeLayoutGroupViewSPDPTP).getVisibility());
        // Waits until the triple panna LiveData is filled and the static wallet amount reads 1000,
        // the balance the later check takes the bet away from.
        TestSupport.idleUntil(() -> FetchDataRepository.triplepana.getValue() != null
                && "1000".equals(HomePageActivity.wallet_amt), 5000);

        ((android.widget.CheckBox) c.findViewById(R.id.checkBoxTP)).setChecked(true);
        ((TextView) c.findViewById(R.id.edtSPDPTPDigit)).setText("1");
        ((TextView) c.findViewById(R.id.edtSPDPTPPoints)).setText("50");
        // Generate builds a bet from the TP box, the digit 1 and 50 points, and submit then sends
        // it.
        c.findViewById(R.id.btnGenerateSPDPTP).performClick();
        c.findViewById(R.id.submitSPDPTP).performClick();
        View success = c.findViewById(R.id.successSPDPTPBat);
        TestSupport.idleUntil(() -> success.getVisibility() == View.VISIBLE, 5000);
        assertEquals(View.VISIBLE, success.getVisibility());
        // 1000 minus the 50 points gives 950 on the first member in the data.
        assertEquals(950, ApiServer.data().getAsJsonArray("members").get(0).getAsJsonObject()
                .get("member_wallet_balance").getAsInt());
        JsonArray all = ApiServer.data().getAsJsonArray("transactions");
        // The newest transaction carries the id of the market in row 0.
        assertEquals("101", all.get(all.size() - 1).getAsJsonObject().get("market_id").getAsString());

        StarLineTransectionHistoryAcitvity h = history("starline_market");
        h.findViewById(R.id.showBidHistoryBtn).performClick();
        RecyclerView list = h.findViewById(R.id.starLineTransectionHistoryRecyclerView);
        TestSupport.idleUntil(() -> list.getChildCount() == 1, 5000);
        // The new bid appears in the history with its game, the amount 50, the number that
        // generate produced and its status.
        assertTrue(rows(list).get(0), rows(list).get(0).startsWith("SP DP TP|₹50|777|BID"));
    }

    @Test
    public void winningHistoryShowsEachMarketTimeWithItsWinningNumber() {
        StarLineWinningHistoryActivity w = follow(markets("starline_market_two"), R.id.starLineWinningNumberHistory,
                StarLineWinningHistoryActivity.class);
        RecyclerView list = w.findViewById(R.id.starLineWinningHistory);
        TestSupport.idleUntil(() -> list.getChildCount() > 0, 5000);
        // One row is expected, holding a market time and its winning number.
        assertEquals(List.of("12:00 PM|236-1"), rows(list));
    }

    @Test
    public void chartShowsTheResultsOfTheTypeAsRowsOfWeeks() {
        StarLineChartActivity c = follow(markets("starline_market_one"), R.id.starlinemarket, StarLineChartActivity.class);
        RecyclerView weeks = c.findViewById(R.id.list_chart);
        // The chart groups results into weeks, so three week rows are expected.
        TestSupport.idleUntil(() -> weeks.getChildCount() == 3, 5000);
        assertEquals(3, weeks.getChildCount());
        RecyclerView firstWeek = weeks.getChildAt(0).findViewById(R.id.list_chartweek);
        // The adapter count is read here because it includes every day of the week, even those
        // that are not laid out.
        assertEquals(7, firstWeek.getAdapter().getItemCount());
        assertEquals("2026-07-13|119-1", texts(firstWeek.getChildAt(0)));
        RecyclerView lastWeek = weeks.getChildAt(2).findViewById(R.id.list_chartweek);
        assertEquals("2026-07-29|779-3", texts(lastWeek.getChildAt(2)));
        // A day showing asterisks in place of digits still gets its own cell, after the days that
        // have results.
        assertEquals("2026-07-30|***-*", texts(lastWeek.getChildAt(3)));
    }
}
