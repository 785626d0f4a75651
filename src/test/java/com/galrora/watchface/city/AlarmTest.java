/*
 * Checks the hourly alarm with Robolectric's shadow AlarmManager. Opening MapsActivity must leave
 * one repeating RTC_WAKEUP alarm at the next whole hour, aimed at AlarmBootReceiver with action
 * RECEIVER_ALARM. cancelAlarm must remove it, and a boot broadcast must set the same trigger
 * again. A second test sends the alarm intent twice. With the real context the cached file is
 * kept. With a context whose cache directory reports 99999999 usable bytes, the file is deleted.
 */
package com.galrora.watchface.city;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.io.File;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    private final Application context = RuntimeEnvironment.getApplication();
    /**
     * Reads scheduled alarms from the application's own AlarmManager, which the code under test
     * also uses.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));

    /**
     * Fails the test if the alarm was scheduled twice or not at all, then returns the single
     * alarm.
     */
    private ScheduledAlarm onlyAlarm() {
        assertEquals(1, alarms.getScheduledAlarms().size());
        return alarms.getScheduledAlarms().get(0);
    }

    @Test
    public void mapsSetsTheHourlyAlarmCancelRemovesItAndBootSetsItAgain() {
        // Read before the activity starts, so the trigger must be strictly later than this.
        long now = System.currentTimeMillis();
        Robolectric.buildActivity(MapsActivity.class).setup();
        ScheduledAlarm alarm = onlyAlarm();
        Calendar trigger = Calendar.getInstance();
        trigger.setTimeInMillis(alarm.getTriggerAtMs());
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(AlarmManager.INTERVAL_HOUR, alarm.getIntervalMs());
        // Zero minutes and seconds in the default time zone mean the alarm is set for a whole
        // hour.
        assertEquals(0, trigger.get(Calendar.MINUTE));
        assertEquals(0, trigger.get(Calendar.SECOND));
        // Example: at 10:20:30 the trigger is 11:00:00, 39.5 minutes ahead, which is within the
        // hour plus 1000 ms allowed here.
        assertTrue(alarm.getTriggerAtMs() > now && alarm.getTriggerAtMs() <= now + AlarmManager.INTERVAL_HOUR + 1000);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmBootReceiver.class.getName(), fired.getComponent().getClassName());
        assertEquals("RECEIVER_ALARM", fired.getAction());

        WatchFaceUtility.cancelAlarm(context);
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Delivers the broadcast queued on the main looper to AlarmBootReceiver.
        shadowOf(Looper.getMainLooper()).idle();
        // Compared in whole seconds, since the new trigger comes from a later clock reading and
        // only the milliseconds may differ.
        assertEquals(alarm.getTriggerAtMs() / 1000, onlyAlarm().getTriggerAtMs() / 1000);
    }

    @Test
    public void theAlarmClearsTheCacheOnlyWhenSpaceRunsLow() throws Exception {
        File cached = new File(context.getCacheDir(), "images/city.jpg");
        // Creates a file in an images subfolder of the cache directory so the receiver has
        // something to delete.
        assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile());
        Intent alarm = new Intent(context, AlarmBootReceiver.class).setAction("RECEIVER_ALARM");

        // With the real cache directory the receiver leaves the file in place.
        new AlarmBootReceiver().onReceive(context, alarm);
        assertTrue(cached.exists());

        // The wrapper returns the same cache path, but as a File whose getUsableSpace reports
        // 99999999; with that value the file is removed.
        new AlarmBootReceiver().onReceive(new ContextWrapper(context) {
            @Override
            public File getCacheDir() {
                return new File(context.getCacheDir().getPath()) {
                    @Override
                    public long getUsableSpace() {
                        return 99999999;
                    }
                };
            }
        }, alarm);
        assertFalse(cached.exists());
    }
}
