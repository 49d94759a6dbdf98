/*
 * Signs in through the real form against the server. A right password must store the employee's ID
 * and role and open Splash. An empty password must be stopped before any request, and a wrong one
 * must show the error toast and store nothing.
 */
package com.obvodex.leadsmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.obvodex.AppTest;
import com.obvodex.Splash;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTest {

    private LoginActivity signIn = Robolectric.buildActivity(LoginActivity.class).setup().get();

    private void submit(String userName, String password) {
        ((EditText) signIn.findViewById(R.id.etusername)).setText(userName);
        ((EditText) signIn.findViewById(R.id.etpassword)).setText(password);
        signIn.findViewById(R.id.btnlogin).performClick();
    }

    @Test
    public void rightPasswordSavesEmployeeAndStartsSplash() throws Exception {
        submit("ravi", "ravi123");
        assertEquals(Splash.class.getName(), nextStarted(signIn).getComponent().getClassName());
        SharedPreferences settings = signIn.getSharedPreferences("MyApp_Settings", Context.MODE_PRIVATE);
        assertEquals("2", settings.getString("key", ""));
        assertEquals("Employee", settings.getString("role", ""));
    }

    @Test
    public void emptyOrWrongPasswordSavesNothing() throws Exception {
        submit("ravi", "");
        // The empty-field check toasts synchronously, so no wait is needed here.
        assertEquals("Please enter your user name and password", ShadowToast.getTextOfLatestToast());
        submit("ravi", "wrong");
        // The wait is for this exact text because the earlier toast stays the latest one until the
        // server's answer arrives.
        waitFor(() -> "Wrong user name or password".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Wrong user name or password", ShadowToast.getTextOfLatestToast());
        // contains checks that no key was written at all, not merely that an empty value was
        // stored.
        assertFalse(signIn.getSharedPreferences("MyApp_Settings", Context.MODE_PRIVATE).contains("key"));
    }
}
