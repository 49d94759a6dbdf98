/*
 * Drives Splash with different signed-in states and checks which screen it opens and which
 * receiver class its alarm targets. The server's attendance records decide part of the route. The
 * file also checks the toasts that Splash and UserCheck show when the server is down or attendance
 * changes.
 */
package com.obvodex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class SplashTest extends AppTest {

    private String routeAfterSplash() throws InterruptedException {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Advances the main looper's clock by 3 s, running whatever Splash posted for that span,
        // before waiting for a started activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return nextStarted(splash).getComponent().getClassName();
    }

    private static String alarmReceiver() {
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        // The class named in the PendingIntent's saved intent shows which receiver the alarm will
        // reach. With no alarm scheduled, alarm is null and this line throws.
        return shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName();
    }

    @Test
    public void nobodySignedInGoesToSignInAndSetsExampleAlarm() throws Exception {
        assertEquals("com.obvodex.leadsmanager.LoginActivity", routeAfterSplash());
        assertEquals("com.obvodex.alarmmanagerexample.AlarmManagerBroadcastReceiver", alarmReceiver());
    }

    @Test
    public void administratorGoesToAdminScreen() throws Exception {
        signIn("1", "Administrator");
        assertEquals("com.obvodex.navigationdrawer.MainActivity", routeAfterSplash());
    }

    @Test
    public void employeeNotMarkedGoesToAttendanceAndSetsLocationAlarm() throws Exception {
        signIn("2", "Employee");
        // Employee 2 has no record, because each test starts a fresh server whose attendance lives
        // only in memory.
        assertEquals("com.obvodex.attendance.AttendanceActivity", routeAfterSplash());
        assertEquals("com.obvodex.alarmforlocation.AlarmManagerBroadcastReceiver", alarmReceiver());
    }

    @Test
    public void employeeAlreadyMarkedGoesToTracking() throws Exception {
        signIn("3", "Employee");
        // Recording attendance first is what sends this employee to tracking instead of to the
        // attendance screen.
        markPresent("3");
        assertEquals("com.obvodex.tracklocationproject.MainActivity", routeAfterSplash());
    }

    private String toastAfter(Class<? extends Activity> screen) throws InterruptedException {
        // The reset clears earlier toasts, so the wait below sees only one shown by this screen.
        ShadowToast.reset();
        Robolectric.buildActivity(screen).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void employeeIsToldWhenTheServerIsDown() throws Exception {
        signIn("2", "Employee");
        // Stopping the server makes the proxied request fail, and that failure is expected to show
        // as Volley's error toast.
        server.stop();
        assertEquals("Internet Error", toastAfter(Splash.class));
    }

    @Test
    public void userCheckTellsWhetherEmployeeTwoIsPresentToday() throws Exception {
        // The second call uses the same server, so it sees the record that markPresent made.
        assertEquals("User not present", toastAfter(UserCheck.class));
        markPresent("2");
        assertEquals("User present today", toastAfter(UserCheck.class));
    }
}
