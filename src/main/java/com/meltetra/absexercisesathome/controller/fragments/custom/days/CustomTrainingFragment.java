/*
 * Custom-training screen: it embeds a day list for the user's custom content, offers an edit
 * button that leads to the day editor, and shows a subscription panel to users who are not
 * personalized. setupViews sets the panel's visibility once and binds the buttons. It then puts
 * the child DayListFragment into the container and plays the staggered entrance. If the custom
 * content has no days at all, a hand animation flies toward the edit button. premiumUpdater is
 * added to BillingManager.listeners in setupViews and removed in releaseResources, so billing
 * changes re-evaluate the panel only while the screen is set up.
 */
package com.meltetra.absexercisesathome.controller.fragments.custom.days;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.ViewAnimators;
import com.meltetra.absexercisesathome.binding.BindView;
import com.meltetra.absexercisesathome.binding.ClassName;
import com.meltetra.absexercisesathome.binding.ContentView;
import com.meltetra.absexercisesathome.controller.fragments.DayListFragment;
import com.meltetra.absexercisesathome.controller.fragments.custom.FlyToTargetAnimator;
import com.meltetra.absexercisesathome.controller.fragments.premium.PremiumTextHelper;
import com.meltetra.absexercisesathome.controller.managers.FragmentNavigator;
import com.meltetra.absexercisesathome.controller.managers.training.TrainingContentManager;
import com.meltetra.absexercisesathome.core.Billing.BillingManager;
import com.meltetra.absexercisesathome.core.Billing.SkuCode;
import com.meltetra.absexercisesathome.fragment.BaseFragment;
import com.meltetra.absexercisesathome.model.content.Content;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

@ContentView(R.layout.screen_custom_training)
@ClassName("Custom days")
public class CustomTrainingFragment extends BaseFragment {
    @BindView(R.id.container)
    private FrameLayout container;
    @BindView(R.id.edit_button)
    private View editButton;
    @BindView(R.id.tutorial_hand)
    private ImageView tutorialHand;
    @BindView(R.id.premium_info_container)
    private View premiumInfoContainer;
    @BindView(R.id.premium_button)
    private View premiumButton;
    @BindView(R.id.consent_text)
    private TextView consentText;

    /**
     * The panel is hidden for personalized users and shown otherwise. The same Runnable instance
     * must be used for add and remove on BillingManager.listeners.
     */
    private Runnable premiumUpdater = () -> {
        boolean isPremium = TrainingContentManager.getInstance().isPersonalized();
        this.premiumInfoContainer.setVisibility(isPremium ? View.INVISIBLE : View.VISIBLE);
    };


    private void bindClicks() {
        premiumButton.setOnClickListener(view -> openSubscription());
        editButton.setOnClickListener(view -> openEditDays());
    }

    private void openSubscription() {
        BillingManager.launchPurchaseFlow(getActivity(), SkuCode.SUBSCRIPTION);
    }

    private void openEditDays() {
        FragmentNavigator.navigateTo(new EditTrainingDaysFragment(), true);
    }

    private void showTutorial() {
        // The hand flies from its laid-out position to the edit button; with count 1 the flight
        // repeats once, so it plays twice.
        new FlyToTargetAnimator(tutorialHand, editButton).flyRepeatedly(1);
    }

    private void showDayList() {
        BaseFragment<Content> fragment = new DayListFragment();
        fragment.setTitle("CUSTOM_TRAINING");
        // The child list is given the live custom content from TrainingContentManager under the
        // CUSTOM_TRAINING title.
        fragment.setData(TrainingContentManager.getInstance().getContent());
        FragmentNavigator.replaceChildFragment(this, fragment, container.getId());
    }

    /**
     * The edit button appears after 500 ms with a 500 ms fade. For non-personalized users, the
     * panel fades in at once, while its button and consent text appear after 1000 ms. The consent
     * text then fades over 2000 ms.
     */
    private void animateEntrance() {
        // Hide the edit button until its delayed fade-in
        editButton.setVisibility(View.INVISIBLE);


        postDelayed(() -> {
            editButton.setVisibility(View.VISIBLE);
            ViewAnimators.createFadeAnimator(500, editButton).start();
        }, 500);

        boolean isPayedUser = TrainingContentManager.getInstance().isPersonalized();
        if (!isPayedUser) {
            YoYo.with(Techniques.FadeIn).playOn(premiumInfoContainer);
            premiumButton.setVisibility(View.INVISIBLE);
            consentText.setVisibility(View.INVISIBLE);
            postDelayed(() -> {
                premiumButton.setVisibility(View.VISIBLE);
                consentText.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.FadeIn).playOn(premiumButton);
                ViewAnimators.createFadeAnimator(2000, consentText).start();
            }, 1000);
        }
    }

    @Override
    protected void setupViews() {
        premiumUpdater.run();
        PremiumTextHelper.updateSubscriptionText(consentText, this);
        bindClicks();
        showDayList();
        animateEntrance();
        // The tutorial starts only when the custom content has no training days. The 500 ms delay
        // lines it up with the edit button's delayed appearance.
        if (TrainingContentManager.getInstance().getContent().getAllTrainingDays().size() == 0) {
            postDelayed(this::showTutorial, 500);
        }
        BillingManager.listeners.add(premiumUpdater);
    }

    @Override
    protected void releaseResources() {
        BillingManager.listeners.remove(premiumUpdater);
    }
}
