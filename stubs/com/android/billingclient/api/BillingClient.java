// Stand-in for Google Play Billing (outside store service, not rebuilt here): a plain replacement
// whose store holds only what a test put in. Connection and queries answer on the main looper.
// A billing flow answers USER_CANCELED (nothing paid) unless a test's own putTestPurchase call put
// a purchase for that sku in first; then it delivers OK with that purchase, carrying the
// obfuscated account id from the flow's params. Delivered purchases stay held (queryPurchases)
// until consumeAsync removes them.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;

        private BillingResponseCode() {
        }
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";

        private SkuType() {
        }
    }

    private static final String TAG = "BillingClient";

    /** Purchases a test paid for, per sku, not yet delivered by a billing flow: {originalJson, signature}. */
    private static final Map<String, LinkedList<String[]>> testPurchases = new HashMap<>();
    /** Purchases delivered and not consumed. */
    private static final List<Purchase> heldPurchases = new ArrayList<>();

    /**
     * Test hook, never called by the project: the next billing flow for this sku is paid and
     * delivers a purchase with this original JSON and signature.
     */
    public static synchronized void putTestPurchase(String sku, String originalJson, String signature) {
        LinkedList<String[]> paid = testPurchases.get(sku);
        if (paid == null) {
            paid = new LinkedList<>();
            testPurchases.put(sku, paid);
        }
        paid.add(new String[]{originalJson, signature});
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public void startConnection(final BillingClientStateListener listener) {
        mainHandler.post(() -> {
            ready = true;
            listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
        final List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.getSkusList()) {
            details.add(new SkuDetails(sku, params.getSkuType()));
        }
        mainHandler.post(() -> listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        SkuDetails skuDetails = params.getSkuDetails();
        String[] paid;
        synchronized (BillingClient.class) {
            LinkedList<String[]> waiting = testPurchases.get(skuDetails.getSku());
            paid = waiting == null ? null : waiting.poll();
        }
        Log.d(TAG, "launchBillingFlow-sku:" + skuDetails.getSku() + "----paid:" + (paid != null));
        if (paid == null) {
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null));
        } else {
            final Purchase purchase = new Purchase(skuDetails.getSku(), skuDetails.getType(), paid[0], paid[1],
                    UUID.randomUUID().toString(), new AccountIdentifiers(params.getObfuscatedAccountId()));
            synchronized (BillingClient.class) {
                heldPurchases.add(purchase);
            }
            mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK),
                    Collections.singletonList(purchase)));
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> purchases = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (Purchase purchase : heldPurchases) {
                if (skuType.equals(purchase.getType())) {
                    purchases.add(purchase);
                }
            }
        }
        return new Purchase.PurchasesResult(new BillingResult(BillingResponseCode.OK), purchases);
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener listener) {
        boolean removed = false;
        synchronized (BillingClient.class) {
            Iterator<Purchase> it = heldPurchases.iterator();
            while (it.hasNext()) {
                if (it.next().getPurchaseToken().equals(params.getPurchaseToken())) {
                    it.remove();
                    removed = true;
                    break;
                }
            }
        }
        final int code = removed ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        mainHandler.post(() -> listener.onConsumeResponse(new BillingResult(code), params.getPurchaseToken()));
    }
}
