package com.mirovio.app.nearyou.googleplay.util;

/**
 * Details of one in-app product as the billing service describes it (its JSON).
 */
public class SkuDetails {
    private final String mJson;

    public SkuDetails(String jsonSkuDetails) {
        mJson = jsonSkuDetails;
    }

    @Override
    public String toString() {
        return "SkuDetails:" + mJson;
    }
}
