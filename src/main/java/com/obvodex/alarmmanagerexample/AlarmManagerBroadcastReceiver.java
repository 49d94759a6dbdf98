/*
 * Schedules wake-up alarms that broadcast back to the receiver's own runtime class and shows a
 * toast on each one. SetAlarm repeats from now at intervalMillis, setOnetimeTimer fires once five
 * seconds later, and CancelAlarm removes only the repeating alarm. The two kinds are told apart by
 * the ONE_TIME extra and by different request codes.
 */
package com.obvodex.alarmmanagerexample;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AlarmManagerBroadcastReceiver extends BroadcastReceiver {

    static final String ONE_TIME = "onetime";
    private final long intervalMillis;

    public AlarmManagerBroadcastReceiver() {
        // 60 * 1000 gives a 60000 ms, one-minute repeat; subclasses pass their own interval
        // through the protected constructor.
        this(60 * 1000);
    }

    protected AlarmManagerBroadcastReceiver(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String time = new SimpleDateFormat("hh:mm:ss a", Locale.getDefault()).format(new Date());
        String timer = intent.getBooleanExtra(ONE_TIME, false) ? "One time timer: " : "Repeating timer: ";
        Toast.makeText(context, timer + time, Toast.LENGTH_LONG).show();
    }

    public void SetAlarm(Context context) {
        alarmManager(context).setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), intervalMillis, pendingIntent(context, false));
    }

    public void CancelAlarm(Context context) {
        alarmManager(context).cancel(pendingIntent(context, false));
    }

    public void setOnetimeTimer(Context context) {
        alarmManager(context).set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 5000, pendingIntent(context, true));
    }

    private AlarmManager alarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private PendingIntent pendingIntent(Context context, boolean oneTime) {
        // getClass() makes a subclass's alarms target the subclass, so the subclass's onReceive
        // handles them.
        Intent intent = new Intent(context, getClass());
        intent.putExtra(ONE_TIME, oneTime);
        // Request codes 1 and 0 keep the one-time and repeating PendingIntents separate. Extras
        // are not compared when intents are matched, so CancelAlarm's rebuilt code-0 intent
        // matches only the repeating alarm.
        return PendingIntent.getBroadcast(context, oneTime ? 1 : 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }
}
