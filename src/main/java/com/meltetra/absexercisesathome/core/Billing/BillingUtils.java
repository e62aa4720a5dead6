package com.meltetra.absexercisesathome.core.Billing;

import com.meltetra.absexercisesathome.util.Logger;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

/**
 * Static checks on billing client state and responses.
 */
public class BillingUtils {
    /**
     * @return always true; in-app billing is treated as available
     * */
    public static boolean isBillingAvailable(final BillingClient billingClient) {
        return true;
    }


    /**
     * @param result Purchases result received from Google Play
     * @return true if successfully received non-null list of purchases and have no error
     * or false otherwise
     * */
    public static boolean isPurchasesResultValid(Purchase.PurchasesResult result){
        return result != null && result.getPurchasesList() != null && result.getResponseCode() == BillingClient.BillingResponseCode.OK;
    }



    /**
     * Check if subscriptions are supported for current client
     *
     * @return true if subscriptions are supported.
     */
    public static boolean isSubscriptionSupported(BillingClient billingClient) {
        BillingResult billingResult = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS);
        boolean succeeded = false;
        // Every code except OK falls through to the warning and yields false, whether it is listed
        // here or not.
        switch (billingResult.getResponseCode()) {
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
            default:
                Logger.logWarning("Subscriptions not support! response message = " + billingResult.getDebugMessage());
                break;

            // OK is the only code that sets succeeded.
            case BillingClient.BillingResponseCode.OK:
                succeeded = true;
                break;
        }
        return succeeded;
    }
}
