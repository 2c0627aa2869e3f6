// Stand-in for Google Play Billing (outside store service, not rebuilt here): a purchase the store
// holds until it is consumed.
package com.android.billingclient.api;

import java.util.List;

/**
 * Each field is set on its own, while Play Billing's Purchase reads sku, token and account ids out
 * of its original JSON, so here those values and originalJson may disagree.
 */
public final class Purchase {

    private final String sku;
    private final String type;
    private final String originalJson;
    private final String signature;
    private final String purchaseToken;
    private final AccountIdentifiers accountIdentifiers;

    Purchase(String sku, String type, String originalJson, String signature, String purchaseToken,
             AccountIdentifiers accountIdentifiers) {
        this.sku = sku;
        this.type = type;
        this.originalJson = originalJson;
        this.signature = signature;
        this.purchaseToken = purchaseToken;
        this.accountIdentifiers = accountIdentifiers;
    }

    public String getSku() {
        return sku;
    }

    String getType() {
        return type;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return accountIdentifiers;
    }

    @Override
    public String toString() {
        return "Purchase. Json: " + originalJson;
    }

    public static final class PurchasesResult {
        private final BillingResult billingResult;
        private final List<Purchase> purchasesList;

        PurchasesResult(BillingResult billingResult, List<Purchase> purchasesList) {
            this.billingResult = billingResult;
            this.purchasesList = purchasesList;
        }

        public int getResponseCode() {
            return billingResult.getResponseCode();
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }

        @Override
        public String toString() {
            return "PurchasesResult{responseCode=" + getResponseCode() + ", purchases=" + purchasesList + "}";
        }
    }
}
