/*
 * Shuts down a TrackerService when the stop broadcast arrives. It stops the tracker, sends a
 * "com.hello.action" broadcast and marks tracking as stopped in AppVariables. It then unregisters
 * itself and stops the service.
 */
package com.weldelix.lenovo.school_app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

final class StopBroadcastReceiver extends BroadcastReceiver {
    private TrackerService service;

    StopBroadcastReceiver(TrackerService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Log.d(TrackerService.TAG, "received stop broadcast");
        service.tracker.stop();
        Intent stopIntent = new Intent();
        stopIntent.setAction("com.hello.action");
        context.sendBroadcast(stopIntent);
        ((AppVariables) service.getApplication()).setTrackingState("stopped");
        service.unregisterReceiver(service.stopReceiver);
        service.stopSelf();
    }
}
