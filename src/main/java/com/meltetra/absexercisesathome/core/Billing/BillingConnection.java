/*
 * Tracks whether a BillingClient is connected and defers work until it is. runWhenConnected runs
 * the task at once if the last setup succeeded. Otherwise it starts a connection and runs the task
 * only if that setup returns OK, so a failed setup drops the task. A disconnect clears the flag,
 * so the next request reconnects.
 */
package com.meltetra.absexercisesathome.core.Billing;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;

public class BillingConnection {
    private BillingClient billingClient;

    private boolean ready = false;

    public BillingConnection(BillingClient billingClient) {
        this.billingClient = billingClient;
    }

    public void runWhenConnected(Runnable exec) {
        if (isReady())
            exec.run();
        else
            connect(exec);
    }

    public boolean isReady() {
        return ready;
    }

    public void connect(@Nullable Runnable onStartExecution) {
        billingClient.startConnection(new BillingClientStateListener() {

            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                Log.d("BullingManager", "Setup finished. Response code: " + billingResult.getDebugMessage());
                // Any code other than OK leaves ready false, so later runWhenConnected calls start
                // a new connection.
                ready = billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK;
                if (onStartExecution!=null && ready == true)
                    onStartExecution.run();
            }

            @Override
            public void onBillingServiceDisconnected() {
                ready = false;
                // Try to restart the connection on the next request to Google Play by calling the startConnection() method.
            }
        });
    }
}
