/*
 * Holds run-time parameters that Gson maps from the snake_case JSON keys named in @SerializedName:
 * update and version info, share, agreement, FAQ and withdraw URLs, service keys, a ping interval,
 * withdrawal limits, payment states, gift ids and golden prices. Most values are strings. The five
 * ints appPingInterval, androidStatusCode, androidNeedUpdate, payGoldenBalloon and payGoldenFuzzy
 * read 0 when never set. getBallmoney and getMaskingmoney return fixed numbers that no field
 * feeds, and toString prints only part of the fields.
 */
package com.mirovio.app.nearyou.entity;

import com.google.gson.annotations.SerializedName;

public class RunParamsBean extends BaseBean {

    @SerializedName("app_first_share_diamand")//分享送钻
    private String appFirstShareDiamand;
    @SerializedName("android_update_url")
    private String androidUpdateUrl;
    /**
     * androidNowVersions and androidVersion are separate string keys, and this class never
     * compares them.
     */
    @SerializedName("android_now_versions")
    private String androidNowVersions;
    @SerializedName("android_version")
    private String androidVersion;
    @SerializedName("app_share_pic_url")
    private String appSharePicUrl;
    @SerializedName("app_rongyun_key")
    private String appRongyunKey;
    /**
     * An int, unlike most fields here. A numeric string in the JSON still maps, but non-numeric
     * text makes Gson fail the whole parse, and an absent key leaves 0.
     */
    @SerializedName("app_ping_interval")
    private int appPingInterval;
    @SerializedName("app_wx_open_key")
    private String appWxOpenKey;
    @SerializedName("app_share_url")
    private String appShareUrl;
    /**
     * URL fields are stored and returned exactly as received, and nothing here checks their form.
     */
    @SerializedName("app_agreement_url")
    private String appAgreementUrl;
    @SerializedName("app_fqa_url")
    private String appFQAUrl;
    /**
     * Both ints read 0 when their keys are absent, so callers see 0 before any data is mapped.
     */
    @SerializedName("android_status_code")
    private int androidStatusCode;
    @SerializedName("android_need_update")
    private int androidNeedUpdate;
    @SerializedName("app_withdraw_url")
    private String appWithdrawUrl;
    /**
     * Withdrawal limits arrive as strings, so callers must convert them to numbers before
     * comparing amounts.
     */
    @SerializedName("withdraw_cash_min")
    private String withdrawCashMin;
    @SerializedName("withdraw_cash_multiple")
    private String withdrawCashMultiple;
    @SerializedName("withdraw_cash_proportion")
    private String withdrawCashProportion;
    /**
     * Four payment states, each a String that callers interpret. toString prints all four.
     */
    @SerializedName("pay_apple_state")
    private String payAppleState;
    @SerializedName("pay_weixin_state")
    private String payWeixinState;
    @SerializedName("pay_android_state")
    private String payAndroidState;
    @SerializedName("pay_alipay_state")
    private String payAlipayState;
    /**
     * Stored as a String, so an enabled check compares against "1", not the int 1.
     */
    @SerializedName("app_share_pic_setting")//是否开启了分享图片功能，1为开启
    private String appSharePicSetting;


    /**
     * Gift ids kept as strings, and toString leaves them out.
     */
    @SerializedName("gift_play_fuzzy_id")
    private String giftPlayFuzzyId;
    @SerializedName("gift_play_balloon_id")
    private String giftPlayBalloonId;
    /**
     * Ints that default to 0. getBallmoney and getMaskingmoney below do not read them.
     */
    @SerializedName("pay_golden_balloon")
    private int payGoldenBalloon;
    @SerializedName("pay_golden_fuzzy")
    private int payGoldenFuzzy;

    /**
     * Strings, unlike the balloon and fuzzy prices above, which are ints.
     */
    @SerializedName("pay_golden_chat")
    private String payGoldenChat;
    @SerializedName("pay_golden_video")
    private String payGoldenVideo;


    /**
     * Returns the constant 1 on every call, whatever payGoldenBalloon or any other field holds.
     */
    public int getBallmoney() {
        return 1;
    }

    /**
     * Returns the constant 10 on every call, whatever payGoldenFuzzy or any other field holds.
     */
    public int getMaskingmoney() {
        return 10;
    }

    /**
     * Like every String getter here, returns null when the key was absent from the mapped JSON or
     * was never set.
     */
    public String getAppFirstShareDiamand() {
        return appFirstShareDiamand;
    }

    public void setAppFirstShareDiamand(String appFirstShareDiamand) {
        this.appFirstShareDiamand = appFirstShareDiamand;
    }

    public String getAndroidUpdateUrl() {
        return androidUpdateUrl;
    }

    public void setAndroidUpdateUrl(String androidUpdateUrl) {
        this.androidUpdateUrl = androidUpdateUrl;
    }

    public String getAndroidNowVersions() {
        return androidNowVersions;
    }

    public void setAndroidNowVersions(String androidNowVersions) {
        this.androidNowVersions = androidNowVersions;
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public String getAppSharePicUrl() {
        return appSharePicUrl;
    }

    public void setAppSharePicUrl(String appSharePicUrl) {
        this.appSharePicUrl = appSharePicUrl;
    }

    public String getAppRongyunKey() {
        return appRongyunKey;
    }

    public void setAppRongyunKey(String appRongyunKey) {
        this.appRongyunKey = appRongyunKey;
    }

    /**
     * Returns the raw int as received, and this class gives it no unit.
     */
    public int getAppPingInterval() {
        return appPingInterval;
    }

    public void setAppPingInterval(int appPingInterval) {
        this.appPingInterval = appPingInterval;
    }

    public String getAppWxOpenKey() {
        return appWxOpenKey;
    }

    public void setAppWxOpenKey(String appWxOpenKey) {
        this.appWxOpenKey = appWxOpenKey;
    }

    public String getAppShareUrl() {
        return appShareUrl;
    }

    public void setAppShareUrl(String appShareUrl) {
        this.appShareUrl = appShareUrl;
    }

    public String getAppAgreementUrl() {
        return appAgreementUrl;
    }

    public void setAppAgreementUrl(String appAgreementUrl) {
        this.appAgreementUrl = appAgreementUrl;
    }

    public String getAppFQAUrl() {
        return appFQAUrl;
    }

    public void setAppFQAUrl(String appFQAUrl) {
        this.appFQAUrl = appFQAUrl;
    }

    public String getAppWithdrawUrl() {
        return appWithdrawUrl;
    }

    public void setAppWithdrawUrl(String appWithdrawUrl) {
        this.appWithdrawUrl = appWithdrawUrl;
    }

    public String getWithdrawCashMin() {
        return withdrawCashMin;
    }

    public void setWithdrawCashMin(String withdrawCashMin) {
        this.withdrawCashMin = withdrawCashMin;
    }

    public String getWithdrawCashMultiple() {
        return withdrawCashMultiple;
    }

    public void setWithdrawCashMultiple(String withdrawCashMultiple) {
        this.withdrawCashMultiple = withdrawCashMultiple;
    }

    public String getWithdrawCashProportion() {
        return withdrawCashProportion;
    }

    public void setWithdrawCashProportion(String withdrawCashProportion) {
        this.withdrawCashProportion = withdrawCashProportion;
    }

    public String getPayAppleState() {
        return payAppleState;
    }

    public void setPayAppleState(String payAppleState) {
        this.payAppleState = payAppleState;
    }

    public String getPayWeixinState() {
        return payWeixinState;
    }

    public void setPayWeixinState(String payWeixinState) {
        this.payWeixinState = payWeixinState;
    }

    public String getPayAndroidState() {
        return payAndroidState;
    }

    public void setPayAndroidState(String payAndroidState) {
        this.payAndroidState = payAndroidState;
    }

    public String getPayAlipayState() {
        return payAlipayState;
    }

    public void setPayAlipayState(String payAlipayState) {
        this.payAlipayState = payAlipayState;
    }

    public String getAppSharePicSetting() {
        return appSharePicSetting;
    }

    public void setAppSharePicSetting(String appSharePicSetting) {
        this.appSharePicSetting = appSharePicSetting;
    }

    public String getGiftPlayFuzzyId() {
        return giftPlayFuzzyId;
    }

    public void setGiftPlayFuzzyId(String giftPlayFuzzyId) {
        this.giftPlayFuzzyId = giftPlayFuzzyId;
    }

    public String getGiftPlayBalloonId() {
        return giftPlayBalloonId;
    }

    public void setGiftPlayBalloonId(String giftPlayBalloonId) {
        this.giftPlayBalloonId = giftPlayBalloonId;
    }

    public int getPayGoldenBalloon() {
        return payGoldenBalloon;
    }

    public void setPayGoldenBalloon(int payGoldenBalloon) {
        this.payGoldenBalloon = payGoldenBalloon;
    }

    public int getPayGoldenFuzzy() {
        return payGoldenFuzzy;
    }

    public void setPayGoldenFuzzy(int payGoldenFuzzy) {
        this.payGoldenFuzzy = payGoldenFuzzy;
    }

    public String getPayGoldenChat() {
        return payGoldenChat;
    }

    public void setPayGoldenChat(String payGoldenChat) {
        this.payGoldenChat = payGoldenChat;
    }

    public String getPayGoldenVideo() {
        return payGoldenVideo;
    }

    public void setPayGoldenVideo(String payGoldenVideo) {
        this.payGoldenVideo = payGoldenVideo;
    }

    public int getAndroidStatusCode() {
        return androidStatusCode;
    }

    public void setAndroidStatusCode(int androidStatusCode) {
        this.androidStatusCode = androidStatusCode;
    }

    /**
     * Returns the raw int, and this class gives its values no meaning beyond the default 0.
     */
    public int getAndroidNeedUpdate() {
        return androidNeedUpdate;
    }

    public void setAndroidNeedUpdate(int androidNeedUpdate) {
        this.androidNeedUpdate = androidNeedUpdate;
    }

    @Override
    public String toString() {
        // Prints the fields from appFirstShareDiamand through payAlipayState in declaration order.
        // appSharePicSetting, the gift ids, the golden prices, androidStatusCode and
        // androidNeedUpdate are left out, and appPingInterval is printed in quotes even though it
        // is an int. A new field shows up here only if it is added by hand.
        return "RunParamsBean{" +
                "appFirstShareDiamand='" + appFirstShareDiamand + '\'' +
                ", androidUpdateUrl='" + androidUpdateUrl + '\'' +
                ", androidNowVersions='" + androidNowVersions + '\'' +
                ", androidVersion='" + androidVersion + '\'' +
                ", appSharePicUrl='" + appSharePicUrl + '\'' +
                ", appRongyunKey='" + appRongyunKey + '\'' +
                ", appPingInterval='" + appPingInterval + '\'' +
                ", appWxOpenKey='" + appWxOpenKey + '\'' +
                ", appShareUrl='" + appShareUrl + '\'' +
                ", appAgreementUrl='" + appAgreementUrl + '\'' +
                ", appFQAUrl='" + appFQAUrl + '\'' +
                ", appWithdrawUrl='" + appWithdrawUrl + '\'' +
                ", withdrawCashMin='" + withdrawCashMin + '\'' +
                ", withdrawCashMultiple='" + withdrawCashMultiple + '\'' +
                ", withdrawCashProportion='" + withdrawCashProportion + '\'' +
                ", payAppleState='" + payAppleState + '\'' +
                ", payWeixinState='" + payWeixinState + '\'' +
                ", payAndroidState='" + payAndroidState + '\'' +
                '}';
    }
}
