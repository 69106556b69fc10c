package com.mirovio.app.nearyou.ui.transaction;

import com.google.gson.annotations.SerializedName;
import com.mirovio.app.nearyou.entity.BaseBean;
import com.mirovio.app.nearyou.entity.GoodsBean;

public class RechargeBean extends BaseBean {
    @SerializedName("item_android")
    private GoodsBean androidPay;
    @SerializedName("item_weixin")
    private GoodsBean WechartPay;
    @SerializedName("item_alipay")
    private GoodsBean alipay;

    public GoodsBean getAndroidPay() {
        return androidPay;
    }

    public void setAndroidPay(GoodsBean androidPay) {
        this.androidPay = androidPay;
    }

    public GoodsBean getWechartPay() {
        return WechartPay;
    }

    public void setWechartPay(GoodsBean wechartPay) {
        WechartPay = wechartPay;
    }

    public GoodsBean getAlipay() {
        return alipay;
    }

    public void setAlipay(GoodsBean alipay) {
        this.alipay = alipay;
    }

    @Override
    public String toString() {
        return "RechargeBean{" +
                "androidPay=" + androidPay +
                ", WechartPay=" + WechartPay +
                ", alipay=" + alipay +
                '}';
    }
}
