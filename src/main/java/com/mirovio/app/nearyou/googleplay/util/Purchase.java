/*
 * Holds one purchase as the billing service reported it. It keeps the raw JSON and signature, and
 * reads the product id and token out of the JSON once, when it is built.
 */
package com.mirovio.app.nearyou.googleplay.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An in-app purchase as the billing service reports it: its JSON and signature.
 */
public class Purchase {
    private final String mOriginalJson;
    private final String mSignature;
    private final String mSku;
    private final String mToken;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        mOriginalJson = jsonPurchaseInfo;
        mSignature = signature;
        // Malformed JSON throws JSONException. IabHelper catches it in handleActivityResult and
        // reports it as a bad response.
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        // optString gives "" when productId is absent.
        mSku = o.optString("productId");
        // The token comes from "purchaseToken", then from "token", then is "". For example,
        // {"token":"t"} gives "t".
        mToken = o.optString("purchaseToken", o.optString("token"));
    }

    public String getSku() {
        return mSku;
    }

    public String getToken() {
        return mToken;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }

    @Override
    public String toString() {
        return "PurchaseInfo:" + mOriginalJson;
    }
}
