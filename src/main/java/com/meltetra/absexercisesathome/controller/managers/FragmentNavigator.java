/*
 * Singleton wrapper around the activity's support FragmentManager, which it obtains in
 * onInitialize. Static helpers replace the screen in R.id.root, optionally adding it to the back
 * stack, and report the current screen's name. A single pop-up slot lives in
 * R.id.pop_up_container: showPopUp closes any open pop-up first, and closePopUp hands the pop-up's
 * result to its callback and then removes it. popBackStack treats an open pop-up as the top level,
 * so back closes the pop-up before popping screens.
 */
package com.meltetra.absexercisesathome.controller.managers;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.meltetra.absexercisesathome.MainActivity;
import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.binding.ClassName;
import com.meltetra.absexercisesathome.engine.managers_logic.Manager;
import com.meltetra.absexercisesathome.fragment.BaseFragment;
import com.meltetra.absexercisesathome.fragment.ResultFragment;
import com.meltetra.absexercisesathome.functional.Action;

public class FragmentNavigator extends Manager
{
    public static void replaceChildFragment(Fragment parent, Fragment child, int containerId)
    {
        // commitAllowingStateLoss lets the replace run after the parent's state is saved, at the
        // cost of the change possibly not being restored.
        parent.getChildFragmentManager().beginTransaction().replace(containerId, child).commitAllowingStateLoss();
    }

    public static void navigateTo(BaseFragment fragment, boolean toBack)
    {
        FragmentTransaction transaction = instance.fragmentManager.beginTransaction();
        transaction.replace(R.id.root, fragment);

        if (toBack)
        transaction.addToBackStack(fragment.getClass().getName());
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commitAllowingStateLoss();

    }

    @NonNull
    public static String getCurrentFragmentName()
    {
        Fragment fragment = instance.getCurrentFragment();

        // Returns "NONE" when nothing is in R.id.root, so callers never get null.
        if (fragment == null) return "NONE";

        return ClassName.ClassNameResolver.getName(fragment);
    }

    public static FragmentNavigator getInstance()
    {
        return instance;
    }
    private static FragmentNavigator instance = new FragmentNavigator();

    /**Определяет есть ли Fragment в back stack.*/
    public static boolean hasBackStack()
    {
        return instance.fragmentManager.getBackStackEntryCount() > 0;
    }

    public static void popBackStack()
    {
        // An open pop-up consumes the back action, and no screen is popped in that case.
        if (instance.closePopUp()) return;

        if (instance.fragmentManager.getBackStackEntryCount() <= 0) return;
        try
        {
            // Any exception from popping is swallowed, so a failed pop leaves navigation
            // unchanged.
            instance.fragmentManager.popBackStack();
        }
        catch (Exception e)
        {
        }
    }

    private FragmentManager fragmentManager;
    private ResultFragment popUpFragment;
    /**
     * Paired with popUpFragment; set together in showPopUp and used only while popUpFragment is
     * non-null.
     */
    private Action popUpCallback;

    public <Result> void showPopUp(ResultFragment<Result> popUp, Action<Result> callback)
    {
        // Closing first delivers the previous pop-up's result to its own callback before it is
        // replaced.
        closePopUp();

        final FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.pop_up_container, popUp);
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.commit();

        this.popUpCallback = callback;
        this.popUpFragment = popUp;
    }

    @Override
    public void onRelease()
    {
        fragmentManager = null;
    }

    @Override
    public void onInitialize(MainActivity activity)
    {
        fragmentManager = activity.getSupportFragmentManager();

        markReady();
    }

    public boolean closePopUp()
    {
        if (popUpFragment == null) return false;

        // The result is read and delivered before the removal transaction is queued.
        popUpCallback.run(popUpFragment.getResult());
        fragmentManager.beginTransaction().remove(popUpFragment).commit();
        // Clearing the fragment makes later closePopUp calls return false until the next
        // showPopUp.
        popUpFragment = null;
        return true;
    }


    @Nullable
    public Fragment getCurrentFragment()
    {
        // Null when no fragment is in R.id.root.
        return fragmentManager.findFragmentById(R.id.root);
    }
}
