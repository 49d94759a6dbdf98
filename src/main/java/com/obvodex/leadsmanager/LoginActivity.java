/*
 * Sign-in screen. The button checks that both fields are non-empty, URL-encodes them and sends
 * them as query parameters to the login endpoint through Volley. A JSON answer holding EmployeeID
 * and Role is saved under PREFS_NAME as "key" and "role", then Splash is started and this screen
 * finishes. An answer that is not such JSON toasts a wrong-credentials message, and a network
 * failure toasts "Internet Error". The progress dialog is shown before the request and hidden in
 * both callbacks.
 */
package com.obvodex.leadsmanager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obvodex.Splash;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class LoginActivity extends Activity {

    EditText etusername, etpassword;

    private ProgressDialog pDialog;

    /**
     * Tests open this preferences file by its literal name, so renaming it breaks them.
     */
    public static final String PREFS_NAME = "MyApp_Settings";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        pDialog = new ProgressDialog(this);
        pDialog.setMessage("Please wait...");
        // The dialog cannot be cancelled, so the user cannot back out while a request is in
        // flight; only the response callbacks dismiss it.
        pDialog.setCancelable(false);

        etusername = findViewById(R.id.etusername);
        etpassword = findViewById(R.id.etpassword);

        findViewById(R.id.btnlogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String username = etusername.getText().toString();
                String password = etpassword.getText().toString();
                // Empty fields never reach the network; only the toast is shown.
                if (username.length() <= 0 || password.length() <= 0) {
                    Toast.makeText(getApplicationContext(), "Please enter your user name and password", Toast.LENGTH_SHORT).show();
                } else {
                    try {
                        // Encoding is needed because the values are pasted straight into the query
                        // string; without it, an & or = in a password would split the parameter.
                        // Java always supports UTF-8, so the catch is not expected to run.
                        login(URLEncoder.encode(username, "UTF-8"), URLEncoder.encode(password, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void login(String username, String password) {

        showpDialog();
        // The credentials go in the query string, and the POST body stays empty.
        String login_url = "http://server.example/api/employee/Login?UserName=" + username + "&Password=" + password;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, login_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("response", response);
                        hidepDialog();
                        try {
                            // An answer that is not a JSON object, such as a bare false, throws
                            // JSONException here and goes to the catch. An object missing
                            // EmployeeID or Role throws in the same way.
                            JSONObject employee = new JSONObject(response);
                            SharedPreferences.Editor editor = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit();
                            // getString turns a numeric value into text, so an ID sent as the JSON
                            // number 2 is stored as "2".
                            editor.putString("key", employee.getString("EmployeeID"));
                            editor.putString("role", employee.getString("Role"));
                            // commit writes synchronously, so Splash, started next, already sees
                            // the stored values.
                            editor.commit();
                            startActivity(new Intent(getApplicationContext(), Splash.class));
                            finish();
                        } catch (JSONException e) {
                            Toast.makeText(getApplicationContext(), "Wrong user name or password", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hidepDialog();
                        Toast.makeText(getApplicationContext(), "Internet Error", Toast.LENGTH_SHORT).show();
                    }
                });

        // A fresh queue is built on every attempt. Volley delivers responses on the main thread,
        // so the listeners may touch the dialog and start activities.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * The isShowing checks make show and hide idempotent, so a repeated call in the same state
     * does nothing.
     */
    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}
