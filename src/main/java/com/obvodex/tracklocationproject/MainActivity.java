/*
 * Shows the live GPS position as "latitude, longitude" text. Updates start once fine-location
 * permission is held, either right away in onCreate or after the user grants the runtime request.
 * They are removed in onDestroy.
 */
package com.obvodex.tracklocationproject;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.TextView;

import com.obvodex.leadsmanager.R;
import com.obvodex.tracklocationproject.settings.Constants;

public class MainActivity extends Activity implements LocationListener {

    TextView tvlocation;
    private LocationManager locationManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.track_location);
        tvlocation = findViewById(R.id.tvlocation);
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startLocationUpdates();
        } else {
            // The callback ignores request code 1 and checks only the first result.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A denial, or an empty result from a cancelled request, leaves the screen without updates
        // and the text unchanged.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startLocationUpdates();
        }
    }

    private void startLocationUpdates() {
        // The minimum time is Constants.LOCATION_INTERVAL ms and the minimum distance is 0, so
        // only time paces the updates. Callbacks arrive on this main thread's looper.
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, Constants.LOCATION_INTERVAL, 0, this);
    }

    @Override
    public void onLocationChanged(Location location) {
        // For example, 12.5 and 77.25 give "12.5, 77.25", using the double's default string form.
        tvlocation.setText(location.getLatitude() + ", " + location.getLongitude());
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the location manager from keeping and calling this destroyed
        // activity.
        locationManager.removeUpdates(this);
        super.onDestroy();
    }
}
