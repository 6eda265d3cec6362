/*
 * On each alarm tick this receiver starts two services, one after the other, with plain intents
 * that carry no extras.
 */
package com.telvevia.dispatch1.backgroundservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Receives the repeating alarm that BaseActivity sets after login. Each tick starts the pull of
 * new data (BackgroundService) and the upload of rows still waiting (NetworkService). Despite
 * the name it is a receiver, not a service.
 */
public class AlarmBackgroundService extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("Alarm", "AlarmBackgroundService onReceive");
        // Both services are started on every tick. If one is already running, the system delivers
        // the new start to it instead of creating a second one.
        context.startService(new Intent(context, BackgroundService.class));
        context.startService(new Intent(context, NetworkService.class));
    }
}
