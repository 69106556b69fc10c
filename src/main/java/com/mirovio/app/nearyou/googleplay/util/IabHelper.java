/*
 * Callers must construct the helper with the key, call startSetup, and wait for a successful setup
 * result. launchPurchaseFlow, queryInventoryAsync and consumeAsync each throw
 * IllegalStateException until then. mAsyncOperation is the single shared lock: each of those three
 * claims it, and a second one started while it is held gets IabAsyncInProgressException. A
 * purchase spans two calls. launchPurchaseFlow stores the request code and listener, and the
 * activity must pass its onActivityResult to handleActivityResult to finish the purchase and free
 * the lock. Queries and consumes run on a new thread and post their listener to the main looper;
 * the post is skipped once the helper is disposed.
 */
package com.mirovio.app.nearyou.googleplay.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Base64;

import com.android.vending.billing.IInAppBillingService;
import com.mirovio.app.nearyou.util.LogUtil;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Google Play in-app billing (API v3, "inapp" products): binds the Play billing service, queries
 * products and owned purchases, runs the purchase flow through onActivityResult and consumes
 * purchases. One asynchronous operation runs at a time; every listener is called on the main
 * thread. Each purchase is checked against the caller's key (its Play public key) before it is
 * handed on: one whose signature does not verify under that key is not a purchase.
 */
public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    /**
     * Codes the helper makes up are negative, so they stay apart from the service's own response
     * codes; IabResult carries both kinds the same way.
     */
    public static final int IABHELPER_ERROR_BASE = -1000;
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_ERROR = -1008;

    private static final String ITEM_TYPE_INAPP = "inapp";

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    private final Context mContext;
    private final String mSignatureBase64;
    /**
     * Results computed on worker threads are posted through this handler, so listeners run on the
     * main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;
    private boolean mSetupDone;
    private boolean mDisposed;
    /**
     * Null when idle, otherwise the name of the running operation, for use in error messages. It
     * is read and written only while holding this object's monitor.
     */
    private String mAsyncOperation;
    private int mRequestCode;
    /**
     * Non-null only while a launched purchase awaits its activity result.
     */
    private OnIabPurchaseFinishedListener mPurchaseListener;

    /** base64PublicKey: the app's Play public key, base64 of its X.509 form; every purchase is verified with it. */
    public IabHelper(Context ctx, String base64PublicKey) {
        // The application context is kept so that the binding does not hold on to an activity.
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // If dispose ran before the connection arrived, the connection is ignored and the
                // setup listener is never called.
                if (mDisposed) return;
                mService = IInAppBillingService.Stub.asInterface(service);
                int response;
                try {
                    // A response of 0 from the version-3 "inapp" support check means billing
                    // works. A remote failure becomes -1001, and a binder that yields no interface
                    // becomes -1008.
                    response = mService == null ? IABHELPER_UNKNOWN_ERROR
                            : mService.isBillingSupported(3, mContext.getPackageName(), ITEM_TYPE_INAPP);
                } catch (Exception e) {
                    response = IABHELPER_REMOTE_EXCEPTION;
                }
                // Only a 0 response marks setup as done, so every operation after any other
                // outcome throws IllegalStateException.
                mSetupDone = response == BILLING_RESPONSE_RESULT_OK;
                listener.onIabSetupFinished(new IabResult(response, mSetupDone ? "Setup successful." : "Billing v3 not supported"));
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }
        };
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        // If binding fails, the listener receives the failure synchronously, from inside
        // startSetup.
        if (!mContext.bindService(intent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            mServiceConn = null;
            listener.onIabSetupFinished(new IabResult(3, "Billing service unavailable on device."));
        }
    }

    public void dispose() throws IabAsyncInProgressException {
        // The busy check holds the same monitor as flagStartAsync, so an operation cannot claim
        // the lock between the check and the throw.
        synchronized (this) {
            if (mAsyncOperation != null) {
                throw new IabAsyncInProgressException("Can't dispose because an async operation (" + mAsyncOperation + ") is in progress.");
            }
        }
        if (mServiceConn != null) {
            mContext.unbindService(mServiceConn);
        }
        // Once disposed, pending posts from worker threads and a late service connection do
        // nothing.
        mDisposed = true;
        mSetupDone = false;
        mService = null;
        mServiceConn = null;
        mPurchaseListener = null;
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        // Setup is checked before the lock is claimed, so a call made before setup throws without
        // leaving the lock held.
        checkSetupDone("launchPurchaseFlow");
        flagStartAsync("launchPurchaseFlow");
        try {
            Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            int response = getResponseCode(buyIntentBundle);
            // A refused buy intent frees the lock and reports the service's code with no purchase.
            if (response != BILLING_RESPONSE_RESULT_OK) {
                flagEndAsync();
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            // These are stored before the intent is sent, because handleActivityResult matches on
            // them.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            // From here the lock stays held until handleActivityResult sees the matching request
            // code. If it never does, every later operation gets IabAsyncInProgressException.
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (Exception e) {
            flagEndAsync();
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Failed to send intent: " + e), null);
        }
    }

    /** Returns false for other request codes; otherwise hands the purchase result to the listener. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes, or arriving when no purchase is pending, are left to
        // the caller.
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        // The listener is cleared and the lock freed before the listener is called, so the
        // listener may start another operation.
        flagEndAsync();
        if (data == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
            return true;
        }
        int response = getResponseCode(data.getExtras());
        String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
        String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
        // Success needs all three: RESULT_OK, response 0 and purchase data present.
        if (resultCode == Activity.RESULT_OK && response == BILLING_RESPONSE_RESULT_OK && purchaseData != null) {
            // The signature is checked before a Purchase is built. A purchase that fails the check
            // is reported as -1003 with no purchase.
            if (!verifyPurchase(purchaseData, signature)) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed."), null);
                return true;
            }
            try {
                listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), new Purchase(purchaseData, signature));
            } catch (Exception e) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
            }
        } else if (resultCode == Activity.RESULT_OK) {
            // RESULT_OK that is not a full success keeps a non-zero service code as it is. A 0
            // code with missing purchase data becomes -1008.
            listener.onIabPurchaseFinished(new IabResult(response == BILLING_RESPONSE_RESULT_OK ? IABHELPER_UNKNOWN_ERROR : response, "Problem purchasing item."), null);
        } else {
            // Any other result code, such as RESULT_CANCELED, is reported as -1005 whatever the
            // service's code was.
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
        }
        return true;
    }

    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreItemSkus,
                                    final List<String> moreSubsSkus, final QueryInventoryFinishedListener listener)
            throws IabAsyncInProgressException {
        checkSetupDone("queryInventory");
        flagStartAsync("refresh inventory");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Inventory inv = new Inventory();
                int response;
                try {
                    // Any exception becomes -1001. The inventory passed to the listener may still
                    // hold the purchases read before the failure.
                    response = queryInventory(inv, querySkuDetails, moreItemSkus);
                } catch (Exception e) {
                    response = IABHELPER_REMOTE_EXCEPTION;
                }
                final IabResult result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK ? "Inventory refresh successful." : "Error refreshing inventory.");
                // The lock is freed on the worker thread before the post. Another operation can
                // therefore start before this listener runs.
                flagEndAsync();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!mDisposed) listener.onQueryInventoryFinished(result, inv);
                    }
                });
            }
        }).start();
    }

    private int queryInventory(Inventory inv, boolean querySkuDetails, List<String> skus) throws Exception {
        Bundle owned = mService.getPurchases(3, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
        int response = getResponseCode(owned);
        if (response != BILLING_RESPONSE_RESULT_OK) return response;
        ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
        ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
        // When the purchase list is missing, the inventory has no purchases. Purchases whose
        // signature fails are skipped without notice. The map is keyed by SKU, so a later purchase
        // of the same SKU replaces an earlier one.
        for (int i = 0; data != null && i < data.size(); i++) {
            if (!verifyPurchase(data.get(i), signatures.get(i))) continue;
            Purchase purchase = new Purchase(data.get(i), signatures.get(i));
            inv.mPurchaseMap.put(purchase.getSku(), purchase);
        }
        // Product details are fetched only when they were asked for and the SKU list is non-empty.
        if (querySkuDetails && skus != null && !skus.isEmpty()) {
            Bundle query = new Bundle();
            query.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(skus));
            Bundle details = mService.getSkuDetails(3, mContext.getPackageName(), ITEM_TYPE_INAPP, query);
            response = getResponseCode(details);
            if (response != BILLING_RESPONSE_RESULT_OK) return response;
            for (String json : details.getStringArrayList("DETAILS_LIST")) {
                // Each detail is keyed by the productId inside its own JSON.
                inv.mSkuMap.put(new org.json.JSONObject(json).getString("productId"), new SkuDetails(json));
            }
        }
        return BILLING_RESPONSE_RESULT_OK;
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener)
            throws IabAsyncInProgressException {
        checkSetupDone("consume");
        flagStartAsync("consume");
        new Thread(new Runnable() {
            @Override
            public void run() {
                int response;
                try {
                    // The purchase is consumed by its token, and the service's response code is
                    // passed on as it is.
                    response = mService.consumePurchase(3, mContext.getPackageName(), purchase.getToken());
                } catch (Exception e) {
                    response = IABHELPER_REMOTE_EXCEPTION;
                }
                final IabResult result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK ? "Successful consume of sku " + purchase.getSku() : "Error consuming sku " + purchase.getSku());
                flagEndAsync();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!mDisposed) listener.onConsumeFinished(purchase, result);
                    }
                });
            }
        }).start();
    }

    /** True when signature (base64) is the SHA1withRSA signature of purchaseData under the caller's key. */
    private boolean verifyPurchase(String purchaseData, String signature) {
        try {
            Signature sig = Signature.getInstance("SHA1withRSA");
            // The public key is decoded from base64 again on every check. It must be an
            // X.509-encoded RSA key.
            sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                    new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT))));
            // The signature covers the UTF-8 bytes of the purchase JSON exactly as received.
            sig.update(purchaseData.getBytes(StandardCharsets.UTF_8));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            // A key that is not a key, or a missing or malformed signature, verifies nothing.
            LogUtil.e("IabHelper", "Purchase verification failed: " + e);
            return false;
        }
    }

    private void checkSetupDone(String operation) {
        if (!mSetupDone) {
            LogUtil.e("IabHelper", "Illegal state for operation (" + operation + "): IAB helper is not set up.");
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
        }
    }

    /**
     * Claiming and releasing the lock synchronize on this object, the same monitor dispose checks.
     */
    private synchronized void flagStartAsync(String operation) throws IabAsyncInProgressException {
        if (mAsyncOperation != null) {
            throw new IabAsyncInProgressException("Can't start async operation (" + operation + ") because another async operation (" + mAsyncOperation + ") is in progress.");
        }
        mAsyncOperation = operation;
    }

    private synchronized void flagEndAsync() {
        mAsyncOperation = null;
    }

    private static int getResponseCode(Bundle bundle) {
        // With no RESPONSE_CODE key, or no bundle at all, the result counts as 0. A Number is
        // converted with intValue, so a Long of 7 gives 7. Any other type gives -1002.
        Object o = bundle == null ? null : bundle.get("RESPONSE_CODE");
        if (o == null) return BILLING_RESPONSE_RESULT_OK;
        if (o instanceof Number) return ((Number) o).intValue();
        return IABHELPER_BAD_RESPONSE;
    }
}
