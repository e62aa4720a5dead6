/*
 * Lists the products that can be bought, each with its SKU string and SKU type. It also builds
 * arrays of codes per type for the product caches.
 */
package com.meltetra.absexercisesathome.core.Billing;

import androidx.annotation.StringRes;

import com.meltetra.absexercisesathome.MyApplication;
import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.engine.extensions.ArrayListE;
import com.android.billingclient.api.BillingClient;

public enum SkuCode {
    PREMIUM_INAPP(R.string.disable_ads_sku, BillingClient.SkuType.INAPP),
    SUBSCRIPTION(R.string.sub_1_sku, BillingClient.SkuType.SUBS);

    public final String sky, type;

    SkuCode(@StringRes int skyRes, String type) {
        // The SKU string is read from resources when the enum class initializes.
        // MyApplication.instance must therefore be set before any SkuCode is first used.
        this(MyApplication.instance.getString(skyRes), type);
    }

    SkuCode(String sky, String type) {
        this.sky = sky;
        this.type = type;
    }

    public static String[] getAllCodes() {
        return new ArrayListE<>(values())
                .map(code -> code.sky).toArray(new String[0]);
    }

    /**
     * Keeps the constants of type INAPP and returns their sky values in declaration order. With
     * the two constants above, this gives only PREMIUM_INAPP.sky, and getSubCodes gives only
     * SUBSCRIPTION.sky.
     */
    public static String[] getInAppCodes() {
        return new ArrayListE<>(values())
                .filter(code -> code.type.equals(BillingClient.SkuType.INAPP))
                .map(code -> code.sky).toArray(new String[0]);
    }

    public static String[] getSubCodes() {
        return new ArrayListE<>(values())
                .filter(code -> code.type.equals(BillingClient.SkuType.SUBS))
                .map(code -> code.sky).toArray(new String[0]);
    }
}
