/*
 * Base for screens that carry a Serializable data payload. onAttach stores the context, the host
 * cast to MainActivity and a Handler. onCreateView inflates the layout id that LayoutResolver
 * returns for the subclass. onViewCreated binds views through ViewBinder, reports the screen to
 * AnalyticsTracker and then calls the subclass's setupViews. onDestroyView drops every pending
 * posted callback before calling releaseResources, so delayed work does not run after the view is
 * destroyed. Both of these lifecycle hooks are final, so subclasses add behaviour only through the
 * two abstract methods.
 */
package com.meltetra.absexercisesathome.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.meltetra.absexercisesathome.MainActivity;
import com.meltetra.absexercisesathome.controller.managers.statistics.AnalyticsTracker;
import com.meltetra.absexercisesathome.binding.ClassNameResolver;
import com.meltetra.absexercisesathome.binding.LayoutResolver;
import com.meltetra.absexercisesathome.binding.ViewBinder;

import java.io.Serializable;

public abstract class BaseFragment<DataType extends Serializable> extends Fragment {

    protected View rootView;
    protected MainActivity activity;
    protected Context context;
    protected DataType data;

    public DataType getData() {
        return data;
    }

    public void setData(DataType data) {
        this.data = data;
    }

    private Handler handler;

    /**
     * Relies on the handler created in onAttach; calling this before the fragment is attached hits
     * a null handler.
     */
    public void postDelayed(Runnable runnable, long delay) {
        handler.postDelayed(runnable, delay);
    }

    private String title;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        // Falls back to the runtime subclass's simple name, so a fragment without a title still
        // returns a readable one.
        return title == null ? getClass().getSimpleName() : title;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        handler = new Handler();
        this.context = context;
        // The cast throws ClassCastException if the host activity is not a MainActivity.
        activity = (MainActivity) getActivity();
        data = getData();
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState
    ) {
        rootView = inflater.inflate(
                LayoutResolver.INSTANCE.getLayoutId(this, BaseFragment.class),
                container,
                false
        );
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        handler.removeCallbacksAndMessages(null);
        releaseResources();
    }

    @Override
    public final void onViewCreated(
            @NonNull
            View view,
            @Nullable
            Bundle savedInstanceState
    ) {
        ViewBinder.INSTANCE.bind(this, BaseFragment.class, rootView);
        AnalyticsTracker.getInstance().trackScreen(activity, ClassNameResolver.INSTANCE.getName(this));
        // do custom logic here
        setupViews();
    }

    /**
     * Custom logic methods
     */

    protected abstract void setupViews();

    protected abstract void releaseResources();

}
