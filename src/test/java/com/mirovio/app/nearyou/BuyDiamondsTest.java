/*
 * Drives the diamond shop through Robolectric against the backend that AppDriver starts. Each test
 * signs a seed user in with a set balance, opens BuyDiamondsActivity directly or from the Me tab,
 * waits for the goods grids to fill, then taps, picks cells and reads their texts back. Google
 * Play is reached by binding a billing service object under the Play Store's component, and WeChat
 * by installing a package under its name and sending its pay reply back through the WeChat SDK.
 * Results are checked on screen and in the backend's users, transactions and request records,
 * which are counted before each action so that earlier tests do not shift the expected numbers.
 */
package com.mirovio.app.nearyou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.PlayBillingStandIn;
import com.mirovio.app.nearyou.data.DataCenter;
import com.mirovio.app.nearyou.ui.BuyDiamondsActivity;
import com.mirovio.app.nearyou.ui.TransationDetailActivity;
import com.mirovio.app.nearyou.ui.TransationRecordActivity;
import com.mirovio.app.nearyou.ui.main.MainActivity;
import com.mirovio.app.nearyou.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import server.Backend;

/**
 * Buying diamonds: the goods, Google Play through the billing stand-in (unpaid, or paid by
 * PaidPlay below, behind the app's purchase check), WeChat pay with the test as the
 * WeChat app, and the transaction records.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BuyDiamondsTest {

    @Test
    public void meTabOpensTheGoodsOfEachPayMethodInTwoGrids() throws Exception {
        // The balance is set on the backend's user, so the Me tab's reply carries 120.
        signIn(1001, 120);
        MainActivity main = AppDriver.launch(MainActivity.class);
        tap(main, R.id.iv_main_me);
        // Waiting until DataCenter holds the reply's balance makes sure the Me tab has its data
        // before the buy button is tapped.
        AppDriver.waitFor(() -> "120".equals(DataCenter.getDiamondNum()));
        tap(main, R.id.btn_buy_diamond_me);
        Activity next;
        // The app may start other activities before the shop; follow launches each in turn, and
        // the loop fails as soon as none is left instead of spinning.
        while (!((next = AppDriver.follow()) instanceof BuyDiamondsActivity)) {
            assertTrue(next != null);
        }
        // goods blocks until the normal grid has cells, that is, until the goods reply has been
        // shown.
        BuyDiamondsActivity buy = goods((BuyDiamondsActivity) next);
        AppDriver.screenshot(buy, "buy-diamonds");
        assertEquals("120", text(buy, R.id.tv_diamonds_num));
        assertEquals(View.VISIBLE, buy.findViewById(R.id.rb_wechart).getVisibility());
        assertEquals(View.GONE, buy.findViewById(R.id.rb_alipay).getVisibility());
        // cell joins the texts of one cell; here the first VIP cell and the second normal cell
        // show the prices of the WeChat method.
        assertEquals("VIP 1000 1000 ¥98", cell(buy, R.id.rv_vip_goods, 0));
        assertEquals("300 ¥30", cell(buy, R.id.rv_noraml_goods, 1));

        // Switching to Google Play rebinds both grids with other prices for the same cells: 98
        // becomes 15 and 30 becomes 5.
        tap(buy, R.id.rb_android);
        assertEquals("VIP 1000 1000 ¥15", cell(buy, R.id.rv_vip_goods, 0));
        assertEquals("300 ¥5", cell(buy, R.id.rv_noraml_goods, 1));
        // With no cell picked, buying only shows the p_select toast.
        tap(buy, R.id.btn_buy_now);
        assertEquals(buy.getString(R.string.p_select), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPayMethodPickedAfterTheGoodsWereRefusedIsShownNotOpen() {
        signIn(1001, 0);
        // The id is changed only in DataCenter, so the goods request names a user the backend does
        // not know and its error comes back as the toast.
        DataCenter.getUser().setUser_id(4242);
        BuyDiamondsActivity buy = AppDriver.launch(BuyDiamondsActivity.class);
        AppDriver.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("no such user"));
        // With the goods refused, picking Play shows tv_opened and keeps the goods list hidden.
        tap(buy, R.id.rb_android);
        assertEquals(View.VISIBLE, buy.findViewById(R.id.tv_opened).getVisibility());
        assertEquals(View.GONE, buy.findViewById(R.id.lv_goods_list).getVisibility());
    }

    @Test
    public void purchasesThatAreNotPaidLeaveTheBalance() {
        Backend.User tom = signIn(1002, 0);
        // Counted first, so the last assertion holds whatever transactions the backend already
        // had.
        int txs = AppDriver.backend().transactions(1002).size();
        BuyDiamondsActivity buy = goods(AppDriver.launch(BuyDiamondsActivity.class));
        // No billing service is bound yet, so this purchase ends with the paymentfailed toast.
        buyOnPlay(buy, R.id.rv_noraml_goods, 0);
        assertEquals(buy.getString(R.string.paymentfailed), ShadowToast.getTextOfLatestToast());

        // A plain PlayBillingStandIn leaves the app no buy screen to open: no intent sender is
        // started, no toast is shown, and neither the balance nor the backend's transactions
        // change.
        bindPlay(new PlayBillingStandIn());
        // Reset so that the null check below sees only toasts from the second try.
        ShadowToast.reset();
        buy = goods(AppDriver.launch(BuyDiamondsActivity.class));
        buyOnPlay(buy, R.id.rv_noraml_goods, 0);
        assertNull(shadowOf(buy).getLastIntentSenderRequest());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals("0", text(buy, R.id.tv_diamonds_num));
        assertEquals(0, tom.diamonds);
        assertEquals(txs, AppDriver.backend().transactions(1002).size());
    }

    @Test
    public void aPaidPurchaseFailsTheKeyCheckAndIsNeitherSentNorConsumed() {
        Backend.User anna = signIn(1003, 0);
        // Counted first, so only a Play verification request made by this test would raise it.
        long verifications = AppDriver.backend().answered("GET_AUTHGOOGLE");
        PaidPlay play = bindPlay(new PaidPlay());
        BuyDiamondsActivity buy = goods(AppDriver.launch(BuyDiamondsActivity.class));
        buyOnPlay(buy, R.id.rv_noraml_goods, 0);
        // Delivers PaidPlay's purchase as the Play buy screen's result; settle then waits until no
        // request is in flight or being parsed.
        play.answer(buy);
        AppDriver.settle();
        // The app's key is not a key, so the purchase does not verify: the flow ends as failed.
        assertEquals(View.GONE, buy.findViewById(R.id.iv_shadow).getVisibility());
        assertNull(ShadowToast.getTextOfLatestToast());
        // No GET_AUTHGOOGLE request reaches the backend and consumePurchase is not called, so the
        // purchase stays owned by the service.
        assertEquals(verifications, AppDriver.backend().answered("GET_AUTHGOOGLE"));
        assertEquals(0, play.consumeCalls);
        assertEquals("0", text(buy, R.id.tv_diamonds_num));

        // Still owned on the next open, the purchase is left out of the inventory.
        play.inventoryQuery = null;
        // inventoryQuery was cleared so this wait sees only this launch's query: it holds once
        // getPurchases has run and the thread that called it has ended.
        BuyDiamondsActivity again = goods(AppDriver.launch(BuyDiamondsActivity.class));
        AppDriver.waitFor(() -> play.inventoryQuery != null && !play.inventoryQuery.isAlive());
        // idle runs whatever that thread posted to the main looper, and settle waits for any
        // request it started.
        AppDriver.idle();
        AppDriver.settle();
        assertEquals(verifications, AppDriver.backend().answered("GET_AUTHGOOGLE"));
        assertEquals(0, play.consumeCalls);
        // The purchase is still held by the service, yet neither the backend balance nor the shown
        // balance rose.
        assertFalse(play.ownsNothing());
        assertEquals(0, anna.diamonds);
        assertEquals("0", text(again, R.id.tv_diamonds_num));
    }

    @Test
    public void weChatPayNeedsTheWeChatAppAndTakesItsAnswer() {
        signIn(1002, 0);
        // Taken before the first tap, so it can show that the tap sent no order.
        List<Map<String, String>> orders = AppDriver.backend().records("GETORDERID");
        BuyDiamondsActivity buy = goods(AppDriver.launch(BuyDiamondsActivity.class));
        // No pay method is tapped here; the toast that follows shows the buy went to WeChat.
        pick(buy, R.id.rv_noraml_goods, 0);
        tap(buy, R.id.btn_buy_now);
        assertEquals("weixin Not installed!", ShadowToast.getTextOfLatestToast());
        assertEquals(orders, AppDriver.backend().records("GETORDERID"));

        // With a package under WeChat's name installed, the same tap fetches an order from the
        // backend and then starts an activity in that package.
        installWeChat();
        tap(buy, R.id.btn_buy_now);
        AppDriver.waitFor(() -> shadowOf(AppDriver.app()).peekNextStartedActivity() != null);
        orders = AppDriver.backend().records("GETORDERID");
        // The newest order carries the goods id of the first normal cell.
        assertEquals("3002", orders.get(orders.size() - 1).get("goods_id"));
        Intent request = shadowOf(AppDriver.app()).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        // The extras checked are those the WeChat SDK puts on a pay request: the command type and
        // the partner id.
        assertEquals(5, request.getIntExtra("_wxapi_command_type", 0));
        assertEquals("1000000001", request.getStringExtra("_wxapi_payreq_partnerid"));

        // The reply is built as WeChat would send it: a successful PayResp for the same prepay id,
        // addressed to the app's WXPayEntryActivity, with the SDK's token key added to the bundle.
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.prepayId = request.getStringExtra("_wxapi_payreq_prepayid");
        MMessageActV2.Args answer = new MMessageActV2.Args();
        answer.targetPkgName = AppDriver.app().getPackageName();
        answer.targetClassName = WXPayEntryActivity.class.getName();
        answer.bundle = new Bundle();
        resp.toBundle(answer.bundle);
        answer.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(AppDriver.app(), answer);
        // follow launches WXPayEntryActivity, which handles the reply and finishes; the shop then
        // shows the 60 diamonds bought.
        assertTrue(AppDriver.follow().isFinishing());
        assertEquals("60", text(buy, R.id.tv_diamonds_num));
    }

    @Test
    public void recordsListTheWalletAndARowOpensItsDetail() throws Exception {
        signIn(1001, 0);
        Backend backend = AppDriver.backend();
        // The list must grow by the two rows added below to whatever the backend already holds for
        // this user.
        int rows = backend.transactions(1001).size() + 2;
        backend.transactions.add(tx("71", "1", "60", "2026-12-01 10:00:00"));
        backend.transactions.add(tx("72", "-1", "10", "2026-12-02 11:30:00"));
        BuyDiamondsActivity buy = AppDriver.launch(BuyDiamondsActivity.class);
        // The record screen opens from the shop's menu.
        shadowOf(buy).clickMenuItem(R.id.menu_buy_record);
        TransationRecordActivity records = (TransationRecordActivity) AppDriver.follow();
        RecyclerView list = records.findViewById(R.id.rv_buy_record);
        // Waits by count, since the rows the backend already had are listed too.
        AppDriver.waitFor(() -> list.getAdapter().getItemCount() == rows);
        AppDriver.screenshot(records, "transaction-records");
        // The row with the later time comes first; in_out_type -1 shows as Expense with -10, and 1
        // as Income with +60.
        assertEquals("Expense 2026-12-02 11:30:00 -10", cell(records, R.id.rv_buy_record, 0));
        assertEquals("Income 2026-12-01 10:00:00 +60", cell(records, R.id.rv_buy_record, 1));

        // The income row opens its detail, which shows the bill id as the transaction code.
        pick(records, R.id.rv_buy_record, 1);
        TransationDetailActivity detail = (TransationDetailActivity) AppDriver.follow();
        AppDriver.screenshot(detail, "transaction-detail");
        assertEquals("Income", text(detail, R.id.tv_transation_type));
        assertEquals("Amount received", text(detail, R.id.tv_in_out));
        assertEquals("60", text(detail, R.id.tv_in_out_num));
        assertEquals("2026-12-01 10:00:00", text(detail, R.id.tv_transation_time));
        assertEquals("71", text(detail, R.id.tv_transation_code));
    }

    /** The Play Store for a user who pays: the buy screen it opens answers with a new purchase. */
    static class PaidPlay extends PlayBillingStandIn {
        /**
         * The buy screen's answer, built by getBuyIntent and kept until answer delivers it.
         */
        Intent result;
        int consumeCalls;
        /**
         * The thread of the latest getPurchases call, which the app makes off the main thread.
         */
        Thread inventoryQuery;

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            // The token joins sku and payload, so each pair gets its own key in owned; for example
            // sku s with payload p gives token-s-p.
            String token = "token-" + sku + "-" + developerPayload;
            // purchaseState 0 is Play's value for a completed purchase.
            String json = "{\"orderId\":\"GPA.1\",\"productId\":\"" + sku + "\",\"purchaseToken\":\"" + token
                    + "\",\"developerPayload\":\"" + developerPayload + "\",\"purchaseState\":0}";
            // Stored in owned straight away, so the purchase is held from now on; ownsNothing
            // reads the same map.
            owned.put(token, new String[]{json, "play-signature"});
            result = new Intent().putExtra("RESPONSE_CODE", OK).putExtra("INAPP_PURCHASE_DATA", json)
                    .putExtra("INAPP_DATA_SIGNATURE", "play-signature");
            Bundle bundle = new Bundle();
            bundle.putInt("RESPONSE_CODE", OK);
            // The PendingIntent only gives the app something to start; the test answers through
            // answer rather than running it.
            bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(AppDriver.app(), 0, new Intent("play.buy"), PendingIntent.FLAG_IMMUTABLE));
            return bundle;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            // Recorded before delegating, so the test can wait for this thread to end.
            inventoryQuery = Thread.currentThread();
            return super.getPurchases(apiVersion, packageName, type, continuationToken);
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            consumeCalls++;
            return super.consumePurchase(apiVersion, packageName, purchaseToken);
        }

        /** The user confirms in the Play buy screen, which returns to the activity that opened it. */
        void answer(Activity activity) {
            // Uses the request code of the activity's last intent sender request, so the result
            // matches the app's own request; it fails if the app started none.
            shadowOf(activity).callOnActivityResult(shadowOf(activity).getLastIntentSenderRequest().requestCode, Activity.RESULT_OK, result);
        }

        boolean ownsNothing() {
            return owned.isEmpty();
        }
    }

    private static <T extends IBinder> T bindPlay(T service) {
        // Any bindService for the Play Store's billing component now gets this object; the generic
        // return hands back the caller's own class, such as PaidPlay with its counters.
        shadowOf(AppDriver.app()).setComponentNameAndServiceForBindService(new ComponentName("com.android.vending", "InAppBillingService"), service);
        return service;
    }

    private static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.metaData = new Bundle();
        // The package carries a pay entry class name in its metadata, alongside its WeChat package
        // name.
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.base.stub.WXPayEntryActivity");
        shadowOf(AppDriver.app().getPackageManager()).installPackage(weChat);
    }

    private static Backend.Tx tx(String billId, String inOut, String amount, String time) {
        Backend.Tx t = new Backend.Tx();
        t.bill_id = billId;
        // Owned by the signed-in user, so the records request for that user returns it.
        t.user_id = DataCenter.getUserId();
        t.in_out_type = inOut;
        t.gold_number = amount;
        t.created_at = time;
        return t;
    }

    private static BuyDiamondsActivity goods(BuyDiamondsActivity buy) {
        // The normal grid fills only when the goods reply has been bound.
        AppDriver.waitFor(() -> ((RecyclerView) buy.findViewById(R.id.rv_noraml_goods)).getAdapter().getItemCount() > 0);
        return buy;
    }

    private static void buyOnPlay(BuyDiamondsActivity buy, int grid, int position) {
        tap(buy, R.id.rb_android);
        pick(buy, grid, position);
        tap(buy, R.id.btn_buy_now);
    }

    private static void pick(Activity activity, int grid, int position) {
        ((RecyclerView) activity.findViewById(grid)).findViewHolderForAdapterPosition(position).itemView.performClick();
        AppDriver.idle();
    }

    private static void tap(Activity activity, int id) {
        // idle runs the work the click posted before the test reads the screen.
        activity.findViewById(id).performClick();
        AppDriver.idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The texts of one grid or list cell, joined by spaces. */
    private static String cell(Activity activity, int grid, int position) {
        // idle first, so a rebind posted by a method switch has happened before the cell is read.
        AppDriver.idle();
        return texts(((RecyclerView) activity.findViewById(grid)).findViewHolderForAdapterPosition(position).itemView).trim();
    }

    private static String texts(View view) {
        // Each text gets a leading space and cell trims the first one; a cell with 300 and ¥30
        // gives " 300 ¥30", then "300 ¥30".
        if (view instanceof TextView) {
            return " " + ((TextView) view).getText();
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return sb.toString();
    }

    /** Signs the seed user in with these diamonds: run params from the backend and the stored user. */
    private static Backend.User signIn(int id, long diamonds) {
        Backend.User u = AppDriver.signIn(id);
        // Set on the backend's live user before any screen asks for the balance.
        u.diamonds = diamonds;
        return u;
    }
}
