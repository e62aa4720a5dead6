/*
 * Builds the premium screen's price labels from BillingManager product info. While that data is
 * missing it shows a "Loading" text with a changing dot count and reschedules itself every 500 ms
 * through the fragment. The static counters are shared by all callers and drive only the dots.
 */
package com.meltetra.absexercisesathome.controller.fragments.premium;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.core.Billing.BillingManager;
import com.meltetra.absexercisesathome.core.Billing.SkuCode;
import com.meltetra.absexercisesathome.fragment.BaseFragment;
import com.meltetra.absexercisesathome.util.StringRepeater;

import java.util.Locale;

public class PremiumTextHelper {

    /**
     * Incremented on every call and never reset here; only its value modulo 4 is used.
     */
    private static int subscriptionRetries = 0;
    private static int premiumRetries = 0;

    @Nullable
    private static String getSubscriptionText() {
        // Any exception, such as product info that has not loaded, becomes null, and callers treat
        // null as "not ready yet".
        try {
            String premiumText = BillingManager.getSubsProducts()
                    .getProductInfo(SkuCode.SUBSCRIPTION.sky).getDescription();
            // A description may carry a %s slot for the price; for example, "then %s per month"
            // with price "$4.99" becomes "then $4.99 per month".
            if (premiumText.contains("%s")) {
                String price = BillingManager.getSubsProducts().getProductInfo(SkuCode.SUBSCRIPTION.sky).getPrice();
                return (String.format(Locale.ENGLISH, premiumText, price));
            } else {
                return premiumText;
            }
        }catch (Throwable ignore){
            return null;
        }
    }

    private static String getLoadingText(int retries) {
        // Gives zero to three dots in a cycle; retries 6 gives two dots and retries 8 gives none.
        return "Loading data. Please wait " + StringRepeater.repeat(".", retries % 4);
    }

    @Nullable
    private static String getPremiumText() {
        try {
            return BillingManager.getInAppProducts().getProductInfo(SkuCode.PREMIUM_INAPP.sky).getPrice();
        }catch (Throwable ignore){
            return null;
        }
    }

    // Shows a loading text and retries until the billing data is available
    public static void updateSubscriptionText(TextView consentText, BaseFragment fragment){
        // Counting before building the text makes the first loading message show one dot.
        subscriptionRetries += 1;
        String text = getSubscriptionText();
        consentText.setText(text == null ? getLoadingText(subscriptionRetries) : text);
        if (text == null) {
            // Reschedules every 500 ms for as long as the text is null and stops after the first
            // success.
            fragment.postDelayed(() -> updateSubscriptionText(consentText, fragment), 500);
        }
    }

    /**
     * Same polling pattern as the subscription text, but the loaded price is inserted into the
     * buy_forever string resource.
     */
    public static void updatePremiumText(TextView premiumButtonText, BaseFragment fragment){
        premiumRetries += 1;
        String text = getPremiumText();
        premiumButtonText.setText(text == null ? getLoadingText(premiumRetries)
                : String.format(Locale.ENGLISH, premiumButtonText.getContext().getString(R.string.buy_forever), text));
        if (text == null) {
            fragment.postDelayed(() -> updatePremiumText(premiumButtonText, fragment), 500);
        }
    }
}
