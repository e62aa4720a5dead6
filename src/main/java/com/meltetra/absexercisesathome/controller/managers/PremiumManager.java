/*
 * Tracks whether premium is active and applies it to other managers. At initialization it restores
 * the flag from Preferences, applies it, and subscribes to billing updates. Each update sets
 * premium to true when either the premium in-app purchase or the subscription is owned. setPremium
 * stores the flag, turns ads off when premium is on, and sets personalized training content to
 * match.
 */
package com.meltetra.absexercisesathome.controller.managers;

import com.meltetra.absexercisesathome.MainActivity;
import com.meltetra.absexercisesathome.binding.Dependencies;
import com.meltetra.absexercisesathome.controller.managers.admob.AdsManager;
import com.meltetra.absexercisesathome.controller.managers.training.TrainingContentManager;
import com.meltetra.absexercisesathome.core.Billing.BillingManager;
import com.meltetra.absexercisesathome.core.Billing.SkuCode;
import com.meltetra.absexercisesathome.engine.managers_logic.Manager;
import com.meltetra.absexercisesathome.settings.Preferences;

@Dependencies( {AdsManager.class, TrainingContentManager.class} )
public class PremiumManager extends Manager
{
    private Runnable billingListener = () ->
    {
        // Recomputed from both purchases on every billing update, so premium turns off when
        // neither is owned.
        setPremium (
                BillingManager.hasPurchase(SkuCode.PREMIUM_INAPP.sky) ||
                BillingManager.hasPurchase(SkuCode.SUBSCRIPTION.sky)
        );
    };

    private boolean premium;

    private static PremiumManager instance = new PremiumManager();

    public static PremiumManager getInstance()
    {
        return instance;
    }

    public void setPremium(boolean premium)
    {
        this.premium = premium;
        Preferences.setPremiumEnabled(premium);
        // Ads are enabled exactly when premium is off.
        AdsManager.getInstance().setAdsEnabled(!premium);
        TrainingContentManager.getInstance().setPersonalized(premium);
    }

    @Override
    protected void onRelease()
    {
        // Removes the same Runnable instance that onInitialize added.
        BillingManager.listeners.remove(billingListener);
    }

    @Override
    protected void onInitialize(MainActivity activity)
    {
        premium = Preferences.isPremiumEnabled();

        setPremium(premium);

        BillingManager.listeners.add(billingListener);
        // If billing was ready before the listener was added, running it now avoids waiting for a
        // later update.
        if (BillingManager.isBillingReady()) billingListener.run();

        markReady();
    }

    public boolean isPremium()
    {
        return premium;
    }

}
