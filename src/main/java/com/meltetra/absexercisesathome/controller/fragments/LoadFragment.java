/*
 * Shows the loading layout, with no view setup and nothing to release.
 */
package com.meltetra.absexercisesathome.controller.fragments;

import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.binding.ClassName;
import com.meltetra.absexercisesathome.binding.ContentView;
import com.meltetra.absexercisesathome.fragment.BaseFragment;

@ContentView(R.layout.screen_load)
@ClassName("Load")
public class LoadFragment extends BaseFragment {
    @Override
    public void setupViews() {

    }

    @Override
    protected void releaseResources() {

    }
}
