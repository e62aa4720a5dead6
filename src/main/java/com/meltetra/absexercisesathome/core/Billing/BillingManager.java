/*
 * Static front end over one BillingClient shared by the app, and init must run before anything
 * else. init builds the client, one ProductCache per SKU type and the connection. Once setup
 * succeeds, it reloads owned purchases and requests product details. onPurchasesUpdated
 * acknowledges completed purchases and records them, and hasPurchase reads that recorded set. Both
 * paths call listeners.runAll() after updating the set, so observers can re-check ownership.
 */
package com.meltetra.absexercisesathome.core.Billing;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meltetra.absexercisesathome.engine.extensions.ArrayListE;
import com.meltetra.absexercisesathome.util.Logger;
import com.meltetra.absexercisesathome.common.tools.events.EventTrigger;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BillingManager {

    /**
     * Set by init from the passed context and used for the toast in launchPurchaseFlow.
     */
    private static Context appContext;
    private static BillingClient billingClient;
    private static BillingConnection billingConnection;
    public final static EventTrigger listeners = new EventTrigger();

    /**
     * Holds only purchases in the PURCHASED state. queryExistingPurchases clears and refills it,
     * and onPurchasesUpdated adds to it. Because it is a HashSet, a purchase equal to one already
     * held is not stored twice.
     */
    private static final Set<Purchase> ownedPurchases = new HashSet<>();
    private static ProductCache inappProducts, subsProducts;

    public static ProductCache getInAppProducts() {
        return inappProducts;
    }

    public static void launchPurchaseFlow(Activity activity, @NonNull SkuCode code) {
        // Any type other than INAPP selects the subscription cache. Before that cache's first OK
        // response, findDetails returns null and the user sees the toast instead of a flow.
        SkuDetails details = (code.type.equals(BillingClient.SkuType.INAPP) ? inappProducts : subsProducts)
            .findDetails(code.sky);
        if (details == null) {
            Toast.makeText(appContext, "Product data not found, try again later", Toast.LENGTH_SHORT).show();
            return;
        }
        // The lookup happens before connecting. The flow itself waits for a ready connection and
        // is skipped if setup fails.
        billingConnection.runWhenConnected(() -> {
            BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(details).build();
            billingClient.launchBillingFlow(activity, flowParams);
        });
    }

    public static void init(@NonNull Context context) {
        appContext = context.getApplicationContext();
        billingClient = BillingClient.newBuilder(context)
            .setListener(BillingManager::onPurchasesUpdated)
            .enablePendingPurchases()
            .build();
        subsProducts = new ProductCache(billingClient, BillingClient.SkuType.SUBS, SkuCode.getSubCodes());
        inappProducts = new ProductCache(billingClient, BillingClient.SkuType.INAPP, SkuCode.getInAppCodes());
        billingConnection = new BillingConnection(billingClient);
        // Runs only after a setup that returns OK, since the purchase and detail queries need a
        // connected client.
        billingConnection.connect(() -> {
            queryExistingPurchases();
            subsProducts.querySkuDetails();
            inappProducts.querySkuDetails();
        });
    }

    public static boolean hasPurchase(String sku) {
        // Copies the set so that any can be used. Returns true if some owned purchase lists the
        // SKU in getSkus().
        return new ArrayListE<>(ownedPurchases).any(p -> p.getSkus().contains(sku));
    }

    private static void onPurchasesUpdated(BillingResult billingResult,
                                           @Nullable List<Purchase> purchases) {
        // A failed or canceled result changes nothing and notifies no one. The purchase list may
        // be null even with OK, hence the next check.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK)
            return;

        if(purchases == null) return;

        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED)
                continue;
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
            // Acknowledging is asynchronous and its result is only logged. Recording the purchase
            // below does not wait for it.
            billingClient.acknowledgePurchase(acknowledgePurchaseParams, result -> {
                Logger.log((Object) ("acknowledgePurchase result: " + result));
            });
        }
        addPurchased(purchases);
        listeners.runAll();
    }

    private static void addPurchased(List<Purchase> purchases) {
        for (Purchase purchase : purchases)
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
                ownedPurchases.add(purchase);
    }

    public static boolean isBillingReady() {
        return billingConnection.isReady();
    }

    private static void queryExistingPurchases() {
        // Clearing first makes the set reflect only the latest queries, so purchases from a
        // skipped or invalid query are dropped.
        ownedPurchases.clear();
        // Subscriptions are queried only when the feature check returns OK. The in-app check
        // always returns true.
        if (BillingUtils.isSubscriptionSupported(billingClient)) {
            Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.SUBS);
            if (BillingUtils.isPurchasesResultValid(purchasesResult)) {
                List<Purchase> existingPurchases = purchasesResult.getPurchasesList();
                if (existingPurchases!=null)
                    addPurchased(existingPurchases);
            }
        }
        if (BillingUtils.isBillingAvailable(billingClient)) {
            Purchase.PurchasesResult purchasesResult = billingClient.queryPurchases(BillingClient.SkuType.INAPP);
            if (BillingUtils.isPurchasesResultValid(purchasesResult)) {
                List<Purchase> existingPurchases = purchasesResult.getPurchasesList();
                if (existingPurchases!=null)
                    addPurchased(existingPurchases);
            }
        }
        // Listeners run even if both queries were skipped, and then they see an empty set.
        listeners.runAll();
    }

    public static ProductCache getSubsProducts() {
        return subsProducts;
    }
}
