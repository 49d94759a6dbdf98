/*
 * Reuses the example receiver's alarm scheduling with the Constants.LOCATION_INTERVAL repeat, but
 * replaces its toast with the device's last GPS fix, which is read only when fine-location
 * permission is granted.
 */
package com.obvodex.alarmforlocation;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.widget.Toast;

import com.obvodex.tracklocationproject.settings.Constants;

/** Same alarms as the example's receiver, every Constants.LOCATION_INTERVAL ms, showing the last known position. */
public class AlarmManagerBroadcastReceiver extends com.obvodex.alarmmanagerexample.AlarmManagerBroadcastReceiver {

    /**
     * A public no-argument constructor is needed because the alarm's explicit intent names this
     * class and the system creates the receiver from it; the inherited SetAlarm then repeats at
     * Constants.LOCATION_INTERVAL.
     */
    public AlarmManagerBroadcastReceiver() {
        super(Constants.LOCATION_INTERVAL);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Location location = null;
        // Without the permission the lookup is skipped and location stays null, so the toast says
        // no position is known; the same happens when GPS has no cached fix yet.
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            location = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }
        Toast.makeText(context, location == null ? "Location not known yet"
                : "Location: " + location.getLatitude() + ", " + location.getLongitude(), Toast.LENGTH_LONG).show();
    }
}
