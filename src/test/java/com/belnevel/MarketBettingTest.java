/*
 * Exercises the market screen and three betting games under Robolectric with member 1 signed in. A
 * market intent opens GameCategoriesActivity, and tapping a game opens ReplaceActivity with that
 * game's typeId; each test then fills the game's fields and submits. Results are checked against
 * the member's wallet balance and the transactions added since setUp in the server data, alongside
 * toasts, field errors and the success cards.
 */
package com.belnevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;
import androidx.viewpager.widget.ViewPager;

import com.belnevel.Activity.GameCategoriesActivity;
import com.belnevel.Activity.ReplaceActivity;
import com.belnevel.AdapterClasses.DPMotorBetListAdapter;
import com.belnevel.AdapterClasses.SPDPTPBetListAdapter;
import com.belnevel.Models.DPMotorBetItem;
import com.belnevel.Models.JantariViewmodel;
import com.belnevel.Models.SPDPTPBetItem;
import com.belnevel.Mvvm.FetchDataRepository;
import com.belnevel.TabFragments.JantariFragment;
import com.belnevel.Utility.GameNumberList;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

/** The market screen, SP DP TP, Jantari and DP Motor against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class MarketBettingTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Size of the transactions array before the test, so bidNumbers looks only at entries added
     * during the test.
     */
    private static int seedTransactions;
    /**
     * The game screen opened last by openGame, kept so a test can recreate it.
     */
    private ActivityController<ReplaceActivity> screen;

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.signIn("1");
        // TestSupport drops the repository data; the game number list is this screen's own static
        GameNumberList.setGameNumberList(null);
        seedTransactions = ApiServer.data().getAsJsonArray("transactions").size();
        // the success card plays a sound
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    private static JsonObject member1() {
        // Member 1 is the first record. The object is live, so properties added to it change what
        // the server sees.
        return ApiServer.data().getAsJsonArray("members").get(0).getAsJsonObject();
    }

    private static int serverWallet() {
        // Member 1 starts with 1000, so placed bids show here as 1000 minus their points.
        return member1().get("member_wallet_balance").getAsInt();
    }

    /** The numbers of the bids recorded during the test, in order. */
    private static List<String> bidNumbers() {
        List<String> out = new ArrayList<>();
        JsonArray all = ApiServer.data().getAsJsonArray("transactions");
        // Only entries with a bat_number belonging to member 1 count, which leaves out records
        // without a bid number.
        for (int i = seedTransactions; i < all.size(); i++) {
            JsonObject t = all.get(i).getAsJsonObject();
            if (t.has("bat_number") && "1".equals(t.get("member_id").getAsString())) out.add(t.get("bat_number").getAsString());
        }
        return out;
    }

    private Intent marketIntent(String marketId, String status, String openTime, String closeTime) {
        // The name is given in mixed case: the market title shows it upper-cased, while the game
        // intents pass it on unchanged.
        return new Intent(app, GameCategoriesActivity.class).putExtra("marketId", marketId)
                .putExtra("marketName", "Kalyan Morning").putExtra("marketStatus", status)
                .putExtra("marketOpenTime", openTime).putExtra("marketCloseTime", closeTime);
    }

    private GameCategoriesActivity openMarket(Intent intent) {
        GameCategoriesActivity market = Robolectric.buildActivity(GameCategoriesActivity.class, intent).setup().get();
        // parentSPDPTP appears once the game tab's layout is inflated, so the game entries can
        // then be tapped.
        TestSupport.idleUntil(() -> market.findViewById(R.id.parentSPDPTP) != null, 5000);
        return market;
    }

    /** Market screen → tap a game → the game's screen, once the profile and lists have arrived. */
    private Activity openGame(int game, String marketId, String status, String openTime, String closeTime) {
        GameCategoriesActivity market = openMarket(marketIntent(marketId, status, openTime, closeTime));
        market.findViewById(game).performClick();
        // The game screen is built from the intent the market screen started, which carries its
        // typeId and market extras.
        screen = Robolectric.buildActivity(ReplaceActivity.class, shadowOf(market).getNextStartedActivity()).setup();
        // Jantari reads only the profile; DP Motor also the limits; SP DP TP also the panna lists
        TestSupport.idleUntil(() -> FetchDataRepository.profiledetails.getValue() != null
                && (game == R.id.parentDoubleDigite || FetchDataRepository.admindetails.getValue() != null)
                && (game != R.id.parentSPDPTP || FetchDataRepository.singlepana.getValue() != null
                && FetchDataRepository.doublepana.getValue() != null && FetchDataRepository.triplepana.getValue() != null), 5000);
        return screen.get();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void submitAndWait(Activity a, int submit, int successCard) {
        // Earlier toasts are cleared, so only an answer to this submit ends the wait; either the
        // success card or any toast counts.
        ShadowToast.reset();
        a.findViewById(submit).performClick();
        TestSupport.idleUntil(() -> a.findViewById(successCard).getVisibility() == View.VISIBLE
                || ShadowToast.getLatestToast() != null, 5000);
    }

    private SPDPTPBetListAdapter spdptpBets(Activity a) {
        return (SPDPTPBetListAdapter) ((RecyclerView) a.findViewById(R.id.recyclerSPDPTPBetList)).getAdapter();
    }

    /** SP DP TP on market 1 (no times, so no clock check) with digit 1 and SP ticked at the given points. */
    private Activity spWithDigitOne(String marketId, String status, String closeTime, String points) {
        return spWithDigitOne(openGame(R.id.parentSPDPTP, marketId, status, "", closeTime), points);
    }

    /**
     * Works on a screen that is already open, as after recreation; generating needs the SP box, a
     * digit and points.
     */
    private static Activity spWithDigitOne(Activity a, String points) {
        ((CheckBox) a.findViewById(R.id.checkBoxSP)).setChecked(true);
        type(a, R.id.edtSPDPTPDigit, "1");
        type(a, R.id.edtSPDPTPPoints, points);
        a.findViewById(R.id.btnGenerateSPDPTP).performClick();
        return a;
    }

    @Test
    public void marketScreenShowsTitleGameTabBalanceBadgeAndOpensEachGame() {
        // The count is stored before the screen opens, so the badge can show it.
        app.getSharedPreferences("Notifications", Context.MODE_PRIVATE).edit().putInt("unread_count", 3).commit();
        GameCategoriesActivity market = openMarket(marketIntent("1", "Open", "10:00 AM", "11:00 AM"));
        // The game numbers 00 to 99 land in GameNumberList once they are fetched.
        TestSupport.idleUntil(() -> GameNumberList.getGameNumberList().size() == 100
                && FetchDataRepository.profiledetails.getValue() != null, 5000);

        assertEquals("KALYAN MORNING", ((TextView) market.findViewById(R.id.toolbarTitle)).getText().toString());
        TabLayout tabs = market.findViewById(R.id.tabLayout);
        // There is only one tab, GAME, and one page.
        assertEquals(1, tabs.getTabCount());
        assertEquals("GAME", tabs.getTabAt(0).getText().toString());
        assertEquals(1, ((ViewPager) market.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals("₹1000", ((TextView) market.findViewById(R.id.wallet_balanceToolbar)).getText().toString());
        assertEquals("3", ((TextView) market.findViewById(R.id.notification_badge)).getText().toString());
        assertEquals("00", GameNumberList.getGameNumberList().get(0).getNumber());

        int[] games = {R.id.parentSPDPTP, R.id.parentDoubleDigite, R.id.parentDPMotor};
        // SP DP TP, Jantari and DP Motor get typeIds 3, 4 and 5, and every market extra passes
        // through unchanged.
        String[] typeIds = {"3", "4", "5"};
        for (int i = 0; i < games.length; i++) {
            market.findViewById(games[i]).performClick();
            Intent next = shadowOf(market).getNextStartedActivity();
            assertEquals(ReplaceActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(typeIds[i], next.getStringExtra("typeId"));
            assertEquals("1", next.getStringExtra("marketId"));
            assertEquals("Kalyan Morning", next.getStringExtra("marketName"));
            assertEquals("Open", next.getStringExtra("marketStatus"));
            assertEquals("10:00 AM", next.getStringExtra("marketOpenTime"));
            assertEquals("11:00 AM", next.getStringExtra("marketCloseTime"));
        }
    }

    @Test
    public void spDpTpGeneratesDigitOnePannasTotalsDeleteAndSubmitTakesPoints() {
        Activity a = spWithDigitOne("1", "Open", "", "10");
        List<String> pannas = new ArrayList<>();
        for (SPDPTPBetItem bet : spdptpBets(a).getBetList()) {
            pannas.add(bet.getPanna());
            assertEquals("SP", bet.getPattiType());
            assertEquals("OPEN", bet.getType());
        }
        // Digit 1 yields the twelve single pannas whose digits sum to 11 or 21, with 0 counted as
        // ten as in 290. At 10 points each, the total is 12 × 10 = 120.
        assertEquals(new TreeSet<>(Arrays.asList("128", "137", "146", "236", "245", "290", "380", "470", "489", "560", "678", "579")),
                new TreeSet<>(pannas));
        assertEquals(12, pannas.size());
        assertEquals("12", ((TextView) a.findViewById(R.id.txtBidsCount)).getText().toString());
        assertEquals("₹120", ((TextView) a.findViewById(R.id.txtTotalPoints)).getText().toString());

        RecyclerView list = a.findViewById(R.id.recyclerSPDPTPBetList);
        // View holders exist only after layout, so the test waits for row 0 before tapping its
        // delete icon.
        TestSupport.idleUntil(() -> list.findViewHolderForAdapterPosition(0) != null, 5000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgDelete).performClick();
        // Deleting one bid leaves 11 bids and ₹110.
        assertEquals(11, spdptpBets(a).getTotalBids());
        assertEquals("₹110", ((TextView) a.findViewById(R.id.txtTotalPoints)).getText().toString());

        submitAndWait(a, R.id.submitSPDPTP, R.id.successSPDPTPBat);
        assertEquals(View.VISIBLE, a.findViewById(R.id.successSPDPTPBat).getVisibility());
        // The server takes 110 from 1000 and records one bid for each remaining panna.
        assertEquals(890, serverWallet());
        assertEquals(11, bidNumbers().size());
        // subList skips the first panna, which is the row deleted above.
        assertTrue(bidNumbers().containsAll(pannas.subList(1, pannas.size())));
    }

    @Test
    public void spDpTpIsRebuiltForItsMarketAfterTheScreenIsRecreated() {
        openGame(R.id.parentSPDPTP, "1", "Open", "", "");
        // After recreation the screen must still know its market and lists, so a full set of
        // twelve bids is placed.
        screen.recreate();
        Activity a = spWithDigitOne(screen.get(), "10");
        submitAndWait(a, R.id.submitSPDPTP, R.id.successSPDPTPBat);
        assertEquals(View.VISIBLE, a.findViewById(R.id.successSPDPTPBat).getVisibility());
        assertEquals(12, bidNumbers().size());
    }

    @Test
    public void aMarketPastItsOpenSessionDefaultsToClose() {
        // A market whose status is already Close selects the close session, and the generated bets
        // carry CLOSE.
        Activity a = spWithDigitOne("1", "Close", "", "10");
        assertTrue(((RadioButton) a.findViewById(R.id.radioBtnCloseSPDPTP)).isChecked());
        assertEquals("CLOSE", spdptpBets(a).getBetList().get(0).getType());

        a = openGame(R.id.parentDPMotor, "1", "Close", "", "");
        assertTrue(((RadioButton) a.findViewById(R.id.radioBtnCloseDPMotor)).isChecked());
    }

    @Test
    public void spDpTpRefusesPastBalanceCloseAfterCloseTimeDeactivatedMemberAndClosedMarket() {
        // 12:00 AM has always been reached, whatever the hour
        Activity a = spWithDigitOne("1", "Open", "12:00 AM", "100");
        // Twelve pannas at 100 points need 1200, more than the 1000 balance, so the balance check
        // refuses; the open session has no open time and is not blocked.
        submitAndWait(a, R.id.submitSPDPTP, R.id.successSPDPTPBat);
        assertEquals("Insufficient wallet balance", ShadowToast.getTextOfLatestToast());

        // With close selected and 12 × 10 = 120 points affordable, the reached close time is what
        // refuses this submit.
        a.findViewById(R.id.radioBtnCloseSPDPTP).performClick();
        type(a, R.id.edtSPDPTPPoints, "10");
        a.findViewById(R.id.btnGenerateSPDPTP).performClick();
        submitAndWait(a, R.id.submitSPDPTP, R.id.successSPDPTPBat);
        assertEquals("Close betting closed. Market closes at 12:00 AM", ShadowToast.getTextOfLatestToast());

        // Deactivating the member on the server blocks betting even on an open market with no
        // times.
        member1().addProperty("member_bettingstatus", "Deactive");
        a = spWithDigitOne("1", "Open", "", "10");
        submitAndWait(a, R.id.submitSPDPTP, R.id.successSPDPTPBat);
        assertEquals("Your betting has been deactivated. Please contact admin to reactivate", ShadowToast.getTextOfLatestToast());

        member1().addProperty("member_bettingstatus", "Active");
        // Market 5 with status Close gets the market-closed refusal.
        a = spWithDigitOne("5", "Close", "", "10");
        submitAndWait(a, R.id.submitSPDPTP, R.id.successSPDPTPBat);
        assertEquals("Market Betting closed", ShadowToast.getTextOfLatestToast());
        // None of the refusals took points or recorded a bid.
        assertEquals(1000, serverWallet());
        assertTrue(bidNumbers().isEmpty());
    }

    @Test
    public void spDpTpPointsMustLieWithinTheAdminLimits() {
        // The admin limits are 10 to 10000, so 5 and 10001 are both refused on the points field
        // and no bet is generated.
        Activity a = spWithDigitOne("1", "Open", "", "5");
        assertEquals("Minimum betting amount is 10", ((EditText) a.findViewById(R.id.edtSPDPTPPoints)).getError().toString());
        type(a, R.id.edtSPDPTPPoints, "10001");
        a.findViewById(R.id.btnGenerateSPDPTP).performClick();
        assertEquals("Maximum betting amount is 10000", ((EditText) a.findViewById(R.id.edtSPDPTPPoints)).getError().toString());
        assertEquals(0, spdptpBets(a).getTotalBids());
    }

    private static JantariViewmodel row(String number) {
        // Finds a row by its displayed number in JantariFragment's static list.
        for (JantariViewmodel r : JantariFragment.jantariViewmodels) {
            if (r.getNumber().getText().toString().equals(number)) return r;
        }
        throw new AssertionError("no row " + number);
    }

    @Test
    public void jantariRowsTotalRefusalsAndSubmit() {
        Activity a = openGame(R.id.parentDoubleDigite, "1", "Open", "", "");
        // There is one row per number, from 00 to 99.
        assertEquals(100, JantariFragment.jantariViewmodels.size());
        assertEquals("00", JantariFragment.jantariViewmodels.get(0).getNumber().getText().toString());
        assertEquals("99", JantariFragment.jantariViewmodels.get(99).getNumber().getText().toString());
        // rows bound again keep one entry each
        RecyclerView counting = a.findViewById(R.id.countingRecycler);
        counting.getAdapter().notifyDataSetChanged();
        // An unspecified height lets every row be measured and bound again, so a row that added
        // itself on each bind would push the list past 100.
        counting.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        counting.layout(0, 0, 480, counting.getMeasuredHeight());
        assertEquals(100, JantariFragment.jantariViewmodels.size());
        submitAndWait(a, R.id.openGameContinue, R.id.jantari_card_view_success);
        assertEquals("Please enter points for at least one number", ShadowToast.getTextOfLatestToast());

        // 10 + 20 + 2000 = 2030, more than the 1000 balance, so nothing is placed.
        row("05").getAmount().setText("10");
        row("42").getAmount().setText("20");
        row("99").getAmount().setText("2000");
        assertEquals("2030", ((TextView) a.findViewById(R.id.jan_total_amt)).getText().toString());
        submitAndWait(a, R.id.openGameContinue, R.id.jantari_card_view_success);
        assertEquals("Insufficient wallet balance", ShadowToast.getTextOfLatestToast());
        assertTrue(bidNumbers().isEmpty());

        // Clearing 99 leaves 30. The submit then succeeds, the balance drops to 970, and only the
        // filled rows become bids, in row order.
        row("99").getAmount().setText("");
        assertEquals("30", ((TextView) a.findViewById(R.id.jan_total_amt)).getText().toString());
        submitAndWait(a, R.id.openGameContinue, R.id.jantari_card_view_success);
        assertEquals(View.VISIBLE, a.findViewById(R.id.jantari_card_view_success).getVisibility());
        assertEquals(970, serverWallet());
        assertEquals(Arrays.asList("05", "42"), bidNumbers());
    }

    @Test
    public void dpMotorGeneratesDoublePannasOfTheDigitsSkipsDuplicatesAndSubmits() {
        Activity a = openGame(R.id.parentDPMotor, "1", "Open", "", "");
        DPMotorBetListAdapter bets = (DPMotorBetListAdapter) ((RecyclerView) a.findViewById(R.id.recyclerDPMotorBetList)).getAdapter();
        // Digits 12 give the double pannas 112 and 122. Adding 3 gives six pannas, and the two
        // already listed are skipped with a toast.
        type(a, R.id.edtDPMotorDigits, "12");
        type(a, R.id.edtDPMotorPoints, "10");
        a.findViewById(R.id.btnGenerateDPPannas).performClick();
        type(a, R.id.edtDPMotorDigits, "123");
        a.findViewById(R.id.btnGenerateDPPannas).performClick();
        assertEquals("2 duplicates skipped", ShadowToast.getTextOfLatestToast());

        List<String> pannas = new ArrayList<>();
        for (DPMotorBetItem bet : bets.getBetList()) pannas.add(bet.getPanna());
        assertEquals(new TreeSet<>(Arrays.asList("112", "113", "122", "133", "223", "233")), new TreeSet<>(pannas));
        assertEquals(6, pannas.size());
        // Six pannas at 10 points make ₹60, leaving 940 after submit, with the bids recorded in
        // list order.
        assertEquals("₹60", ((TextView) a.findViewById(R.id.txtTotalPoints)).getText().toString());

        submitAndWait(a, R.id.submitDPMotor, R.id.successDPMotorBat);
        assertEquals(View.VISIBLE, a.findViewById(R.id.successDPMotorBat).getVisibility());
        assertEquals(940, serverWallet());
        assertEquals(pannas, bidNumbers());
    }
}
