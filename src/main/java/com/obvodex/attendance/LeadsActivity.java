/*
 * Shows the leads_activity layout and nothing else; it has no fields, listeners or network calls
 * of its own.
 */
package com.obvodex.attendance;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.obvodex.leadsmanager.R;

public class LeadsActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leads_activity);
    }
}
