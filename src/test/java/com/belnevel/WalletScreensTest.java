/*
 * Drives each WalletReplaceActivity screen, chosen by the typeId extra, against the in-process
 * ApiServer while member 1 is signed in. Each test types into fields, clicks, and waits on the
 * main looper for the reply. It then checks the screen and the server's data: member balances,
 * payment details and the transactions array. The server is restarted from its seed before each
 * test, so seeded balances start at 1000 for member 1 and 500 for member 3. leaveBeforeTheReply
 * holds back the server's answers by locking the ApiServer class monitor.
 */
package com.belnevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnevel.Activity.WalletReplaceActivity;
import com.belnevel.Connection.ApiConfig;
import com.belnevel.Connection.AppConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Supplier;


/** The wallet screens of WalletReplaceActivity (typeId 1-5) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WalletScreensTest {

    @Before
    public void setUp() {
        // Every wallet screen acts for the stored CustomerId; tests that need another member sign
        // in again afterwards.
        TestSupport.startServer();
        TestSupport.signIn("1");
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /**
     * The typeId is sent as a string extra and decides which wallet screen the activity shows.
     */
    private static Activity open(String typeId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WalletReplaceActivity.class)
                .putExtra("typeId", typeId);
        return Robolectric.buildActivity(WalletReplaceActivity.class, intent).setup().get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    private static String error(Activity a, int id) {
        CharSequence e = ((EditText) a.findViewById(id)).getError();
        // Null when the field has no error, so assertEquals against null checks that no error is
        // shown.
        return e == null ? null : e.toString();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static void waitForToast(String text) {
        TestSupport.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private static void waitForText(Activity a, int id, String value) {
        TestSupport.idleUntil(() -> value.equals(text(a, id)), 5000);
        assertEquals(value, text(a, id));
    }

    /**
     * Returns null for an unknown id, which makes balance and payment throw NullPointerException.
     */
    private static JsonObject member(String id) {
        for (JsonElement e : ApiServer.data().getAsJsonArray("members")) {
            if (id.equals(e.getAsJsonObject().get("member_id").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    private static int balance(String id) {
        return member(id).get("member_wallet_balance").getAsInt();
    }

    private static String payment(String id, String field) {
        return member(id).getAsJsonObject("payment").get(field).getAsString();
    }

    private static JsonArray transactions() {
        return ApiServer.data().getAsJsonArray("transactions");
    }

    /** "member type amount status" of the newest transaction. */
    private static String lastTransaction() {
        // The last element of the array is taken as the newest transaction.
        JsonObject t = transactions().get(transactions().size() - 1).getAsJsonObject();
        return t.get("member_id").getAsString() + " " + t.get("transaction_type").getAsString() + " "
                + t.get("transaction_amount").getAsString() + " " + t.get("withdrawal_status").getAsString();
    }

    // ---- add funds ----

    @Test
    public void addFundsSendsAPendingDepositAndShowsTheSuccessCard() {
        Activity a = open("1");
        assertEquals("ADD FUND", text(a, R.id.toolbarTitle));
        // The toolbar shows the seeded balance after the profile reply arrives.
        waitForText(a, R.id.wallet_balanceToolbar, "₹1000");

        type(a, R.id.wallet_amount_add, "250");
        click(a, R.id.addmoney);
        TestSupport.idleUntil(() -> a.findViewById(R.id.successAddmoneyCard).getVisibility() == View.VISIBLE, 5000);

        assertEquals(View.VISIBLE, a.findViewById(R.id.successAddmoneyCard).getVisibility());
        // The deposit is recorded as pending for 250, and the balance stays 1000 until it is
        // approved.
        assertEquals("1 Add 250 pending", lastTransaction());
        assertEquals(1000, balance("1"));
    }

    @Test
    public void addFundsWithAnEmptyOrZeroAmountShowsTheFieldErrorAndSendsNothing() {
        Activity a = open("1");
        // The transaction count before the clicks; equality afterwards proves nothing was sent.
        int before = transactions().size();

        click(a, R.id.addmoney);
        assertEquals(a.getString(R.string.error_enter_amount), error(a, R.id.wallet_amount_add));
        // "00" is not empty but parses to zero, so a different error appears.
        type(a, R.id.wallet_amount_add, "00");
        click(a, R.id.addmoney);
        assertEquals(a.getString(R.string.text_zero_amount), error(a, R.id.wallet_amount_add));

        // A fixed 300 ms gives any stray request time to reach the server before the count is
        // checked.
        TestSupport.idleUntil(() -> false, 300);
        assertEquals(before, transactions().size());
        assertEquals(View.GONE, a.findViewById(R.id.successAddmoneyCard).getVisibility());
    }

    // ---- withdraw ----

    @Test
    public void withdrawPastTheBalanceIsRefusedAndWithinItIsAPendingWithdrawal() {
        Activity a = open("2");
        assertEquals("WITHDRAW POINT", text(a, R.id.toolbarTitle));
        int before = transactions().size();

        // 1001 is one more than the 1000 balance, so the screen refuses it before any request is
        // made.
        type(a, R.id.edt_withdrawPoints, "1001");
        click(a, R.id.withdrawBtn);
        waitForToast("Amount is more than your balance");
        assertEquals(before, transactions().size());
        assertEquals(View.GONE, a.findViewById(R.id.successwWithdraBat).getVisibility());

        // Withdrawing exactly the balance is allowed and is recorded as a pending "Sub".
        type(a, R.id.edt_withdrawPoints, "1000");
        click(a, R.id.withdrawBtn);
        TestSupport.idleUntil(() -> a.findViewById(R.id.successwWithdraBat).getVisibility() == View.VISIBLE, 5000);
        assertEquals(View.VISIBLE, a.findViewById(R.id.successwWithdraBat).getVisibility());
        assertEquals("1 Sub 1000 pending", lastTransaction());
    }

    // ---- transfer ----

    @Test
    public void transferMovesThePointsBetweenBothBalancesAndTheToolbarFollows() {
        Activity a = open("3");
        assertEquals("TRANSFER MONEY", text(a, R.id.toolbarTitle));
        waitForText(a, R.id.wallet_balanceToolbar, "₹1000");

        // This mobile belongs to member 3: 1000 - 200 leaves 800 for member 1, and 500 + 200 gives
        // 700.
        type(a, R.id.transferMobileEdt, "9000000003");
        type(a, R.id.transferPonitsEdt, "200");
        click(a, R.id.transferPointsBtn);
        waitForToast("Transferred 200 points to Friend");

        assertEquals(800, balance("1"));
        assertEquals(700, balance("3"));
        // The toolbar balance is refreshed after the transfer, not only the server's data.
        waitForText(a, R.id.wallet_balanceToolbar, "₹800");
    }

    @Test
    public void transferToAnUnknownMobileOrPastTheBalanceShowsTheServersMessage() {
        Activity a = open("3");

        // No member has this mobile, so the server's refusal is shown as a toast.
        type(a, R.id.transferMobileEdt, "9111111111");
        type(a, R.id.transferPonitsEdt, "100");
        click(a, R.id.transferPointsBtn);
        waitForToast("No member with this mobile number");

        type(a, R.id.transferMobileEdt, "9000000003");
        // 1001 is past member 1's balance, so the server refuses it as well.
        type(a, R.id.transferPonitsEdt, "1001");
        click(a, R.id.transferPointsBtn);
        waitForToast("Insufficient balance");

        // Neither refused transfer changed either balance.
        assertEquals(1000, balance("1"));
        assertEquals(500, balance("3"));
    }

    // ---- wallet history ----

    private static RecyclerView laidOut(Activity a) {
        // RecyclerView creates its row views only after measure and layout; a tall, fixed size
        // makes every row of these short lists a child.
        RecyclerView list = a.findViewById(R.id.transectionHistoryRecycler);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list;
    }

    /** "title | chip" of each row, the chip empty when hidden. */
    private static String rows(Activity a) {
        RecyclerView list = laidOut(a);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView chip = row.findViewById(R.id.tx_status);
            // A status chip that is not visible contributes an empty string.
            out.append(((TextView) row.findViewById(R.id.transection_title)).getText()).append(" | ")
                    .append(chip.getVisibility() == View.VISIBLE ? chip.getText() : "").append("\n");
        }
        return out.toString();
    }

    @Test
    public void historyTabsFilterTheMembersTransactionsWithStatusChips() throws Exception {
        // the seed holds an approved deposit, a rejected withdrawal and two star line bids
        ApiConfig api = AppConfig.getRetrofit().create(ApiConfig.class);
        // Adds a pending 300 deposit for member 1 through Retrofit on the test thread, on top of
        // the seed's four transactions.
        assertEquals("success", api.addFunds("1", "300").execute().body().getStatus());
        // the withdrawal's date comes day first
        transactions().get(1).getAsJsonObject().addProperty("transaction_update_date", "25-07-2026 17:00:00");

        Activity a = open("4");
        assertEquals("WALLET HISTORY", text(a, R.id.toolbarTitle));
        TestSupport.idleUntil(() -> a.findViewById(R.id.transectionHistoryRecycler).getVisibility() == View.VISIBLE, 5000);

        // The screen opens on the withdrawals tab, listing only the rejected withdrawal.
        assertEquals("Withdrawal from wallet | Rejected\n", rows(a));
        String date = text(a, R.id.history_bat_date);
        // The date shows after a bullet as day, short month, year and 12-hour time.
        assertTrue(date, date.endsWith(" • 25 Jul 2026 5:00 PM"));
        click(a, R.id.tab_deposits_container);
        // Deposits list newest first: the pending one just added, then the approved one from the
        // seed.
        assertEquals("Added to wallet | Pending\nAdded to wallet | Approved\n", rows(a));
        click(a, R.id.tab_all_history_container);
        // All lists every transaction newest first; the star line bids are titled "SP DP TP" and
        // have no status chip.
        assertEquals("Added to wallet | Pending\nSP DP TP | \nSP DP TP | \n"
                + "Withdrawal from wallet | Rejected\nAdded to wallet | Approved\n", rows(a));
        click(a, R.id.tab_withdrawals_container);
        assertEquals("Withdrawal from wallet | Rejected\n", rows(a));

        // a new view of the screen (back from the back stack) lists again
        FragmentManager fm = ((FragmentActivity) a).getSupportFragmentManager();
        Fragment history = fm.findFragmentById(R.id.replaceWallet);
        // Detaching and reattaching the fragment rebuilds its view, as a return from the back
        // stack does; the list must be loaded again.
        fm.beginTransaction().detach(history).commitNow();
        fm.beginTransaction().attach(history).commitNow();
        TestSupport.idleUntil(() -> a.findViewById(R.id.transectionHistoryRecycler).getVisibility() == View.VISIBLE, 5000);
        // The rebuilt view opens on the withdrawals tab again.
        assertEquals("Withdrawal from wallet | Rejected\n", rows(a));
    }

    @Test
    public void historyOfAMemberWithoutTransactionsShowsTheEmptyText() {
        // Member 3 has no transactions in the seed.
        TestSupport.signIn("3");
        Activity a = open("4");
        TestSupport.idleUntil(() -> a.findViewById(R.id.txt_history).getVisibility() == View.VISIBLE, 5000);

        assertEquals(a.getString(R.string.msg_no_wallet_transactions), text(a, R.id.txt_history));
        // When the list is empty the recycler is hidden and only the text is shown.
        assertEquals(View.GONE, a.findViewById(R.id.transectionHistoryRecycler).getVisibility());
    }

    /** Leaves the wallet screen the step shows while the server is still to answer, then lets it answer. */
    private static void leaveBeforeTheReply(Supplier<Activity> step) {
        Dialog progress;
        // the stand-in answers only once this lock is free
        synchronized (ApiServer.class) {
            // The step sends its request while the lock is held, so the server cannot answer yet.
            Activity a = step.get();
            // Captures the progress dialog the step opened, before the screen is removed.
            progress = ShadowDialog.getLatestDialog();
            FragmentManager fm = ((FragmentActivity) a).getSupportFragmentManager();
            // Removing the fragment from replaceWallet takes the screen away before any reply
            // arrives.
            fm.beginTransaction().remove(fm.findFragmentById(R.id.replaceWallet)).commitNow();
        }
        // Once the lock is released the late reply arrives; the dialog must still close and
        // nothing may touch the removed screen.
        TestSupport.idleUntil(() -> !progress.isShowing(), 5000);
        assertFalse(progress.isShowing());
    }

    @Test
    public void repliesThatComeAfterTheScreenWasLeftAreDropped() {
        // Saving bank details is the first request left without its screen.
        Activity bank = openPrefilledBankDetails();
        leaveBeforeTheReply(() -> {
            click(bank, R.id.btnSave);
            return bank;
        });
        TestSupport.signIn("3");
        // Opening member 3's history is the second; the list request is sent while its screen is
        // being built.
        leaveBeforeTheReply(() -> open("4"));
    }

    // ---- bank and UPI details ----

    private static Activity openPrefilledBankDetails() {
        Activity a = open("5");
        // Member 1's seeded holder name "Demo" appearing shows the prefill reply has arrived.
        waitForText(a, R.id.edt_HolderName, "Demo");
        return a;
    }

    @Test
    public void bankDetailsPrefillSaveAndComeBackPrefilled() {
        Activity a = openPrefilledBankDetails();
        assertEquals("MANAGE BANK DETAILS", text(a, R.id.toolbarTitle));
        // The confirmation field is prefilled with the stored account number, and the Paytm field
        // is prefilled too.
        assertEquals("123456789012", text(a, R.id.edt_ConfirmAccountNumber));
        assertEquals("SBIN0000001", text(a, R.id.edt_IFSCCode));
        assertEquals("9876543210", text(a, R.id.edt_paytm));

        type(a, R.id.edt_HolderName, "Asha Rao");
        type(a, R.id.edt_AccountNumber, "1234567890");
        type(a, R.id.edt_ConfirmAccountNumber, "1234567890");
        type(a, R.id.edt_IFSCCode, "HDFC0000002");
        type(a, R.id.edt_BankName, "HDFC Bank");
        type(a, R.id.edt_BranchAddress, "Park Street");
        click(a, R.id.btnSave);
        // The save sends every bank field, and the server stores the new account number.
        waitForToast("Bank Account Details Updated Successfully");
        assertEquals("1234567890", payment("1", "accountNum"));

        // A fresh activity reads the saved values back from the server.
        Activity again = open("5");
        waitForText(again, R.id.edt_HolderName, "Asha Rao");
        assertEquals("1234567890", text(again, R.id.edt_ConfirmAccountNumber));
        assertEquals("HDFC0000002", text(again, R.id.edt_IFSCCode));
        assertEquals("HDFC Bank", text(again, R.id.edt_BankName));
        assertEquals("Park Street", text(again, R.id.edt_BranchAddress));
    }

    @Test
    public void eachBankDetailsMistakeShowsItsOwnMessage() {
        Activity a = openPrefilledBankDetails();
        // 0 is never a valid resource id, so it marks cases whose message is expected as a toast,
        // not as a field error.
        int toast = 0;
        // Each row holds the field to change, the value to type, where the message should appear,
        // and the message. Messages follow the order of checks, since only the first failure is
        // reported.
        Object[][] cases = {
                {R.id.edt_HolderName, "", R.id.edt_HolderName, "Please Enter Name"},
                {R.id.edt_AccountNumber, "", R.id.edt_AccountNumber, "Please Enter Account Number"},
                {R.id.edt_AccountNumber, "123456789", toast, "Enter Valid Account Number"},
                {R.id.edt_ConfirmAccountNumber, "", R.id.edt_ConfirmAccountNumber, "Please Enter Confirm Account Number"},
                {R.id.edt_ConfirmAccountNumber, "123456789", toast, "Enter Valid Confirm Account Number"},
                {R.id.edt_IFSCCode, "", R.id.edt_IFSCCode, "Please Enter IFSC Code"},
                {R.id.edt_BankName, "", R.id.edt_BankName, "Please Enter Bank Name"},
                {R.id.edt_BranchAddress, "", R.id.edt_BranchAddress, "Please Enter Branch Name"},
                {R.id.edt_ConfirmAccountNumber, "123456789013", toast, "Account Num And Confirm Account Num Can't Match"},
        };
        int[] fields = {R.id.edt_HolderName, R.id.edt_AccountNumber, R.id.edt_ConfirmAccountNumber,
                R.id.edt_IFSCCode, R.id.edt_BankName, R.id.edt_BranchAddress};
        String[] valid = {"Demo", "123456789012", "123456789012", "SBIN0000001", "State Bank of India", "Main Branch"};

        // Every case starts from valid values with no errors, so only that case's single mistake
        // can fail.
        for (Object[] c : cases) {
            for (int i = 0; i < fields.length; i++) {
                type(a, fields[i], valid[i]);
                ((EditText) a.findViewById(fields[i])).setError(null);
            }
            ShadowToast.reset();
            type(a, (int) c[0], (String) c[1]);
            click(a, R.id.btnSave);
            for (int field : fields) {
                // Exactly the named field carries the message and every other field has none.
                assertEquals(c[3] + "", field == (int) c[2] ? c[3] : null, error(a, field));
            }
            // The toast carries the message only for toast cases; ShadowToast.reset leaves it null
            // otherwise.
            assertEquals(c[3] + "", (int) c[2] == toast ? c[3] : null, ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void upiNumbersSaveOneRequestEachAfterTheLengthCheck() {
        Activity a = openPrefilledBankDetails();
        // The UPI tab hides the bank card and its save button.
        click(a, R.id.tab_upi_details);
        assertEquals(View.VISIBLE, a.findViewById(R.id.card_upi_details).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.card_bank_details).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.btnSave).getVisibility());

        type(a, R.id.edt_phonepe, "91111");
        type(a, R.id.edt_googlepay, "9222222222");
        click(a, R.id.btnSaveUpi);
        // A five-digit PhonePe number fails the length check, so the valid Google Pay number is
        // not saved either.
        assertEquals("Enter Valid PhonePe Number", error(a, R.id.edt_phonepe));
        TestSupport.idleUntil(() -> false, 300);
        assertEquals("", payment("1", "googlePayNum"));

        type(a, R.id.edt_phonepe, "9111111111");
        // An empty Paytm field is allowed and leaves the stored Paytm number unchanged.
        type(a, R.id.edt_paytm, "");
        click(a, R.id.btnSaveUpi);
        waitForToast("UPI details updated");
        // Both new numbers are saved after the one click, and Paytm keeps the seed's number.
        assertEquals("9111111111", payment("1", "phonePayNum"));
        assertEquals("9222222222", payment("1", "googlePayNum"));
        assertEquals("9876543210", payment("1", "paytmNum"));
    }
}
