/*
 * On each broadcast, reads connectivity from Utils.networkconection and passes it to the single
 * static listener, if one is set.
 */
package com.apps.mobilehope.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.apps.mobilehope.manager.Utils;

public class ConnectivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isConnected = Utils.networkconection(context);
        if (connectivityReceiverListener != null) {
            connectivityReceiverListener.onNetworkConnectionChanged(isConnected);
        }
    }

    /**
     * Static and single-valued: assigning a listener replaces the previous one, and null silences
     * updates.
     */
    public static ConnectivityReceiverListener connectivityReceiverListener;
    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
