/*
 * A diagnostic screen that shows every 500 ms whether the settings URL resource is empty or, if
 * not, whether loading remote data failed.
 */
package com.meltetra.absexercisesathome.controller.fragments;

import android.widget.TextView;

import com.meltetra.absexercisesathome.R;
import com.meltetra.absexercisesathome.binding.BindView;
import com.meltetra.absexercisesathome.binding.ContentView;
import com.meltetra.absexercisesathome.controller.managers.remote_data.RemoteDataManager;
import com.meltetra.absexercisesathome.fragment.BaseFragment;

@ContentView(R.layout.screen_develop)
public class DevelopFragment extends BaseFragment {
    @BindView(R.id.remote_data_status)
    private TextView remoteDataStatus;

    @Override
    protected void setupViews() {
        updateRemoteStatus();
    }

    private void updateRemoteStatus() {
        // Reschedules itself before updating, so the refresh keeps running every 500 ms for as
        // long as the posts are carried out.
        postDelayed(this::updateRemoteStatus, 500);

        // An empty settings_url string gets its own message instead of the load-failure flag.
        if(context.getString(R.string.settings_url).length() == 0)
            remoteDataStatus.setText("settings url is empty");
        else {
            remoteDataStatus.setText("Remote data has error = " + RemoteDataManager.getInstance().isLoadFailed());
        }
    }

    @Override
    protected void releaseResources() {
    }
}
