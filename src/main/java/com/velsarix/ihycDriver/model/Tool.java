/*
 * A broadcast receiver that, on each connectivity change, checks the active network and shows a
 * long toast when none is connected. setActivity chooses the context for that toast; until it is
 * called, the broadcast's own context is used.
 */
package com.velsarix.ihycDriver.model;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

/**
 * Watches connectivity broadcasts and tells the user, on the activity it was given, when no
 * network is left.
 */
public class Tool extends BroadcastReceiver {
    private Activity activity;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action this receiver is registered for is ignored.
        if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated the same as having no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            Toast.makeText(activity != null ? activity : context, "网络已断开，请检查网络设置", Toast.LENGTH_LONG).show();
        }
    }
}
