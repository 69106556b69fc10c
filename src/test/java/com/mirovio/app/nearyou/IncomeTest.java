/*
 * Tests the income screen and withdrawals through Robolectric against AppDriver's backend. Each
 * test signs a seed user in with a set profit, opens IncomeActivity from the Me tab or launches
 * the income, withdraw, bind and rules screens directly, and then checks the screen, DataCenter,
 * the backend's user and its WALLET_WITHDRAW records. The tests cover a transfer of all profits to
 * diamonds, the toasts that refuse an empty or too small amount before any request is made, a
 * withdrawal to a bound account, binding an account and passing the result back, and the rules
 * page served by the backend.
 */
package com.mirovio.app.nearyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.mirovio.app.nearyou.data.DataCenter;
import com.mirovio.app.nearyou.ui.BindAccountActivity;
import com.mirovio.app.nearyou.ui.IncomeActivity;
import com.mirovio.app.nearyou.ui.WithdrawalsActivity;
import com.mirovio.app.nearyou.ui.WithdrawalsRuleActivity;
import com.mirovio.app.nearyou.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import server.Backend;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class IncomeTest {

    @Test
    public void nonAnchorTransfersAllProfitsToDiamonds() throws Exception {
        Backend.User lily = signIn(1001, 500);
        // The diamonds are set after signing in; the transfer below adds the 500 of profit to
        // these 20.
        lily.diamonds = 20;
        IncomeActivity income = openIncome();
        AppDriver.screenshot(income, "income-transfer");
        assertEquals("500", text(income, R.id.tv_t_num));
        // For this user only the transfer button is offered; the withdraw button is hidden.
        assertEquals(View.GONE, income.findViewById(R.id.btn_withdraw_cash).getVisibility());

        tap(income, R.id.btn_transfer_to_balance);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both the screen and DataCenter must show the transfer: profit 500 becomes 0, and
        // diamonds 20 + 500 = 520.
        AppDriver.waitFor(() -> "0".equals(text(income, R.id.tv_t_num)) && "520".equals(DataCenter.getDiamondNum()));
        assertEquals(0, lily.profits);
        assertEquals(520, lily.diamonds);
        assertEquals(income.getString(R.string.transfer_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyOrSmallIncomeIsRefusedWithToasts() throws Exception {
        signIn(1002, 0);
        IncomeActivity income = openIncome();
        tap(income, R.id.btn_transfer_to_balance);
        assertEquals(income.getString(R.string.untransfer), ShadowToast.getTextOfLatestToast());
        // An empty profit is refused by the toast alone, so no confirmation dialog was opened.
        assertNull(ShadowAlertDialog.getLatestDialog());

        signIn(1003, 0);
        // Launched directly, without the Me tab, so the screen reads the count stored in
        // DataCenter.
        income = AppDriver.launch(IncomeActivity.class);
        tap(income, R.id.btn_withdraw_cash);
        assertEquals("您还没有收益，不能提现", ShadowToast.getTextOfLatestToast());
        DataCenter.saveNBNum("50");
        // A fresh launch, so the screen reads the stored 50, which is under the minimum of 100.
        income = AppDriver.launch(IncomeActivity.class);
        tap(income, R.id.btn_withdraw_cash);
        assertEquals("The minimum withdrawal is 100", ShadowToast.getTextOfLatestToast());
        // Neither refusal started an activity.
        assertNull(AppDriver.follow());
    }

    @Test
    public void anchorWithdrawsToTheBoundAccount() throws Exception {
        Backend.User anna = signIn(1003, 500);
        anna.account = "anna@pay.example";
        anna.username = "Anna Li";
        IncomeActivity income = openIncome();
        // For this user only the withdraw button is offered; the transfer button is hidden.
        assertEquals(View.GONE, income.findViewById(R.id.btn_transfer_to_balance).getVisibility());
        tap(income, R.id.btn_withdraw_cash);
        WithdrawalsActivity withdraw = (WithdrawalsActivity) AppDriver.follow();
        // tv_nav_dir gets a background once the bound account has been loaded.
        AppDriver.waitFor(() -> withdraw.findViewById(R.id.tv_nav_dir).getBackground() != null);
        assertEquals("Available: 500 NB", text(withdraw, R.id.tv_can_withdraw_num));
        ((EditText) withdraw.findViewById(R.id.ed_withdraw_num)).setText("300");
        // The arrival text follows the typed amount: 300 gives 3.0.
        assertEquals("You will receive: 3.0", text(withdraw, R.id.tv_arrival_num));
        AppDriver.idle();
        AppDriver.screenshot(withdraw, "withdraw");

        tap(withdraw, R.id.btn_cash);
        AppDriver.waitFor(withdraw::isFinishing);
        // The backend took the 300: 500 - 300 = 200 left, and DataCenter holds the same.
        assertEquals(200, anna.profits);
        assertEquals("200", DataCenter.getNBNum());
        List<Map<String, String>> records = AppDriver.backend().records("WALLET_WITHDRAW");
        Map<String, String> record = records.get(records.size() - 1);
        assertEquals("300", record.get("goldNumber"));
        assertEquals("anna@pay.example", record.get("account"));
        assertEquals(withdraw.getString(R.string.withdraw_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withdrawChecksRefuseBeforeTheBackend() throws Exception {
        int withdrawals = AppDriver.backend().records("WALLET_WITHDRAW").size();
        // Clearing the account on the backend's user makes the withdraw screen show Not bound.
        signIn(1003, 500).account = "";
        DataCenter.saveNBNum("500");
        // A step of 10 lets an amount under the minimum of 100 pass the multiple check.
        DataCenter.getRunParams().setWithdrawCashMultiple("10");
        WithdrawalsActivity withdraw = AppDriver.launch(WithdrawalsActivity.class);
        AppDriver.waitFor(() -> "Not bound".equals(navDir(withdraw)));
        assertRefused(withdraw, "300", "请先去绑定提现账户");

        // Changed on the backend, so a new launch loads the bound account.
        AppDriver.backend().user(1003).account = "anna@pay.example";
        WithdrawalsActivity bound = AppDriver.launch(WithdrawalsActivity.class);
        AppDriver.waitFor(() -> bound.findViewById(R.id.tv_nav_dir).getBackground() != null);
        // Each check refuses before any request: 600 is over the 500 held, 155 is not a multiple
        // of 10, and 50 is a multiple of 10 but under 100.
        assertRefused(bound, "600", "Insufficient balance");
        assertRefused(bound, "155", "The amount must be a multiple of 10");
        assertRefused(bound, "50", "The minimum withdrawal is 100");
        // No withdrawal reached the backend, as counted before the test.
        assertEquals(withdrawals, AppDriver.backend().records("WALLET_WITHDRAW").size());
    }

    @Test
    public void bindingStoresTheAccountAndTheWithdrawScreenShowsIt() throws Exception {
        Backend.User leo = signIn(1005, 0);
        DataCenter.saveNBNum("500");
        WithdrawalsActivity withdraw = AppDriver.launch(WithdrawalsActivity.class);
        AppDriver.waitFor(() -> "Not bound".equals(navDir(withdraw)));
        tap(withdraw, R.id.nav_account_code);
        // The request is peeked rather than taken, so follow can still launch it and receiveResult
        // can answer it later.
        Intent request = shadowOf(withdraw).peekNextStartedActivityForResult().intent;
        BindAccountActivity bind = (BindAccountActivity) AppDriver.follow();
        AppDriver.screenshot(bind, "bind-account");
        tap(bind, R.id.tv_submit);
        // The fields are checked in order: the account first, then the owner's name.
        assertEquals(bind.getString(R.string.account_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.ed_account_code)).setText("leo@pay.example");
        tap(bind, R.id.tv_submit);
        assertEquals(bind.getString(R.string.name_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.ed_owner_name)).setText("Leo Wang");
        tap(bind, R.id.tv_submit);
        AppDriver.waitFor(bind::isFinishing);
        // The bind request stored both fields on the backend's user and returned RESULT_OK.
        assertEquals("leo@pay.example", leo.account);
        assertEquals("Leo Wang", leo.username);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());

        // The bind result is handed back by hand; the withdraw screen then reloads the account.
        shadowOf(withdraw).receiveResult(request, Activity.RESULT_OK, null);
        // A bound account clears the Not bound text and sets the background.
        AppDriver.waitFor(() -> "".equals(navDir(withdraw)));
        assertTrue(withdraw.findViewById(R.id.tv_nav_dir).getBackground() != null);
        AppDriver.screenshot(withdraw, "withdraw-bound");
    }

    @Test
    public void menuOpensTheWithdrawalRulesPage() throws Exception {
        signIn(1003, 500);
        DataCenter.saveNBNum("500");
        WithdrawalsActivity withdraw = AppDriver.launch(WithdrawalsActivity.class);
        shadowOf(withdraw).clickMenuItem(R.id.menu_rule);
        Activity rules = AppDriver.follow();
        assertTrue(rules instanceof WithdrawalsRuleActivity);
        String url = shadowOf((WebView) rules.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(AppDriver.backend().baseUrl() + "files/withdraw.html", url);
        // The page is fetched from the backend to check that it really serves the rules.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Withdrawal rules"));
        }
    }

    /** Signs the seed user in (run params from the backend, the stored user) with these profits. */
    private static Backend.User signIn(int id, long profits) {
        Backend.User u = AppDriver.signIn(id);
        // Set on the backend's live user before the Me tab asks for the profits.
        u.profits = profits;
        return u;
    }

    /** The Me tab of the main screen, whose profits count opens the income screen. */
    private static IncomeActivity openIncome() {
        MainActivity main = AppDriver.launch(MainActivity.class);
        tap(main, R.id.iv_main_me);
        String profits = String.valueOf(AppDriver.backend().user(Integer.parseInt(DataCenter.getUserId())).profits);
        // The Me tab must show the backend's profits before its button is tapped, so the income
        // screen opens with them.
        AppDriver.waitFor(() -> profits.equals(DataCenter.getNBNum()));
        tap(main, R.id.btn_earning_me);
        Activity next;
        // The loop fails as soon as no activity is left, instead of spinning.
        while (!((next = AppDriver.follow()) instanceof IncomeActivity)) {
            assertTrue(next != null);
        }
        return (IncomeActivity) next;
    }

    /** A tap as the user makes it: the click, then the main looper (ButterKnife lets the next click through). */
    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        AppDriver.idle();
    }

    private static void assertRefused(WithdrawalsActivity withdraw, String amount, String toast) {
        ((EditText) withdraw.findViewById(R.id.ed_withdraw_num)).setText(amount);
        // Each refusal is read as the latest toast.
        tap(withdraw, R.id.btn_cash);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    private static String navDir(Activity activity) {
        // tv_nav_dir shows Not bound for an unbound account and an empty text once one is bound.
        return text(activity, R.id.tv_nav_dir);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
