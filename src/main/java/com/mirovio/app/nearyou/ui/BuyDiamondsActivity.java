/*
 * Shows the user's diamond balance and a vip grid and a normal grid of diamond packages for the
 * payment method picked in a radio group (WeChat, Alipay or Google Play), loaded from the server
 * as a RechargeBean. Tapping recharge takes the one selected package and routes it by paymentType.
 * For WeChat, the server creates an order whose charge fields go to the share helper's pay call,
 * and onComplete adds the package amount to the balance. For Google Play, the billing purchase
 * flow is launched, and each purchase, new or found by a one-time inventory query gated by
 * payHelperSuccess, is sent to the server for verification and then consumed. Only after
 * consumption are diamonds credited, by the amount listed for the SKU.
 */
package com.mirovio.app.nearyou.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.mabeijianxi.smallvideorecord2.StringUtils;
import com.mirovio.app.nearyou.BaseActivity;
import com.mirovio.app.nearyou.R;
import com.mirovio.app.nearyou.adapter.GoodListAdapter;
import com.mirovio.app.nearyou.data.DataCenter;
import com.mirovio.app.nearyou.entity.GiftBean;
import com.mirovio.app.nearyou.entity.GoodsBean;
import com.mirovio.app.nearyou.googleplay.util.IabHelper;
import com.mirovio.app.nearyou.googleplay.util.IabResult;
import com.mirovio.app.nearyou.googleplay.util.Inventory;
import com.mirovio.app.nearyou.googleplay.util.Purchase;
import com.mirovio.app.nearyou.googleplay.util.SkuDetails;
import com.mirovio.app.nearyou.net.BaseAsyncHttpResponseHandler;
import com.mirovio.app.nearyou.net.HttpsDao;
import com.mirovio.app.nearyou.net.util.HttpUtil;
import com.mirovio.app.nearyou.share.ICallBack;
import com.mirovio.app.nearyou.share.ShareHelper;
import com.mirovio.app.nearyou.share.ShareKey;
import com.mirovio.app.nearyou.ui.transaction.RechargeBean;
import com.mirovio.app.nearyou.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述: 购买钻石界面
 */
public class BuyDiamondsActivity extends BaseActivity implements ICallBack {
    /**
     * Also used as the key under which the ShareHelper below is fetched.
     */
    private final String TAG = BuyDiamondsActivity.class.getName();

    // 显示钻石数量的TextView *
    @BindView(R.id.tv_diamonds_num)
    TextView mTvDiamondNum;
    // 支付方式 *
    @BindView(R.id.rg_payment_method)
    RadioGroup mRgPaymentMethod;
    // 微信支付 *
    @BindView(R.id.rb_wechart)
    RadioButton mRbWechart;
    // 支付宝支付 *
    @BindView(R.id.rb_alipay)
    RadioButton mRbAlipay;
    // android内购
    @BindView(R.id.rb_android)
    RadioButton mRbAndroid;
    // 优惠列表容器 *
    @BindView(R.id.lv_goods_list)
    View mLvGoodsList;
    @BindView(R.id.iv_shadow)
    View iv_shadow;
    // 充值详细信息对象 (empty until the goods load, so a pay method picked before shows "not opened")
    private RechargeBean recharge = new RechargeBean();
    // 充值总钻石数量 *
    private String diamondNum;

    // 优惠适配器 *
    private GoodListAdapter vipAdapter;
    @BindView(R.id.rv_vip_goods)
    RecyclerView mRvVipGoods;
    // 普通适配器 *
    private GoodListAdapter normalAdapter;
    @BindView(R.id.rv_noraml_goods)
    RecyclerView mRvNormalGoods;
    // 没有开通标志 *
    @BindView(R.id.tv_opened)
    TextView mTvOpened;
    // 优惠和普通的标志 *
    @BindView(R.id.tv_preferential)
    TextView mTvPreferential;
    @BindView(R.id.tv_normal)
    TextView mTvNormal;

    // 微信,支付宝支付状态 *
    private int wechartPayStatus;
    /**
     * Status flags are parsed from run params in loadParams; for WeChat and Alipay a value of 0
     * hides that method's button in init.
     */
    private int androidPayStatus;
    private int alipayPayStatus;
    @BindString(R.string.buy_diamond)
    String buyDiamod;
    @BindString(R.string.p_select)
    String pSelect;

    /**
     * Needs its lifecycle calls in order: preSetContentView before the content view, onCreate in
     * init, then activity results and destroy forwarded from this screen.
     */
    private ShareHelper helper = ShareHelper.getInstanceByActivityName(TAG);
    /** 微信 */
    private final String PAY_WECCHAT = "2";
    /** google play */
    private final String PAY_GOOGLE = "4";

    /**
     * Goods_shop_id of every Google Play good, vip first then normal, rebuilt on each goods load;
     * while empty, queryGooglePlay returns at once.
     */
    private ArrayList<String> shopIds = new ArrayList<String>();
    /**
     * Set from the server's order response in postGetOrderId.
     */
    private String orderNo;//订单id
    /**
     * SKU passed to launchPurchaseFlow; the Google Play branch of recharge replaces it with the
     * selected good's shop id before each purchase.
     */
    private String good_shop_id = "nearyou.d_343";//订单对应的商品ShopId
    /**
     * Server good id sent when requesting a WeChat order; every recharge overwrites it.
     */
    private String good_id = "1024"; //订单商品标识
    /**
     * Starts at 0, so with no radio button checked a recharge goes down the WeChat path.
     */
    private int paymentType = 0;//0微信，1支付宝，2google play
    /**
     * Raised once when billing setup finishes and once after each goods load; queryGooglePlay only
     * queries while it is exactly 1.
     */
    private int payHelperSuccess =0;
    // (arbitrary) request code for the purchase flow
    static final int RC_REQUEST = 10001;
    // The helper object
    private IabHelper mHelper;
    @Override
    public int layoutId() {
        return R.layout.activity_buy;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_buy, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, so the menu click is always consumed here.
        if (item.getItemId() == R.id.menu_buy_record) {
            startAct(TransationRecordActivity.class);
        }
        return true;
    }

    @Override
    public void preSetContenView(Bundle savedInstanceState) {
        super.preSetContenView(savedInstanceState);
        // Passes this activity as the ICallBack, so share-helper payment results reach onComplete,
        // onCancel and onFailure below.
        helper.preSetContentView(savedInstanceState,this,ShareKey.getInstace(),this);
    }

    @OnClick(R.id.tv_recharge)
    void onClick() {
        GiftBean selectGoods = null;
        // The item listeners in init keep at most one adapter selected, so checking vip first is
        // enough; -1 in both means nothing is picked.
        if (vipAdapter.getSelectPosition() != -1) {
            selectGoods = vipAdapter.getGoodsByPosition();
        } else if (normalAdapter.getSelectPosition() != -1) {
            selectGoods = normalAdapter.getGoodsByPosition();
        } else {
            showToastShort(pSelect);
            return;
        }

        recharge(selectGoods);
    }

    private int buyNum;

    /**
     * The amount is parsed as a float and truncated, e.g. "100.0" gives 100, and kept in buyNum
     * for onComplete to credit after a WeChat payment. Case 1 calls payAlipay.
     */
    private void recharge(GiftBean goodsBean) {
        // 钱的数量
        buyNum = (int) Float.parseFloat(goodsBean.getAmount());
        good_id = goodsBean.getGood_id();

        switch (paymentType) {
            case 0:
                payWechat();
                break;
            case 1:
                payAlipay();
                break;
            case 2:
                good_shop_id = goodsBean.getGoods_shop_id();
                payGooglePlay();
                break;
        }

    }

    @Override
    public void loadParams() {
        diamondNum = DataCenter.getDiamondNum();

        // Integer.parseInt throws NumberFormatException if a status string is null or not numeric.
        wechartPayStatus = Integer.parseInt(DataCenter.getRunParams().getPayWeixinState());
        androidPayStatus = Integer.parseInt(DataCenter.getRunParams().getPayAndroidState());
        alipayPayStatus = Integer.parseInt(DataCenter.getRunParams().getPayAlipayState());
    }

    @Override
    public void findView() {

    }

    @Override
    public void setListener() {
        mRgPaymentMethod.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {

                // Each case sets paymentType, which recharge reads, then redraws the grids with
                // that method's goods.
                switch (checkedId) {
                    // 微信
                    case R.id.rb_wechart:
                        paymentType = 0;
                        loadData(recharge.getWechartPay());
                        break;
                    // 支付宝
                    case R.id.rb_alipay:
                        paymentType = 1;
                        loadData(recharge.getAlipay());
                        break;
                    // Android支付
                    case R.id.rb_android:
                        paymentType = 2;
                        loadData(recharge.getAndroidPay());
                        break;
                }
            }
        });
    }

    @Override
    public void init() {
        mTvDiamondNum.setText(diamondNum);
        // The share helper gets onCreate before the billing setup starts; setup finishes
        // asynchronously in initPayHelper's listener.
        helper.onCreate(this);
        initPayHelper();
        initTitle(buyDiamod);

        // 控制微信支付按钮显示
        if (wechartPayStatus == 0) {
            mRbWechart.setVisibility(View.GONE);
        } else {
            mRbWechart.setVisibility(View.VISIBLE);
        }
        // 控制支付宝支付按钮显示
        if (alipayPayStatus == 0) {
            mRbAlipay.setVisibility(View.GONE);
        } else {
            mRbAlipay.setVisibility(View.VISIBLE);
        }
        // The Google Play button is shown whatever androidPayStatus holds.
        mRbAndroid.setVisibility(View.VISIBLE);
        // 设置每行显示三个格子
        mRvVipGoods.setLayoutManager(new GridLayoutManager(context, 3));
        mRvNormalGoods.setLayoutManager(new GridLayoutManager(context, 3));
        mRvNormalGoods.setNestedScrollingEnabled(false);

        // vip适配器
        vipAdapter = new GoodListAdapter(1);
        vipAdapter.setOnRvItemClickListener(new GoodListAdapter.OnRvItemClickListener() {
            @Override
            public void onRvItemClick(int position) {
                // Selecting in one grid clears the other, so at most one good is selected across
                // both.
                vipAdapter.setSelectPosition(position);
                normalAdapter.setSelectPosition(-1);
            }
        });
        mRvVipGoods.setAdapter(vipAdapter);
        // 普通适配器
        normalAdapter = new GoodListAdapter(0);
        normalAdapter.setOnRvItemClickListener(new GoodListAdapter.OnRvItemClickListener() {
            @Override
            public void onRvItemClick(int position) {
                vipAdapter.setSelectPosition(-1);
                normalAdapter.setSelectPosition(position);
            }
        });
        mRvNormalGoods.setAdapter(normalAdapter);
    }

    @Override
    public void refreshData() {
        // Runs for the first load and again after each credited payment; the loading dialog closes
        // in onFinish.
        showLoading();
        HttpUtil.getGoods(DataCenter.getUserId(), new BaseAsyncHttpResponseHandler(true) {
            @Override
            public void success(String JsonData) throws JSONException {
                le("1111", JsonData + "\n");
                // Gson fills the whole RechargeBean; a method whose goods are absent stays null
                // and shows as not opened.
                recharge = getGson().fromJson(JsonData, RechargeBean.class);
                if(recharge != null){
                    // Rebuilt on every load so the inventory query covers only the current Google
                    // Play goods.
                    shopIds.clear();
                    if (recharge.getAndroidPay()!=null){
                        for (GiftBean gb : recharge.getAndroidPay().getVip_goods()) {
                            shopIds.add(gb.getGoods_shop_id());
                        }
                        for (GiftBean gb : recharge.getAndroidPay().getNormal_goods()) {
                            shopIds.add(gb.getGoods_shop_id());
                        }
                    }
                }


                // Called before the counter is raised: if billing setup finished first (count 1),
                // this load triggers the query, and the raise to 2 keeps later reloads from
                // repeating it.
                queryGooglePlay();
                payHelperSuccess++;
                // The goods of the pay method checked (WeChat while none is).
                loadData(paymentType == 2 ? recharge.getAndroidPay() : paymentType == 1 ? recharge.getAlipay() : recharge.getWechartPay());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
                // A failed load only prints the stack trace, and the grids keep what they showed
                // before.
                super.onFailure(statusCode, headers, throwable, errorResponse);
                throwable.printStackTrace();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dimissDialog();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result goes to the share helper and then to the billing helper; super runs again
        // only when billing does not claim it.
        helper.onActivityResult(requestCode,resultCode,data);
        if (!mHelper.handleActivityResult(requestCode,
                resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            li("test","onActivityResult handled by IABUtil.");
        }
    }
    @Override protected void onDestroy() {
        super.onDestroy();
        helper.onDestroy();
        // dispose can throw while an async billing call is running; the exception is caught, and
        // mHelper is nulled either way.
        try {
            if (mHelper != null){
                mHelper.dispose();
            }

        } catch (IabHelper.IabAsyncInProgressException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mHelper = null;
    }
    // 加载充值对象信息
    private void loadData(GoodsBean goodsBean) {
        // A null goods bean means the method is not offered: the list is hidden and the not-opened
        // text shown.
        if (goodsBean == null) {
            mLvGoodsList.setVisibility(View.GONE);
            mTvOpened.setVisibility(View.VISIBLE);
        } else {
            mLvGoodsList.setVisibility(View.VISIBLE);
            mTvOpened.setVisibility(View.GONE);

            List<GiftBean> vipGoods = goodsBean.getVip_goods();
            List<GiftBean> normalGoods = goodsBean.getNormal_goods();

            // A section's header and adapter are set only when it has goods; an empty list leaves
            // them as they were.
            if (vipGoods.size() > 0) {
                mTvPreferential.setVisibility(View.VISIBLE);
                vipAdapter.setGoodsBeanList(vipGoods);
            }
            if (normalGoods.size() > 0) {
                mTvNormal.setVisibility(View.VISIBLE);
                normalAdapter.setGoodsBeanList(normalGoods);
            }
        }
    }

    /** 支付宝 */
    private void payAlipay() {
    }

    /** googlePlay 支付*/
    private void payGooglePlay() {
        // Without a helper there is no purchase; this only hides the wait overlay.
        if(mHelper == null) {
            setWaitScreen(false);
        }else{
            try {
                // The user id is passed as the purchase's payload string; the result arrives in
                // mPurchaseFinishedListener.
                mHelper.launchPurchaseFlow(this,good_shop_id, RC_REQUEST,
                        mPurchaseFinishedListener, ""+DataCenter.getUser().getUser_id());
            } catch (IabHelper.IabAsyncInProgressException e) {
                e.printStackTrace();
                showToastPayMentFailed();
                setWaitScreen(false);
            } catch (Exception e1){
                e1.printStackTrace();
                setWaitScreen(false);
                showToastPayMentFailed();
            }
        }
    }

    /** 微信支付 */
    private void payWechat() {
        // Requests a server order for the selected good with type "2", the WeChat value.
        postGetOrderId(good_id, PAY_WECCHAT);
    }

    // 获取服务器唯一订单号
    private void postGetOrderId(String pid, final String type) {
        // Without the WeChat package installed, a toast is shown and no order is requested.
        if(type.equals(PAY_WECCHAT) && !isAppInstalled(this,"com.tencent.mm")){
            ToastUtil.showToastLong("weixin Not installed!");
            setWaitScreen(false);
        }else{
            HttpsDao.getOrderId("1", "1", type, pid, new BaseAsyncHttpResponseHandler(true) {
                @Override
                public void success(String JsonData) throws JSONException {
                    li(TAG, "-----getOrderId------" + JsonData);
                    JSONObject obj = new JSONObject(JsonData);
                    // The order number is stored for every type, but only WeChat reads the charge
                    // object and starts a payment.
                    orderNo = obj.getString("orderNo");
                    if (type.equals(PAY_WECCHAT)) {
                        JSONObject charge = obj.getJSONObject("charge");
                        // The six charge fields are handed to share model 6's pay call; its
                        // outcome comes back through this activity's ICallBack methods.
                        helper.getShareModle(6).pay(charge.getString("prepayId"), charge.getString("nonceStr"), charge.getString("partnerid"),
                                charge.getString("package"), charge.getString("timestamp"), charge.getString("sign"));
                    }
                }

                @Override
                public void failuer() {
                    super.failuer();
                    // A failed order request hides the overlay and shows the payment-failed toast.
                    setWaitScreen(false);
                    showToastPayMentFailed();
                }

            });
        }
    }

    @Override
    public void onComplete(Object result, int actType, String platformName, int platformValue) {
        // Credits buyNum from the last recharge: with diamondNum "50" and buyNum 100, the shown
        // and saved balance becomes "150", then the goods reload.
        int diamons = (int) StringUtils.stringToNum(diamondNum);
        diamondNum = String.valueOf(buyNum + diamons);
        mTvDiamondNum.setText(diamondNum);
        DataCenter.saveDiamondNum(diamondNum);
        refreshData();
    }
    @Override
    public void onCancel(Object result, int actType, String message, String platformName, int platformValue) {

    }
    @Override
    public void onFailure(Object result, int actType, String message, String platformName, int platformValue) {

    }
    // 支付失败提示
    private void showToastPayMentFailed(){
        ToastUtil.showToastLong(R.string.paymentfailed);
    }
    // 是否显示支付遮罩
    private void setWaitScreen(boolean waiting) {
        // The overlay is shown while waiting and hidden (GONE) otherwise.
        iv_shadow.setVisibility(waiting ? View.VISIBLE : View.GONE);
    }

    // 初始化支付库
    private void initPayHelper(){
        // 初始化
        mHelper = new IabHelper(this, "YOUR_GOOGLE_PLAY_LICENSE_KEY");

        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener()
        {
            @Override public void onIabSetupFinished(IabResult result){
                // A failed setup is only logged; the counter is still raised and the query
                // attempted.
                if (!result.isSuccess()) {
                    // Oh noes, there was a problem.
                    li(TAG, "1 Problem setting up In-app Billing: " + result);
                }

                payHelperSuccess++;
                queryGooglePlay();
            }
        });
    }

    // 获取用户已购买信息
    private void queryGooglePlay(){
        // No Google Play goods have been loaded yet, or none are offered.
        if (shopIds.size() == 0){
            return;//服务器返回的商品id为空
        }
        // Exactly 1 means one of setup and goods load has counted so far; this call must also find
        // shopIds filled to query.
        if( payHelperSuccess == 1){
            if (mHelper == null) return;
            try {
                // true asks for SKU details as well as purchases; the result goes to
                // mGotInventoryListener.
                mHelper.queryInventoryAsync(true, shopIds, null, mGotInventoryListener);
            } catch (IabHelper.IabAsyncInProgressException e) {
                li("test","Error querying inventory. Another async operation in progress.");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    // Listener that's called when we finish querying the items and subscriptions we own
    private IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            li("test","Query inventory finished.");
            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                li("test","Failed to query inventory: " + result);
                return;
            }
            li("test", "Query inventory was successful.");
            // Any owned SKU among shopIds is sent for verification, so a purchase left unconsumed
            // on an earlier run is finished here.
            for (String id:shopIds
                    ) {
                SkuDetails d_s = inventory.getSkuDetails(id);
                Purchase d_p = inventory.getPurchase(id);
                li("test", "d_s:" + d_s);
                li("test", "d_p:" + d_p);
                if (d_p != null) {
                    puchersToServer(d_p);
                }
            }
        }
    };
    /**
     * Sends the purchase to the server for verification
     */
    private void puchersToServer(final Purchase purchase){

        li("test", "puchersToServer:" + purchase);
        // The server gets the purchase's original JSON and signature; consumption starts only when
        // the server reports success.
        HttpsDao.authGoogle( purchase.getOriginalJson(),purchase.getSignature(), new BaseAsyncHttpResponseHandler(true) {
            @Override
            public void success(String JsonData) throws JSONException {
                try {
                    //购买成功后即使商品被消耗
                    mHelper.consumeAsync(purchase, mConsumeFinishedListener);
                } catch (IabHelper.IabAsyncInProgressException e) {
                    li("test", "Error consuming . Another async operation in progress.");
                    setWaitScreen(false);
                    return;
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
            @Override
            public void failuer(String code, String msg) {
                super.failuer(code, msg);
                // Only code "-102" shows the pay-error toast; no other code gets a toast here.
                if (code.equals("-102"))
                    showToastLong(R.string.payerror);
            }
        });
    }
    // Callback for when a purchase is finished
    private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            li("test", "Purchase finished: " + result + ", purchase: " + purchase);
            li("test","" + purchase);

            // A failed or cancelled purchase only hides the overlay; nothing is sent to the
            // server.
            if (result.isFailure()) {
                li("test", "Error purchasing: " + result);
                setWaitScreen(false);
                return;
            }
            li("test", "Purchase successful.");
            // Verification comes first; diamonds are added only after the consume that follows it.
            puchersToServer(purchase);

        }
    };
    // Called when consumption is complete
    private IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            li("test", "Consumption finished. result: " + result);
            // The overlay is hidden whether consumption succeeds or not.
            setWaitScreen(false);
            if (mHelper != null) {
                li("test", "" + purchase);
                if (result.isSuccess()) {
                    // successfully consumed, so add the purchased diamonds
                    li("test", "Consumption successful. Provisioning.");
                    // Diamonds are credited only after the purchase is consumed, by the good of
                    // the consumed SKU (a restored purchase was not picked on this screen).
                    diamondNum = String.valueOf((int) Float.parseFloat(diamondNum) + amountOf(purchase.getSku()));
                    // Example: balance "50" and a consumed SKU listed with amount "100.0" gives
                    // "150".
                    mTvDiamondNum.setText(diamondNum);
                    DataCenter.saveDiamondNum(diamondNum);
                    // Reloads the goods; the counter is past 1 by then, so no new inventory query
                    // runs.
                    refreshData();
                }
                else {
                    li("test", "Error while consuming: " + result);
                }
                li("test", "End consumption flow.");
            }
        }
    };

    // Diamonds of the Google Play good with this SKU, 0 when none is listed
    private int amountOf(String sku) {
        // Searches the Google Play vip goods, then the normal ones, and returns the truncated
        // amount of the first good whose shop id equals the SKU.
        List<GiftBean> goods = new ArrayList<>(recharge.getAndroidPay().getVip_goods());
        goods.addAll(recharge.getAndroidPay().getNormal_goods());
        for (GiftBean gb : goods) {
            if (gb.getGoods_shop_id().equals(sku)) return (int) Float.parseFloat(gb.getAmount());
        }
        return 0;
    }

    private boolean isAppInstalled(Context context, String packageName) {
        PackageInfo packageInfo;

        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which maps
            // to false.
            packageInfo = context.getPackageManager().getPackageInfo(packageName,0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
            e.printStackTrace();
        }

        if(packageInfo == null) {
            return false;
        } else {
            return true;
        }
    }
}
