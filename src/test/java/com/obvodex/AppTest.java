/*
 * Base class for the Robolectric tests. Before each test it starts an EmployeeServer on a free
 * port and sends the JVM's plain HTTP traffic to it through proxy properties; after each test it
 * clears them and stops the server. Helpers seed a signed-in employee in shared preferences,
 * record attendance directly on the server, simulate a GPS fix, and pump the main looper until an
 * asynchronous result appears.
 */
package com.obvodex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.URL;
import java.util.function.BooleanSupplier;

import server.EmployeeServer;

/** Each test runs with the server stand-in, reached through the JVM's HTTP proxy setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected EmployeeServer server;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the OS pick a free port, and port() reads back the one that was bound.
        server = new EmployeeServer(0);
        // With these properties set, the app's plain HTTP requests to its server host go to this
        // local server instead.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopServer() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    protected static void signIn(String employeeId, String role) {
        // Writes the same file and keys that LoginActivity stores on sign-in; commit makes them
        // visible before the activity under test reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyApp_Settings", Context.MODE_PRIVATE).edit()
                .putString("key", employeeId).putString("role", role).commit();
    }

    protected static void markPresent(String employeeId) throws IOException {
        // Goes through the proxy the same way the app does, and close discards the answer.
        new URL("http://server.example/api/employee/MakeAttendance?EmployeeID=" + employeeId
                + "&AttendanceStatus=true&Remarks=Good_Morning").openStream().close();
    }

    /** The device moves to 12.5, 77.25. */
    protected static void simulateLocation() {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(12.5);
        location.setLongitude(77.25);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
    }

    /** Runs the main looper until done, for up to 5 s of Volley's work. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Runs at most 100 rounds of 50 ms, about 5 s in all, and returns silently on timeout, so
        // callers must assert afterwards. The sleep gives Volley's background threads time to
        // finish, and idle() then runs the main-thread callbacks they posted.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    protected static Intent nextStarted(Activity activity) throws InterruptedException {
        // peek leaves the intent queued, so the following get returns the same one.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
