/*
 * Forwards every broadcast it receives to NotificationIntentService while holding a wake lock.
 */
package com.telvevia.dispatch1.backgroundservice;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives the push intents and hands each one, with its action and extras, to
 * NotificationIntentService, holding a wake lock until that service calls completeWakefulIntent.
 */
public class NotificationBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The component is set on the received intent itself, so its action and extras reach the
        // service unchanged.
        ComponentName comp = new ComponentName(context.getPackageName(), NotificationIntentService.class.getName());
        startWakefulService(context, intent.setComponent(comp));
        // The result code only matters to the sender of an ordered broadcast.
        setResultCode(Activity.RESULT_OK);
    }
}
