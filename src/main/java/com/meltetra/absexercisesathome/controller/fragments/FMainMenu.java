/*
 * The main menu, which swaps a child screen in a content container when a panel item is picked.
 * Panel positions map to ScreenName in declaration order. The last chosen screen is kept in a
 * static field, and other screens such as the training flow can set it. On each setup the panel is
 * moved to that screen.
 */
package com.meltetra.absexercisesathome.controller.fragments;

import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.binding.BindView;
import com.meltetra.absexercisesathome.binding.ClassName;
import com.meltetra.absexercisesathome.binding.ContentView;
import com.meltetra.absexercisesathome.controller.fragments.custom.days.CustomTrainingFragment;
import com.meltetra.absexercisesathome.controller.fragments.premium.BuyPremiumFragment;
import com.meltetra.absexercisesathome.controller.fragments.statistics.StatisticsFragment;
import com.meltetra.absexercisesathome.controller.fragments.settings.SettingsFragment;
import com.meltetra.absexercisesathome.controller.managers.ContentManager;
import com.meltetra.absexercisesathome.controller.managers.FragmentNavigator;
import com.meltetra.absexercisesathome.controller.managers.statistics.AnalyticsTracker;
import com.meltetra.absexercisesathome.fragment.BaseFragment;
import com.meltetra.absexercisesathome.view.panel.VPanel;

import java.util.Arrays;
import java.util.List;

@ContentView(R.layout.main_menu)
@ClassName("Main menu")
public class FMainMenu extends BaseFragment {
    @BindView(R.id.panel)
    private VPanel menuPanel;
    /**
     * Panel position N maps to the Nth enum constant, so the panel items must follow the enum's
     * order.
     */
    private List<ScreenName> screenNames = Arrays.asList(ScreenName.values());
    /**
     * Static, so the choice outlives this fragment instance and is selected again when the menu is
     * rebuilt.
     */
    private static ScreenName currentScreen = ScreenName.DAY_LIST;

    @Override
    public void setupViews() {
        menuPanel.setItemSelectedListener((view, position) -> {
            showScreen(screenNames.get(position));
            AnalyticsTracker.logClick("MainMenu", "page " + position);
        });

        // Restores the saved screen's position on the panel each time the views are set up.
        menuPanel.selectPosition(currentScreen.getIndex());
    }

    public enum ScreenName {
        DAY_LIST, CUSTOM_DAY_LIST, STATISTICS, SETTINGS, PREMIUM;

        public int getIndex() {
            // Gives the same value as ordinal(), which is the position in values().
            return Arrays.asList(values()).indexOf(this);
        }
    }

    @SuppressWarnings("unchecked")
    private <ScreenFragment extends BaseFragment> void showScreen(ScreenName screenName) {
        ScreenFragment screenFragment;
        // Recorded before the fragment is built, so even a failing branch leaves this screen
        // remembered.
        currentScreen = screenName;

        switch (screenName) {
            case DAY_LIST:
                DayListFragment dayListFragment = new DayListFragment();
                // "TRAINING" is the title DayListFragment keys its saved program index by, and it
                // differs from "CUSTOM_TRAINING", which sends training days to the custom editor.
                dayListFragment.setTitle("TRAINING");
                dayListFragment.setData(ContentManager.getInstance().getContent());
                screenFragment = (ScreenFragment) dayListFragment;
                break;
            case CUSTOM_DAY_LIST:
                screenFragment = (ScreenFragment) new CustomTrainingFragment();
                break;
            case STATISTICS:
                screenFragment = (ScreenFragment) new StatisticsFragment();
                break;
            case SETTINGS:
                screenFragment = (ScreenFragment) new SettingsFragment();
                break;
            case PREMIUM:
                screenFragment = (ScreenFragment) new BuyPremiumFragment();
                break;
            default:
                // Unreachable while every constant has a case; a new constant without one fails
                // here.
                throw new RuntimeException("menu error");
        }

        // Replaces whatever screen is in content_container with the new one.
        FragmentNavigator.replaceChildFragment(this, screenFragment, R.id.content_container);
    }

    /**
     * Only updates the remembered screen; it takes effect on the next setupViews.
     */
    public static void setCurrentScreen(ScreenName currentScreen) {
        FMainMenu.currentScreen = currentScreen;
    }

    /**
     * Moves the panel to the given screen's position.
     */
    public void selectScreen(ScreenName screenName) {
        menuPanel.selectPosition(screenName.getIndex());
    }

    @Override
    protected void releaseResources() {
    }
}
