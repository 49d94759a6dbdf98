/*
 * Test screen that asks the attendance endpoint about one fixed employee and reports the answer as
 * a toast, without navigating anywhere.
 */
package com.obvodex;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obvodex.leadsmanager.R;

public class UserCheck extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        checkAttendance();

    }

    private void checkAttendance() {


        // The employee id is fixed at 2, unlike Splash, which appends the stored user id.
        String usercheck = "http://server.example/api/employee/IsTodayAttendanceDone?EmployeeID=2";
        StringRequest stringRequest = new StringRequest(Request.Method.GET, usercheck,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("response", response);
                        // "true" is checked before "false", so a body containing both reports the
                        // user present. A body with neither shows nothing.
                        if(response.contains("true")){
                            Toast.makeText(getApplicationContext(),"User present today",Toast.LENGTH_LONG).show();
                        }else if (response.contains("false")){
                            Toast.makeText(getApplicationContext(),"User not present",Toast.LENGTH_LONG).show();

                        }

                    }
                },
                new Response.ErrorListener() {
                    // Any Volley failure, network or HTTP status, shows the same "Server Error"
                    // toast.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getApplicationContext(), "Server Error", Toast.LENGTH_SHORT).show();
                    }
                });


        // A fresh queue is built for this single request. Callbacks run on the main thread, so
        // toasts can be shown directly.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);

    }
}
