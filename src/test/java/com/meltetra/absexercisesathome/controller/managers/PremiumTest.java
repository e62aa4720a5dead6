/*
 * Checks premium handling through the UI and PremiumManager. With no product data, both buy
 * buttons show a toast and the app stays unpaid, even after a restart. Turning the flag on hides
 * the banner at once and switches personalisation on. It also survives a restart, after which no
 * ad is requested, no cross promotion is offered and the tab panel shrinks to four. The flag is
 * kept across starts, so the second test turns it off again before it ends.
 */
package com.meltetra.absexercisesathome.controller.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.meltetra.absexercisesathome.AppRunner;
import com.meltetra.absexercisesathome.MainActivity;
import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.controller.fragments.FMainMenu;
import com.meltetra.absexercisesathome.controller.fragments.premium.BuyPremiumFragment;
import com.meltetra.absexercisesathome.controller.managers.training.TrainingContentManager;
import com.meltetra.absexercisesathome.settings.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Premium purchase, its flag, ads and the offers that follow it. */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {

    @Test
    public void buyButtonsWithoutProductDataTellTheUserAndTheAppStaysUnpaid() {
        ActivityController<MainActivity> controller = AppRunner.start();
        assertFalse(PremiumManager.getInstance().isPremium());
        AppRunner.pickProgram("Beginner");
        ViewGroup panel = controller.get().findViewById(R.id.panel);
        // The premium tab is chosen by its index in the panel of tabs.
        panel.getChildAt(FMainMenu.ScreenName.PREMIUM.getIndex()).performClick();
        AppRunner.idle(1000);
        assertTrue(tab() instanceof BuyPremiumFragment);

        controller.get().findViewById(R.id.button_premium_1).performClick();
        // One toast per button: the first carries the message, and the second brings the count to
        // 2.
        assertEquals("Product data not found, try again later", ShadowToast.getTextOfLatestToast());
        controller.get().findViewById(R.id.button_premium_2).performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        AppRunner.idle(1000);
        assertFalse(PremiumManager.getInstance().isPremium());

        // Restarting checks the stored preference as well as the manager, so a purchase that
        // failed leaves nothing saved.
        controller.pause().stop().destroy();
        AppRunner.start();
        assertFalse(PremiumManager.getInstance().isPremium());
        assertFalse(Preferences.isPremiumEnabled());
    }

    @Test
    public void premiumFlagSwitchesAdsOffAndPersonalisationOnAndIsKept() {
        ActivityController<MainActivity> controller = AppRunner.start();
        // Unpaid: the banner is asked for and its place is shown.
        View banner = adPlace(controller.get()).getChildAt(0);
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertFalse(TrainingContentManager.getInstance().isPersonalized());

        PremiumManager.getInstance().setPremium(true);
        // The banner is hidden the moment the flag changes, with no restart.
        assertEquals(View.GONE, banner.getVisibility());
        assertTrue(TrainingContentManager.getInstance().isPersonalized());

        controller.pause().stop().destroy();
        controller = AppRunner.start();
        assertTrue(PremiumManager.getInstance().isPremium());
        assertTrue(TrainingContentManager.getInstance().isPersonalized());
        // No ad is asked for, no cross promotion offered, and the premium tab is gone.
        assertEquals(0, adPlace(controller.get()).getChildCount());
        assertFalse(AppRunner.texts(AppRunner.current().getView()).contains("Try our other apps"));
        AppRunner.pickProgram("Beginner");
        // The panel has four tabs once premium is on.
        assertEquals(4, ((ViewGroup) controller.get().findViewById(R.id.panel)).getChildCount());

        // The flag persists across starts, so leaving it on would make later tests begin as paid.
        PremiumManager.getInstance().setPremium(false);
    }

    private static ViewGroup adPlace(MainActivity activity) {
        ViewGroup top = activity.findViewById(R.id.ad_container_top);
        // The banner goes into either the top or the bottom container; whichever has a child is
        // taken, and the bottom one when neither has.
        return top.getChildCount() > 0 ? top : activity.findViewById(R.id.ad_container_bottom);
    }

    private static androidx.fragment.app.Fragment tab() {
        // The tab's fragment lives in the content container of the current fragment's child
        // fragment manager.
        return AppRunner.current().getChildFragmentManager().findFragmentById(R.id.content_container);
    }
}
