package com.mirovio.app.nearyou.googleplay.util;

import java.util.HashMap;
import java.util.Map;

/**
 * Products and owned purchases found by an inventory query, by SKU.
 */
public class Inventory {
    final Map<String, SkuDetails> mSkuMap = new HashMap<>();
    final Map<String, Purchase> mPurchaseMap = new HashMap<>();

    public SkuDetails getSkuDetails(String sku) {
        return mSkuMap.get(sku);
    }

    /** The owned, unconsumed purchase of the SKU, or null. */
    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }
}
