/*
 * Checks that the admin menu's two rows start the leads and leave screens, that those screens set
 * up without error, and that the tracking screen shows a simulated GPS fix once permission is
 * granted.
 */
package com.obvodex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.obvodex.attendance.LeadsActivity;
import com.obvodex.attendance.LeaveNextActivity;
import com.obvodex.leadsmanager.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MainScreensTest extends AppTest {

    @Test
    public void adminMenuOpensLeadsAndLeave() {
        Activity admin = Robolectric.buildActivity(com.obvodex.navigationdrawer.MainActivity.class).setup().get();
        ListView menu = admin.findViewById(R.id.lvmenu);
        // performItemClick calls the list's click listener directly, and a null view is fine
        // because the listener uses only the position.
        menu.performItemClick(null, 0, 0);
        assertEquals(LeadsActivity.class.getName(), shadowOf(admin).getNextStartedActivity().getComponent().getClassName());
        menu.performItemClick(null, 1, 1);
        assertEquals(LeaveNextActivity.class.getName(), shadowOf(admin).getNextStartedActivity().getComponent().getClassName());
        // These lines assert only that the screens go through setup without throwing.
        Robolectric.buildActivity(LeadsActivity.class).setup();
        Robolectric.buildActivity(LeaveNextActivity.class).setup();
    }

    @Test
    public void trackingShowsNewLocation() {
        // Granting before the screen is built means onCreate starts updates at once instead of
        // asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity tracking = Robolectric.buildActivity(com.obvodex.tracklocationproject.MainActivity.class).setup().get();
        simulateLocation();
        // The location callback is posted to the main looper, so the looper must be idled before
        // the text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("12.5, 77.25", ((TextView) tracking.findViewById(R.id.tvlocation)).getText().toString());
    }
}
