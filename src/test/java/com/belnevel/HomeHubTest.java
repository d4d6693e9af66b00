/*
 * Exercises HomePageActivity and the screens it opens under Robolectric, with member 1 signed in
 * against the test server. Helpers build the hub and wait until its market list and member status
 * have loaded, trigger drawer items, and read the server's member records directly. This lets each
 * test compare what a screen shows or sends with the server data. Started activities are checked
 * through the shadow's queue of started intents rather than launched, except where a test builds
 * the next screen from a captured intent.
 */
package com.belnevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnevel.Activity.DelhiChartActivity;
import com.belnevel.Activity.GameCategoriesActivity;
import com.belnevel.Activity.HomePageActivity;
import com.belnevel.Activity.LoginActivity;
import com.belnevel.Activity.NotificationActivity;
import com.belnevel.Activity.RouletteWinningNumberActivity;
import com.belnevel.Activity.StarLineMarketActivity;
import com.belnevel.Activity.WalletPageActivity;
import com.belnevel.Activity.WalletReplaceActivity;
import com.belnevel.Fragments.GameRateFragment;
import com.belnevel.ManagePaymentActivity.ManageGooglePayActivity;
import com.belnevel.ManagePaymentActivity.ManagePaytmActivity;
import com.belnevel.ManagePaymentActivity.ManagePhonePayActivity;
import com.belnevel.NavigationPackage.LogoutFragment;
import com.belnevel.RoomDatabase.ProfileDetailListTable;
import com.belnevel.RoomDatabase.RoomViewModel;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** The home hub, its drawer screens, the wallet page, notifications and payment numbers. */
@RunWith(RobolectricTestRunner.class)
public class HomeHubTest {

    @Before
    public void setUp() {
        // Every test starts the server and signs in member 1; a test that needs another member
        // signs in again before building the hub.
        TestSupport.startServer();
        TestSupport.signIn("1");
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /**
     * Returns the controller rather than the activity, so tests can drive the lifecycle further,
     * for example pause, restart or a new intent.
     */
    private static ActivityController<HomePageActivity> hub(Intent intent) {
        ActivityController<HomePageActivity> controller = Robolectric.buildActivity(HomePageActivity.class, intent).setup();
        HomePageActivity home = controller.get();
        RecyclerView markets = home.findViewById(R.id.marketListRecycler);
        // The market adapter and the static member_status are set only once the server answers, so
        // waiting on both keeps row and status assertions from running too early.
        TestSupport.idleUntil(() -> markets.getAdapter() != null && HomePageActivity.member_status != null, 5000);
        return controller;
    }

    private static HomePageActivity hub() {
        return hub(new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class)).get();
    }

    private static Fragment shown(HomePageActivity home) {
        // Returns null when the container holds no fragment, which is how the back test recognises
        // the plain market view.
        return home.getSupportFragmentManager().findFragmentById(R.id.replaceMainActivity);
    }

    private static void drawer(HomePageActivity home, int itemId) {
        NavigationView nav = home.findViewById(R.id.nav_view);
        // performIdentifierAction runs the same handler as tapping the item, without opening the
        // drawer.
        nav.getMenu().performIdentifierAction(itemId, 0);
        // A never-true condition with a limit of 0 only lets queued main-thread work, such as the
        // fragment transaction, run before the caller looks.
        TestSupport.idleUntil(() -> false, 0);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static Intent next(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next start
        // in order; null means nothing was started since the last call.
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Gson hands back the element held in the data, so a test that changes the returned object
     * changes what the server works with next. An unknown id fails with that id as the message.
     */
    private static JsonObject member(String id) {
        for (var m : ApiServer.data().getAsJsonArray("members")) {
            if (m.getAsJsonObject().get("member_id").getAsString().equals(id)) return m.getAsJsonObject();
        }
        throw new AssertionError(id);
    }

    private static SharedPreferences notifications() {
        // The preferences file holding the notification badge state, unread_count and
        // last_seen_id.
        return RuntimeEnvironment.getApplication().getSharedPreferences("Notifications", Context.MODE_PRIVATE);
    }

    @Test
    public void homeShowsMarketsOpensOneAndKeepsTheProfile() {
        HomePageActivity home = hub();
        RecyclerView markets = home.findViewById(R.id.marketListRecycler);
        // The server holds five markets; the first row is KALYAN MORNING, from 10:00 to 11:00 AM.
        assertEquals(5, markets.getAdapter().getItemCount());
        View row = markets.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("KALYAN MORNING", text(row, R.id.market_name));
        assertEquals("10:00 AM", text(row, R.id.market_open_time));
        assertEquals("11:00 AM", text(row, R.id.market_close_time));

        // Tapping a row passes the market's id, name, status and both times to
        // GameCategoriesActivity.
        row.performClick();
        Intent market = next(home);
        assertEquals(GameCategoriesActivity.class.getName(), market.getComponent().getClassName());
        assertEquals("1", market.getStringExtra("marketId"));
        assertEquals("KALYAN MORNING", market.getStringExtra("marketName"));
        assertEquals("Open", market.getStringExtra("marketStatus"));
        assertEquals("10:00 AM", market.getStringExtra("marketOpenTime"));
        assertEquals("11:00 AM", market.getStringExtra("marketCloseTime"));

        assertEquals("\u20b91000", text(home.findViewById(R.id.toolbar), R.id.wallet_balanceToolbar));
        assertEquals("1000", HomePageActivity.wallet_amt);
        assertEquals("Active", HomePageActivity.member_status);
        AtomicReference<List<ProfileDetailListTable>> room = new AtomicReference<>();
        // observeForever needs no lifecycle owner. The AtomicReference carries the value out of
        // the lambda, and the wait covers Room's background query.
        new ViewModelProvider(home).get(RoomViewModel.class).getprofiledetailslist().observeForever(room::set);
        TestSupport.idleUntil(() -> room.get() != null && !room.get().isEmpty(), 5000);
        // The profile fetched at start is also saved in Room, with the same balance.
        assertEquals("1000", room.get().get(0).getProfileDetailsModals().get(0).getMember_wallet_balance());

        home.findViewById(R.id.wallet).performClick();
        assertEquals(WalletPageActivity.class.getName(), next(home).getComponent().getClassName());
        home.findViewById(R.id.notification_icon).performClick();
        assertEquals(NotificationActivity.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void navigateToGameRateShowsTheRatesAndBackReturnsToTheMarkets() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class).putExtra("navigateToGameRate", true);
        HomePageActivity home = hub(intent).get();
        // The navigateToGameRate extra puts GameRateFragment in the container straight away and
        // clears isHomeFragment.
        assertTrue(shown(home) instanceof GameRateFragment);
        assertFalse(HomePageActivity.isHomeFragment);

        // Back pops the fragment instead of leaving the activity, hides the container and sets
        // isHomeFragment again.
        home.onBackPressed();
        TestSupport.idleUntil(() -> false, 0);
        assertNull(shown(home));
        assertTrue(HomePageActivity.isHomeFragment);
        assertEquals(View.GONE, home.findViewById(R.id.replaceMainActivity).getVisibility());

        // StarLineMarketActivity's back (CLEAR_TOP, SINGLE_TOP) reaches the running hub
        ActivityController<HomePageActivity> controller = hub(new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class));
        // new Intent(intent) copies the game-rate extras, and newIntent delivers them to a hub
        // that is already running; that hub must switch to the rates too.
        controller.newIntent(new Intent(intent));
        TestSupport.idleUntil(() -> false, 0);
        assertTrue(shown(controller.get()) instanceof GameRateFragment);
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        HomePageActivity home = hub();
        // Each wallet drawer item opens WalletReplaceActivity with its own typeId, 1 to 5 in
        // order: add, withdraw, transfer, history and bank.
        Object[][] wallet = {{R.id.nav_addFunds, "1"}, {R.id.nav_withdrawFunds, "2"}, {R.id.nav_transferFunds, "3"},
                {R.id.nav_wallet_history, "4"}, {R.id.nav_manageBank, "5"}};
        for (Object[] item : wallet) {
            drawer(home, (int) item[0]);
            Intent started = next(home);
            assertEquals(WalletReplaceActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(item[1], started.getStringExtra("typeId"));
        }
        // The three star-line items share one activity and differ only in the MarketType extra.
        Object[][] starLine = {{R.id.starlinemarket, "starline_market"}, {R.id.gamename2, "starline_market_one"},
                {R.id.gamename3, "starline_market_two"}};
        for (Object[] item : starLine) {
            drawer(home, (int) item[0]);
            Intent started = next(home);
            assertEquals(StarLineMarketActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(item[1], started.getStringExtra("MarketType"));
        }
        // The Gali Deshawar history item opens DelhiChartActivity.
        drawer(home, R.id.galiDeshawarWinningHistory);
        assertEquals(DelhiChartActivity.class.getName(), next(home).getComponent().getClassName());
        drawer(home, R.id.rouletteWinningNumber);
        assertEquals(RouletteWinningNumberActivity.class.getName(), next(home).getComponent().getClassName());
    }

    @Test
    public void gameRatesShowTwoColumnsAndTheCardsOpenStarLine() {
        HomePageActivity home = hub();
        drawer(home, R.id.nav_gameRate);
        View rates = shown(home).getView();
        RecyclerView list = rates.findViewById(R.id.recyclerViewRateList);
        TestSupport.idleUntil(() -> list.getAdapter() != null, 5000);
        // Measuring and laying out at a fixed 1080 by 1920 makes the list create its view holders;
        // before that, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Five rates are shown in a grid of two columns; the first is Single Digit at 10 - 95.
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(5, list.getAdapter().getItemCount());
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Single Digit", text(first, R.id.game_rate_name));
        assertEquals("10 - 95", text(first, R.id.game_rate_amount));

        // Both cards open StarLineMarketActivity marked fromGameRate; the star line card uses
        // starline_market and the jackpot card uses starline_market_one.
        rates.findViewById(R.id.cardPlayStarline).performClick();
        Intent starLine = next(home);
        assertEquals(StarLineMarketActivity.class.getName(), starLine.getComponent().getClassName());
        assertEquals("starline_market", starLine.getStringExtra("MarketType"));
        assertTrue(starLine.getBooleanExtra("fromGameRate", false));
        rates.findViewById(R.id.cardPlayJackpot).performClick();
        Intent jackpot = next(home);
        assertEquals("starline_market_one", jackpot.getStringExtra("MarketType"));
        assertTrue(jackpot.getBooleanExtra("fromGameRate", false));
    }

    @Test
    public void aPendingMemberGetsTheToastInsteadOfStarLine() {
        // Member 4 is signed in over the setUp default; the server holds that member as pending.
        TestSupport.signIn("4");
        HomePageActivity home = hub();
        assertEquals("pending", HomePageActivity.member_status);
        drawer(home, R.id.nav_gameRate);
        shown(home).getView().findViewById(R.id.cardPlayJackpot).performClick();
        // For a pending member, the jackpot card starts nothing and shows the toast instead.
        assertNull(next(home));
        assertEquals("Your account is pending. Please contact support.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void supportShowsTheAdminContactsAndOpensTheirApps() {
        HomePageActivity home = hub();
        drawer(home, R.id.nav_support);
        View support = shown(home).getView();
        // The Telegram card becomes visible only after the contacts arrive, so it signals that all
        // three fields are filled.
        TestSupport.idleUntil(() -> support.findViewById(R.id.cardTelegramSupport).getVisibility() == View.VISIBLE, 5000);
        assertEquals("9123456780", text(support, R.id.txtWhatsappNumber));
        assertEquals("9123456780", text(support, R.id.txtPhoneNumber));
        assertEquals("@belnevel_games", text(support, R.id.txtTelegramChannel));

        // WhatsApp opens as ACTION_VIEW with +91 placed before the number, the call row opens the
        // dialer with a tel: URI, and Telegram opens the channel name without its @.
        support.findViewById(R.id.layoutWhatsappSupport).performClick();
        Intent whatsapp = next(home);
        assertEquals(Intent.ACTION_VIEW, whatsapp.getAction());
        assertEquals("http://api.whatsapp.com/send?phone=+919123456780", whatsapp.getDataString());
        support.findViewById(R.id.layoutCallSupport).performClick();
        Intent call = next(home);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:9123456780", call.getDataString());
        support.findViewById(R.id.layoutTelegramSupport).performClick();
        assertEquals("https://t.me/belnevel_games", next(home).getDataString());
    }

    @Test
    public void paymentNumbersShowAndSave() {
        HomePageActivity home = hub();
        drawer(home, R.id.nav_managePayment);
        View manage = shown(home).getView();
        // Each row holds the entry on the manage screen, the screen it opens, that screen's field
        // and save button, the number the server holds at the start (only Paytm has one), and the
        // payment key the save writes.
        Object[][] screens = {
                {R.id.txtManagePaytm, ManagePaytmActivity.class, R.id.paytmEdit, R.id.paytmSaveBtn, "9876543210", "paytmNum"},
                {R.id.txtManageGooglePay, ManageGooglePayActivity.class, R.id.googlePayEdit, R.id.googlePaySaveBtn, "", "googlePayNum"},
                {R.id.txtManagePhonePe, ManagePhonePayActivity.class, R.id.phonePeEdit, R.id.phonePeSaveBtn, "", "phonePayNum"}};
        for (Object[] s : screens) {
            manage.findViewById((int) s[0]).performClick();
            Intent intent = next(home);
            assertEquals(((Class<?>) s[1]).getName(), intent.getComponent().getClassName());
            // The cast from Object to an activity class is unchecked, hence the suppression.
            @SuppressWarnings("unchecked")
            Activity screen = Robolectric.buildActivity((Class<? extends Activity>) s[1], intent).setup().get();
            EditText number = screen.findViewById((int) s[2]);
            // The field is filled from the server after start, so the test waits for the expected
            // number before asserting.
            TestSupport.idleUntil(() -> number.getText().toString().equals(s[4]), 5000);
            assertEquals(s[4], number.getText().toString());

            number.setText("9111122222");
            screen.findViewById((int) s[3]).performClick();
            // payment is read live from member 1, so the wait ends as soon as the server stores
            // the saved number.
            JsonObject payment = member("1").getAsJsonObject("payment");
            TestSupport.idleUntil(() -> payment.get((String) s[5]).getAsString().equals("9111122222"), 5000);
            assertEquals("9111122222", payment.get((String) s[5]).getAsString());
        }
    }

    @Test
    public void aPaymentNumberShorterThanTenDigitsIsNotSent() {
        ManagePaytmActivity screen = Robolectric.buildActivity(ManagePaytmActivity.class).setup().get();
        EditText number = screen.findViewById(R.id.paytmEdit);
        // Waits for the stored number to load first; otherwise the load could overwrite the text
        // typed next.
        TestSupport.idleUntil(() -> number.length() > 0, 5000);
        number.setText("12345");
        screen.findViewById(R.id.paytmSaveBtn).performClick();
        // There is no condition to wait for, so a never-true condition with a limit of 300 gives
        // any request time to reach the server before its value is checked.
        TestSupport.idleUntil(() -> false, 300);
        // Five digits are refused on the field itself, and the server keeps 9876543210.
        assertEquals("Enter Valid Paytm Number", number.getError().toString());
        assertEquals("9876543210", member("1").getAsJsonObject("payment").get("paytmNum").getAsString());
    }

    @Test
    public void logoutYesSignsOutAndNoReturnsHome() {
        // Set to Online first, so a change to Offline can only come from this logout.
        member("1").addProperty("login_status", "Online");
        HomePageActivity home = hub();
        drawer(home, R.id.nav_logout);
        assertTrue(shown(home) instanceof LogoutFragment);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No closes the dialog and starts HomePageActivity again.
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(HomePageActivity.class.getName(), next(home).getComponent().getClassName());

        // Another item is opened first, so choosing logout again puts a new LogoutFragment in the
        // container and shows a fresh dialog.
        drawer(home, R.id.nav_support);
        drawer(home, R.id.nav_logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // Yes marks the member Offline on the server, removes CustomerId from CustomerDetails,
        // starts LoginActivity and finishes the hub.
        TestSupport.idleUntil(() -> member("1").get("login_status").getAsString().equals("Offline"), 5000);
        assertEquals("Offline", member("1").get("login_status").getAsString());
        assertFalse(home.getSharedPreferences("CustomerDetails", Context.MODE_PRIVATE).contains("CustomerId"));
        assertEquals(LoginActivity.class.getName(), next(home).getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void walletPageShowsTheBalanceAndOpensTheFiveWalletScreens() {
        WalletPageActivity page = Robolectric.buildActivity(WalletPageActivity.class).setup().get();
        // The decor view serves as the root for the text helper; the balance is filled from the
        // server, hence the wait.
        TestSupport.idleUntil(() -> text(page.getWindow().getDecorView(), R.id.txtWalletBalance).equals("\u20b91000"), 5000);
        assertEquals("\u20b91000", text(page.getWindow().getDecorView(), R.id.txtWalletBalance));
        int[] entries = {R.id.layout_addFunds, R.id.layout_withdraw, R.id.transferMonyMainLayout, R.id.layout_wallethistory, R.id.layout_bank};
        // Entry i opens WalletReplaceActivity with typeId i + 1, the same numbering the drawer's
        // wallet items use.
        for (int i = 0; i < entries.length; i++) {
            page.findViewById(entries[i]).performClick();
            Intent started = next(page);
            assertEquals(WalletReplaceActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(String.valueOf(i + 1), started.getStringExtra("typeId"));
        }
    }

    @Test
    public void notificationsNewestFirstAndTheBadgeCountsTheUnseen() {
        ActivityController<HomePageActivity> controller = hub(new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class));
        TextView badge = controller.get().findViewById(R.id.notification_badge);
        // The badge stays hidden until the notifications arrive; the server holds three, none of
        // them seen, so it reads 3.
        TestSupport.idleUntil(() -> badge.getVisibility() == View.VISIBLE, 5000);
        assertEquals("3", badge.getText().toString());

        // The hub is paused and stopped as when another screen covers it, so its later resume
        // reads the badge again.
        controller.pause().stop();
        NotificationActivity list = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.list_notification);
        TestSupport.idleUntil(() -> rows.getAdapter() != null, 5000);
        // The list shows newest first: Holiday at the top and Welcome at the bottom.
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("Holiday", text(rows.findViewHolderForAdapterPosition(0).itemView, R.id.notificationtitle));
        assertEquals("Welcome", text(rows.findViewHolderForAdapterPosition(2).itemView, R.id.notificationtitle));
        // Opening the list zeroes unread_count and records the highest id shown, 3, as
        // last_seen_id.
        assertEquals(0, notifications().getInt("unread_count", -1));
        assertEquals(3, notifications().getLong("last_seen_id", 0));
        // Resuming the hub reads the zeroed count and hides the badge.
        controller.restart().resume();
        assertEquals(View.GONE, badge.getVisibility());

        // one more from the server: only it counts
        JsonObject fresh = new JsonObject();
        fresh.addProperty("id", "4");
        fresh.addProperty("title", "Result");
        fresh.addProperty("content", "Results are out.");
        fresh.addProperty("date", "2026-07-30 10:00:00");
        ApiServer.data().getAsJsonArray("notifications").add(fresh);
        // A fresh hub counts only ids above last_seen_id 3, so the new id 4 gives a badge of 1.
        HomePageActivity again = hub();
        TextView badge2 = again.findViewById(R.id.notification_badge);
        TestSupport.idleUntil(() -> badge2.getVisibility() == View.VISIBLE, 5000);
        assertEquals("1", badge2.getText().toString());
    }

    @Test
    public void theBadgeShowsAtMost99() {
        HomePageActivity home = hub();
        // Waits until the hub has written unread_count itself, so its own write cannot replace the
        // 150 set next.
        TestSupport.idleUntil(() -> notifications().contains("unread_count"), 5000);
        // commit writes synchronously, so the value is in place before the broadcast.
        notifications().edit().putInt("unread_count", 150).commit();
        // The NEW_NOTIFICATION local broadcast makes the hub reread the count, and 150 is shown
        // capped as 99.
        LocalBroadcastManager.getInstance(home).sendBroadcast(new Intent("com.belnevel.NEW_NOTIFICATION"));
        TestSupport.idleUntil(() -> false, 0);
        assertEquals("99", ((TextView) home.findViewById(R.id.notification_badge)).getText().toString());
    }
}
