/*
 * Checks both alarm screens. Their buttons must schedule a repeating alarm, add a one-time alarm
 * and then cancel only the repeating one, and each receiver's onReceive must toast its expected
 * text.
 */
package com.obvodex.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.obvodex.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

public class AlarmTest extends AppTest {

    private final Application application = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) application.getSystemService(Context.ALARM_SERVICE));

    /** Clicks start, one-time and cancel; returns the repeating alarm's interval. */
    private long startOneTimeAndCancel(Class<? extends Activity> screen) {
        // Takes the layout's root view group, whose children are used in the order start, cancel,
        // one-time.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) Robolectric.buildActivity(screen).setup().get()
                .findViewById(android.R.id.content)).getChildAt(0);
        buttons.getChildAt(0).performClick();
        // The interval is read before the one-time alarm is added, while the repeating alarm is
        // still the only one.
        long interval = alarms.peekNextScheduledAlarm().getIntervalMs();
        buttons.getChildAt(2).performClick();
        assertEquals(2, alarms.getScheduledAlarms().size());
        buttons.getChildAt(1).performClick();
        // Cancel removes only the repeating alarm because the one-time PendingIntent has a
        // different request code; the one left carries onetime=true.
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertTrue(shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent().getBooleanExtra("onetime", false));
        return interval;
    }

    @Test
    public void exampleScreenSchedulesAndCancelsAlarms() {
        // 60000 is the example receiver's default one-minute interval.
        assertEquals(60000, startOneTimeAndCancel(com.obvodex.alarmmanagerexample.AlarmManagerActivity.class));
        new com.obvodex.alarmmanagerexample.AlarmManagerBroadcastReceiver()
                .onReceive(application, new Intent().putExtra("onetime", true));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("One time timer: "));
    }

    @Test
    public void locationScreenSchedulesAndCancelsAlarms() {
        // 10000 ms is the repeat the location screen is expected to schedule.
        assertEquals(10000, startOneTimeAndCancel(com.obvodex.alarmforlocation.AlarmManagerActivity.class));
        // The permission must be granted before onReceive; otherwise the receiver toasts that no
        // location is known.
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        simulateLocation();
        // An empty intent is enough because this onReceive never reads it.
        new com.obvodex.alarmforlocation.AlarmManagerBroadcastReceiver().onReceive(application, new Intent());
        assertEquals("Location: 12.5, 77.25", ShadowToast.getTextOfLatestToast());
    }
}
