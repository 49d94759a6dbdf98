/*
 * Admin menu with two fixed entries, Leads and Leave; tapping one starts the matching activity.
 */
package com.obvodex.navigationdrawer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obvodex.attendance.LeadsActivity;
import com.obvodex.attendance.LeaveNextActivity;
import com.obvodex.leadsmanager.R;

public class MainActivity extends Activity {

    ListView lvmenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.admin_menu);
        lvmenu = findViewById(R.id.lvmenu);
        lvmenu.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new String[]{"Leads", "Leave"}));

        lvmenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only position 0 opens LeadsActivity, and any other position opens
                // LeaveNextActivity. A new menu entry therefore needs this choice extended to
                // follow the array order.
                startActivity(new Intent(getApplicationContext(), position == 0 ? LeadsActivity.class : LeaveNextActivity.class));
            }
        });
    }
}
