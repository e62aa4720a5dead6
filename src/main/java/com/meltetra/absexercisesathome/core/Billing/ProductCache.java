/*
 * Caches product details for one SKU type and a fixed list of codes. querySkuDetails sends the
 * stored request. On an OK response, onSkuDetailsResponse stores the returned list and runs the
 * listeners. On any other response it re-sends the same request five seconds later, and keeps
 * doing so until an OK arrives. Until then, findDetails returns null and getProductInfo returns
 * empty info.
 */
package com.meltetra.absexercisesathome.core.Billing;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meltetra.absexercisesathome.engine.extensions.ArrayListE;
import com.meltetra.absexercisesathome.common.tools.events.EventTrigger;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Arrays;
import java.util.List;

public class ProductCache implements SkuDetailsResponseListener {
    private SkuDetailsParams params;

    private ArrayListE<SkuDetails> skuDetails;
    public final EventTrigger listeners = new EventTrigger();
    private BillingClient billingClient;

    public ProductCache(BillingClient billingClient, String skuType, String... codes) {
        this.billingClient = billingClient;
        // The request is built once and reused by every query and retry.
        params =  SkuDetailsParams.newBuilder()
                .setSkusList(Arrays.asList(codes))
                .setType(skuType).build();
    }

    public ProductInfo getProductInfo(@NonNull String sku) {
        SkuDetails details = findDetails(sku);
        if (hasDetails() && details!=null)
            return new ProductInfo(details);
        // Never returns null. Callers check ProductInfo.hasDetails or catch its exception.
        return new ProductInfo(null);
    }

    public boolean hasDetails() {
        return skuDetails != null;
    }

    @Nullable
    public SkuDetails findDetails(@NonNull String skuCode) {
        return skuDetails == null ? null :
                skuDetails.firstOrNull(d -> skuCode.equals(d.getSku()));
    }

    public void querySkuDetails() {
        billingClient.querySkuDetailsAsync(params, this);
    }

    /**
     * Bound to the looper of the thread that constructs the cache, so retries run on that thread.
     * Constructing a cache on a thread with no looper fails.
     */
    private final Handler handler = new Handler();
    @Override
    public void onSkuDetailsResponse(BillingResult responseCode, @Nullable List<SkuDetails> skuDetailsList) {
        boolean success = responseCode.getResponseCode() ==
                BillingClient.BillingResponseCode.OK;
        if (success) {
            // Replaces any earlier list instead of merging with it.
            skuDetails = new ArrayListE<>(skuDetailsList);
            listeners.runAll();
        }
        else
            handler.postDelayed(this::querySkuDetails, 5000);
    }
}
