/*
 * Runs the app's single activity. On creation it wraps its context with LocaleManager, shows a
 * loading fragment, and registers thirteen singleton managers with one ManagerInitializer before
 * starting them. When the initializer reports completion, it navigates to the program choice
 * screen, filled with content from ContentManager. A delayed handler message logs a warning if
 * startup runs past 15 seconds; both completion and onDestroy cancel it. The back key is routed
 * through onKeyUp to the fragment back stack, and lifecycle callbacks are passed on to
 * ApplicationManager.
 */
package com.meltetra.absexercisesathome;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.meltetra.absexercisesathome.controller.fragments.LoadFragment;
import com.meltetra.absexercisesathome.controller.fragments.ProgramChoiceFragment;
import com.meltetra.absexercisesathome.controller.managers.ApplicationManager;
import com.meltetra.absexercisesathome.controller.managers.ContentManager;
import com.meltetra.absexercisesathome.controller.managers.FragmentNavigator;
import com.meltetra.absexercisesathome.controller.managers.PremiumManager;
import com.meltetra.absexercisesathome.controller.managers.SoundManager;
import com.meltetra.absexercisesathome.controller.managers.SystemInfoManager;
import com.meltetra.absexercisesathome.controller.managers.TrainingDataManager;
import com.meltetra.absexercisesathome.controller.managers.admob.AdsManager;
import com.meltetra.absexercisesathome.controller.managers.training.TrainingContentManager;
import com.meltetra.absexercisesathome.controller.managers.consent.ConsentManager;
import com.meltetra.absexercisesathome.controller.managers.notifications.NotificationScheduler;
import com.meltetra.absexercisesathome.controller.managers.remote_data.RemoteDataManager;
import com.meltetra.absexercisesathome.controller.managers.statistics.AnalyticsTracker;
import com.meltetra.absexercisesathome.engine.managers_logic.ManagerInitializer;
import com.meltetra.absexercisesathome.fragment.BaseFragment;
import com.meltetra.absexercisesathome.model.content.Content;
import com.meltetra.absexercisesathome.data.locale.LocaleManager;
import com.meltetra.absexercisesathome.util.SafeRunner;
import com.meltetra.absexercisesathome.util.Stopwatch;

public class MainActivity extends AppCompatActivity {

    /**
     * Static, so it outlives a single activity instance; a recreated activity releases the
     * previous registry's managers before building a new one.
     */
    private static ManagerInitializer registry;
    private Stopwatch startupTimer;
    /**
     * Bound to the looper of the thread that creates the activity, so the delayed warning runs on
     * the main thread.
     */
    private Handler handler = new Handler();

    private void initManagers() {
        if (registry != null) {
            registry.releaseAll();
        }
        // The registry holds this activity, and start is called only after all thirteen managers
        // are added.
        registry = new ManagerInitializer(this);
        registry.addManager(FragmentNavigator.getInstance());
        registry.addManager(TrainingDataManager.getInstance());
        registry.addManager(ApplicationManager.getInstance());
        registry.addManager(RemoteDataManager.getInstance());
        registry.addManager(SystemInfoManager.getInstance());
        registry.addManager(NotificationScheduler.getInstance());
        registry.addManager(SoundManager.getInstance());
        registry.addManager(ConsentManager.getInstance());
        registry.addManager(AdsManager.getInstance());
        registry.addManager(ContentManager.getInstance());
        registry.addManager(TrainingContentManager.getInstance());
        registry.addManager(AnalyticsTracker.getInstance());
        registry.addManager(PremiumManager.getInstance());
        // Completion is delivered to onStartupFinished through a method reference bound to this
        // instance.
        registry.start(this::onStartupFinished);
    }

    private void showStartScreen() {
        BaseFragment<Content> startFragment = new ProgramChoiceFragment();
        startFragment.setData(ContentManager.getInstance().getContent());
        FragmentNavigator.navigateTo(startFragment, false);
    }

    private void onStartupFinished() {
        // Clears every pending handler message, which cancels the 15 second warning once startup
        // has ended.
        handler.removeCallbacksAndMessages(null);
        // The int cast drops the fraction, so a startup of 3.9 seconds is logged as 3.
        AnalyticsTracker.logUnsorted("StartTime", "Start time in seconds = " + (int)startupTimer.elapsedSeconds());
        showStartScreen();
    }

    /**
     * The context is wrapped before super receives it, so this activity's resources resolve
     * through LocaleManager's context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleManager.wrapContext(newBase));
    }

    /**
     * Does nothing; back key handling lives in onKeyUp.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Null is passed instead of the saved state so the framework restores no old fragments,
        // and every creation starts over from the loading screen.
        super.onCreate(null);

        setContentView(R.layout.main);

        // Timing starts here, so the logged start time spans manager startup up to completion.
        startupTimer = new Stopwatch();
        startupTimer.start();

        // Captured once here for the warning lambda below.
        boolean isFirst = ApplicationManager.getInstance().isFirstLaunch();

        // Logs a warning only if onStartupFinished or onDestroy has not cleared it within 15000 ms.
        handler.postDelayed(() ->
                        AnalyticsTracker.logDefaultWarning("Startup Longer Then 15 sec, isFirst = " + isFirst)
                ,
                15000
        );

        initManagers();

        // Shown while managers start; onStartupFinished later navigates to the program choice
        // screen.
        FragmentNavigator.navigateTo(new LoadFragment(), false);

        SafeRunner.runSafely(() -> {
            // The extra defaults to false, so launches that did not come from a notification log
            // no click.
            if (getIntent().getBooleanExtra("click_on_notification", false)) {
                AnalyticsTracker.logClick("NOTIFICATION", "clicked");
            }
        }, "handleClickEvent(\"NOTIFICATION\", ...) error");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending warning so it cannot fire after the activity is destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // A fragment on the back stack is popped first; the screen is left only when the
                // stack is empty.
                if (FragmentNavigator.hasBackStack()) {
                    FragmentNavigator.popBackStack();
                    return true;
                }
                // moveTaskToBack keeps the activity alive in the background, and if the task
                // cannot be moved the activity finishes instead; both paths consume the key.
                if (!moveTaskToBack(true)) {
                    finish();
                }
                return true;
            default:
                // Any other key keeps the default handling.
                return super.onKeyUp(keyCode, event);
        }
    }

    /**
     * Each lifecycle callback calls super first, then passes the event on to ApplicationManager.
     */
    @Override
    protected void onPause() {
        super.onPause();
        ApplicationManager.getInstance().onPaused();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ApplicationManager.getInstance().onResumed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        ApplicationManager.getInstance().onStarted();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApplicationManager.getInstance().onStopped();
    }

}
