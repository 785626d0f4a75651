package com.galrora.watchface.city;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Sets the hourly alarm again after a restart, since alarms do not survive one, and trims the
 * cache when the alarm fires.
 */
public class AlarmBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            WatchFaceUtility.createAlarm(context);
        } else if (WatchFaceUtility.RECEIVER_ALARM.equals(intent.getAction())) {
            WatchFaceUtility.clearCache(context);
        }
    }
}
