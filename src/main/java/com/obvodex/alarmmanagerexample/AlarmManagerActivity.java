/*
 * Screen with click-style methods that drive the alarmmanagerexample receiver: a repeating alarm,
 * its cancellation and a one-time timer. onCreate reads the stored id and role from
 * "MyApp_Settings", and only startRepeatingTimer consults them.
 */
package com.obvodex.alarmmanagerexample;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.obvodex.leadsmanager.R;

public class AlarmManagerActivity extends Activity{

    /**
     * Created in onCreate, so the null branches below run only if a method is called before
     * onCreate.
     */
    private AlarmManagerBroadcastReceiver alarm;
    public static final String PREFS_NAME = "MyApp_Settings";
    String userid;
    String roleis;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_manager);
        alarm = new AlarmManagerBroadcastReceiver();
        SharedPreferences shared = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        userid = shared.getString("key", "");
        roleis = shared.getString("role", "");
        Log.d("roleidiss",roleis);
        Log.d("channelid",userid);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Arms the repeating alarm only while no user id and no role are stored, the same case in
     * which Splash uses this receiver.
     */
    public void startRepeatingTimer(View view) {
        Context context = getApplicationContext();
        if(alarm != null){
            if(userid == "" && roleis == ""){
                alarm.SetAlarm(context);
            }else{
                Log.d("toasttimer","toasttimer");
            }
        }else{
            Log.d("armnull","armnull");
        }
    }

    /**
     * Cancellation goes through regardless of login state.
     */
    public void cancelRepeatingTimer(View view){
        Context context = getApplicationContext();
        if(alarm != null){
            alarm.CancelAlarm(context);
        }else{
            Log.d("arnull","arnullm");
        }
    }

    /**
     * The one-time timer is set without looking at the stored values.
     */
    public void onetimeTimer(View view){
        Context context = getApplicationContext();
        if(alarm != null){
            alarm.setOnetimeTimer(context);
        }else{
            Log.d("nullarm","startAlarm");
        }
    }

}
