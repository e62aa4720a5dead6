/*
 * Offers a one-time premium purchase and a subscription, then switches to a success layout once
 * billing reports any owned product. setupViews fills the price and consent texts through
 * PremiumTextHelper, which keeps polling until billing data arrives. It also wires the buttons,
 * fades the content in, and adds purchasedUpdater to BillingManager.listeners. releaseResources
 * removes that same Runnable instance, so the two calls must stay paired. Purchase results never
 * come back through the click handlers; the screen changes only when BillingManager runs its
 * listeners.
 */
package com.meltetra.absexercisesathome.controller.fragments.premium;

import android.os.Build;
import android.transition.TransitionManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.ViewAnimators;
import com.meltetra.absexercisesathome.binding.BindView;
import com.meltetra.absexercisesathome.binding.ClassName;
import com.meltetra.absexercisesathome.binding.ContentView;
import com.meltetra.absexercisesathome.controller.fragments.FMainMenu;
import com.meltetra.absexercisesathome.controller.managers.FragmentNavigator;
import com.meltetra.absexercisesathome.core.Billing.BillingManager;
import com.meltetra.absexercisesathome.core.Billing.SkuCode;
import com.meltetra.absexercisesathome.engine.extensions.ArrayListE;
import com.meltetra.absexercisesathome.fragment.BaseFragment;
import com.meltetra.absexercisesathome.util.animation.StaggeredFadeIn;
import com.meltetra.absexercisesathome.view.FontTextView;

@ClassName("Buy premium")
@ContentView(R.layout.screen_buy_premium)
public class BuyPremiumFragment extends BaseFragment{

    @BindView(R.id.title)
    private FontTextView titleView;
    @BindView(R.id.subtitle_1)
    private FontTextView subtitle;
    @BindView(R.id.consent_text)
    private FontTextView consentText;
    @BindView(R.id.button_premium_text_1)
    private FontTextView premiumButtonText;
    @BindView(R.id.button_premium_1)
    private View premiumButton;
    @BindView(R.id.button_premium_2)
    private View subscriptionButton;
    @BindView(R.id.button_succes)
    private View successButton;
    @BindView(R.id.top_image)
    private ImageView topImage;
    @BindView(R.id.content_container)
    private ViewGroup contentContainer;
    @BindView(R.id.pulse_items)
    private View pulseItems;

    // Switches the screen to the success state once any product is owned
    private Runnable purchasedUpdater = () -> {
        // True when at least one SKU code returned by getAllCodes has a purchase; otherwise the
        // screen is left untouched.
        boolean anyActive = new ArrayListE<>(SkuCode.getAllCodes()).any(BillingManager::hasPurchase);
        if (anyActive) {
            // Transitions exist only from KitKat on, so older devices switch the visibility
            // changes below instantly instead of animating them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                TransitionManager.beginDelayedTransition((ViewGroup) this.rootView);
            }
            titleView.setVisibility(View.GONE);
            subtitle.setVisibility(View.GONE);
            consentText.setVisibility(View.GONE);
            premiumButton.setVisibility(View.GONE);
            subscriptionButton.setVisibility(View.GONE);
            successButton.setVisibility(View.VISIBLE);
            pulseItems.setVisibility(View.VISIBLE);
            topImage.setImageResource(R.drawable.premium_big_image_alt);
            // Changing the layout params alone does nothing visible; requestLayout on the next
            // line makes the zero height take effect.
            contentContainer.getLayoutParams().height = 0;
            contentContainer.requestLayout();
        }
    };

    private void setupClickListeners() {
        premiumButton.setOnClickListener(view -> buyInApp());
        subscriptionButton.setOnClickListener(view -> buySubscription());
        // The cast requires the navigator's current fragment to be FMainMenu. When it is null, the
        // success button gets no click listener at all.
        FMainMenu currentFragment = (FMainMenu) FragmentNavigator.getInstance().getCurrentFragment();
        if (currentFragment != null) {
            successButton.setOnClickListener(view -> currentFragment.selectScreen(FMainMenu.ScreenName.CUSTOM_DAY_LIST));
        }
    }

    private void buyInApp() {
        // Only starts the flow with the hosting activity; the outcome reaches this screen solely
        // through purchasedUpdater.
        BillingManager.launchPurchaseFlow(getActivity(), SkuCode.PREMIUM_INAPP);
    }

    private void buySubscription() {
        BillingManager.launchPurchaseFlow(getActivity(), SkuCode.SUBSCRIPTION);
    }

    @Override
    public void setupViews() {
        PremiumTextHelper.updatePremiumText(premiumButtonText, this);
        PremiumTextHelper.updateSubscriptionText(consentText, this);
        setupClickListeners();
        new StaggeredFadeIn().animateViews(titleView, subtitle, premiumButton, subscriptionButton);
        // INVISIBLE keeps the text's space so nothing shifts. After 200 ms it becomes visible and
        // fades in over 500, following the staggered fade of the other views.
        consentText.setVisibility(View.INVISIBLE);
        postDelayed(() -> {
            consentText.setVisibility(View.VISIBLE);
            ViewAnimators.createFadeAnimator(500,consentText).start();
        }, 200);
        // Nothing here runs the updater right away, so an existing purchase shows the success
        // state only when BillingManager next notifies its listeners.
        BillingManager.listeners.add(purchasedUpdater);
    }

    @Override
    public void releaseResources() {
        // The field holds a single lambda instance, so removal matches exactly the object that
        // setupViews added.
        BillingManager.listeners.remove(purchasedUpdater);
    }

}
