/*
 * Launch screen that reads the stored user id ("key") and role ("role") from "MyApp_Settings",
 * arms one of two repeating alarms based on them, then after a fixed delay routes onward. No
 * stored user leads to login, an Administrator role to the admin dashboard, and any other user
 * with an id to a server check. That check decides between the tracking screen and the attendance
 * screen. The values are kept in fields, so the delayed runnable, the request callback and the
 * alarm helpers all see the same values.
 */
package com.obvodex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.obvodex.alarmmanagerexample.AlarmManagerBroadcastReceiver;
import com.obvodex.attendance.AttendanceActivity;
import com.obvodex.leadsmanager.LoginActivity;
import com.obvodex.leadsmanager.R;
import com.obvodex.navigationdrawer.MainActivity;

public class Splash extends Activity {

    public static int timeout=3000;
    TextView tvsplash;
    private AlarmManagerBroadcastReceiver alarm;
    private com.obvodex.alarmforlocation.AlarmManagerBroadcastReceiver alarmlocation;
    String roleis;
    public static final String PREFS_NAME = "MyApp_Settings";
    String userid;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        alarm = new AlarmManagerBroadcastReceiver();
        alarmlocation = new com.obvodex.alarmforlocation.AlarmManagerBroadcastReceiver();

        tvsplash = findViewById(R.id.tvsplash);
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/OstrichSans-Heavy.otf");
        tvsplash.setTypeface(custom_font);
        SharedPreferences shared = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        userid = shared.getString("key", "");
        roleis = shared.getString("role", "");
        Log.d("roleidiss",roleis);
        Log.d("channelid",userid);


        // At most one alarm is armed here: the example receiver when nothing is stored, the
        // location receiver when both id and role are stored.
        if(userid == ""&& roleis == ""){
            startRepeatingTimer();

        }else if(userid != ""&& roleis != ""){
            startRepeatingTimerLocation();
        }


        // The main-thread handler runs routing after timeout (3000 ms, so three seconds). The
        // runnable reads the fields, so it sees the values loaded above.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Order matters: the Administrator test runs before the id test, so an admin with
                // a stored id never triggers the attendance request.
                if(userid.equalsIgnoreCase("") && roleis.equalsIgnoreCase("")){
                    Intent intent=new Intent(getApplicationContext(),LoginActivity.class);
                    startActivity(intent);
                    finish();
                }else if(roleis.equalsIgnoreCase("Administrator")){
                    Intent intent=new Intent(getApplicationContext(),MainActivity.class);
                    startActivity(intent);
                    finish();
                }else if(userid.length() > 0){
                    checkAttendance();
                }

            }
        },timeout);

    }

    /**
     * Asks the server whether today's attendance exists for userid and opens the next screen from
     * the reply. Each matching branch calls finish() so Back does not return to the splash.
     */
    private void checkAttendance() {


        String usercheck = "http://server.example/api/employee/IsTodayAttendanceDone?EmployeeID=" + userid;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, usercheck,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.d("response", response);
                        // "true" is tested first, so a body containing both words goes to the
                        // tracking screen. A body with neither word leaves the splash on screen.
                        if(response.contains("true") && userid.length() > 0){

                            Intent intent=new Intent(getApplicationContext(),com.obvodex.tracklocationproject.MainActivity.class);

                            startActivity(intent);
                            finish();

                        }else if(response.contains("false") && userid.length() >0){
                            Intent intent = new Intent(getApplicationContext(),AttendanceActivity.class);
                            startActivity(intent);
                            finish();
                        }else if(response.contains("false") && roleis.contains("Administrator")){
                            Intent intent=new Intent(getApplicationContext(),MainActivity.class);
                            startActivity(intent);
                            finish();
                        }else if(response.contains("false") && userid.equalsIgnoreCase("")){
                            Intent intent = new Intent(getApplicationContext(),LoginActivity.class);
                            startActivity(intent);
                            finish();

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or HTTP error only a toast appears; the splash stays open
                        // with no retry.
                        Toast.makeText(getApplicationContext(), "Internet Error", Toast.LENGTH_SHORT).show();
                    }
                });


        // A new queue is built per call. Volley delivers callbacks on the main thread, so starting
        // activities there is allowed.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);

    }


    /**
     * Arms the alarmmanagerexample receiver only when neither id nor role is stored; otherwise it
     * just logs.
     */
    public void startRepeatingTimer() {
        Context context = getApplicationContext();
        if(alarm != null){
            if(userid == "" && roleis == "" ){
                alarm.SetAlarm(context);
            }else if(userid!=null&&roleis!=null){
                Log.d("splashusernull","usernull");
            }
        }else{
            Log.d("spalarmnull","spalarmnull");
        }
    }

    /**
     * Counterpart for the location receiver: it arms the alarm only when the stored values are not
     * both empty.
     */
    public void startRepeatingTimerLocation(){
        Context context = getApplicationContext();
        if(alarmlocation != null){
            if(userid == "" && roleis == "" ){
                Log.d("spelsealarm","spelsealarm");
            }else if(userid!=null&&roleis!=null){
                alarmlocation.SetAlarm(context);
            }
        }else{
            Log.d("spalarm1","spalarm1");
        }
    }
}
