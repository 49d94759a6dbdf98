/*
 * Daily attendance screen for a logged-in employee: it marks the user present, or on leave after a
 * written reason, by POSTing to the MakeAttendance endpoint. Both paths build the URL from the
 * stored user id and show a non-cancellable progress dialog while the request runs. A reply
 * containing "Done" opens the tracking MainActivity and closes this screen. The leave form stays
 * hidden until the leave button reveals it.
 */
package com.obvodex.attendance;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obvodex.leadsmanager.R;
import com.obvodex.tracklocationproject.MainActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AttendanceActivity extends Activity {

    Button btnpresent, btnleave,btnsubmitleave;
    RelativeLayout hiddenlayout;
    EditText etreasonleave;
    String strleavemsg;
    /**
     * The submit handler sets this and markLeave reads it, so it holds the reason from the most
     * recent submit.
     */
    String encodedStringleavemsg = null;

    /**
     * Made non-cancellable in onCreate, so the user cannot dismiss it. Every response and error
     * path hides it.
     */
    private ProgressDialog pDialog;


    String userid;

    public static final String PREFS_NAME = "MyApp_Settings";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attendance_layout);
        pDialog = new ProgressDialog(this);
        // Progress dialog shown while attendance requests run
        pDialog.setMessage("Please wait...");
        pDialog.setCancelable(false);

        SharedPreferences shared = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        // The id is read once here; an empty value still goes into the request URLs unchanged.
        userid = shared.getString("key", "");
        Log.d("channel",userid);

        hiddenlayout = findViewById(R.id.hiddenlayout);

        btnpresent = findViewById(R.id.btnpresent);
        btnleave = findViewById(R.id.btnleave);
        btnsubmitleave = findViewById(R.id.btnsubmitleave);

        etreasonleave = findViewById(R.id.etreasonleave);

        // Only reveals the reason form; nothing is sent until submit is pressed.
        btnleave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hiddenlayout.setVisibility(View.VISIBLE);
            }
        });

        btnsubmitleave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                strleavemsg = etreasonleave.getText().toString();

                // Form encoding turns spaces into "+" and escapes '&' and '=', so "sick day"
                // becomes "sick+day" and a reason cannot break the query string.
                try {
                    encodedStringleavemsg = URLEncoder.encode(strleavemsg, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                Log.d("encoded string email", encodedStringleavemsg);


                // The check rereads the field, so a reason made only of spaces has length above
                // zero and is accepted.
                if(etreasonleave.getText().toString().length()<=0){
                    Toast.makeText(getApplicationContext(),"Please explain your leave reason..!",Toast.LENGTH_SHORT).show();
                }else{
                    // The form is hidden before sending. If the request fails, the user must press
                    // the leave button again to resubmit.
                    hiddenlayout.setVisibility(View.GONE);
                    markLeave();

                }
            }
        });

        // No confirmation: one tap sends the present request.
        btnpresent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                markPresent();
            }
        });

    }

    /**
     * Sends AttendanceStatus=true with the fixed remark Good_Morning for the stored id.
     */
    private void markPresent() {

        showpDialog();
        String attendance_url = "http://server.example/api/employee/MakeAttendance?EmployeeID=" + userid + "&AttendanceStatus=true&Remarks=Good_Morning";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, attendance_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("response", response);
                        // Success is any body containing "Done". Any other body keeps the user
                        // here with an error toast so they can retry.
                        if (response.contains("Done")){
                            hidepDialog();
                            Toast.makeText(getApplicationContext(),"Attendance Marks As Present",Toast.LENGTH_LONG).show();
                            Intent i = new Intent(getApplicationContext(), com.obvodex.tracklocationproject.MainActivity.class);
                            // Adds a "present" extra; the leave path opens the same screen without
                            // it.
                            i.putExtra("present","present");
                            startActivity(i);
                            finish();
                        }else{
                            hidepDialog();
                            Toast.makeText(getApplicationContext(),"Error ..! Try Again",Toast.LENGTH_LONG).show();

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


        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);

    }

    /**
     * Sends AttendanceStatus=false with the encoded reason from the last submit as the remark.
     */
    private void markLeave() {

        showpDialog();
        String attendance_url = "http://server.example/api/employee/MakeAttendance?EmployeeID=" + userid + "&AttendanceStatus=false&Remarks=" + encodedStringleavemsg;

        // The reason is already encoded with spaces as "+", so this replacement only changes
        // spaces that come from the stored user id.
        attendance_url = attendance_url.replaceAll(" ", "%20");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, attendance_url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("response", response);
                        if (response.contains("Done")){
                            hidepDialog();
                            Toast.makeText(getApplicationContext(),"Attendance Marks as On Leave for Today.",Toast.LENGTH_LONG).show();
                            Intent i = new Intent(getApplicationContext(), com.obvodex.tracklocationproject.MainActivity.class);
                            startActivity(i);
                            finish();
                        }else{
                            hidepDialog();
                            Toast.makeText(getApplicationContext(),"Error .. ! Try Again",Toast.LENGTH_LONG).show();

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


        // Each call builds a new queue. Callbacks come back on the main thread, where the dialog
        // and toasts are touched.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);

    }

    /**
     * Guarded so repeated calls do not show the dialog twice.
     */
    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Guarded so it does nothing when the dialog is already dismissed.
     */
    private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
}
