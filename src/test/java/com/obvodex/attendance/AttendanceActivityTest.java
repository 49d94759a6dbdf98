/*
 * Exercises AttendanceActivity against the server. Marking present must record status true with
 * remark Good_Morning and start tracking with a "present" extra. A leave with no reason must be
 * refused, then recorded with the typed reason, and an answer other than Done must produce a retry
 * message.
 */
package com.obvodex.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.obvodex.AppTest;
import com.obvodex.leadsmanager.R;
import com.obvodex.tracklocationproject.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AttendanceActivityTest extends AppTest {

    private AttendanceActivity start(String employeeId) {
        signIn(employeeId, "Employee");
        return Robolectric.buildActivity(AttendanceActivity.class).setup().get();
    }

    @Test
    public void presentIsRecordedAndStartsTracking() throws Exception {
        AttendanceActivity attendance = start("2");
        attendance.findViewById(R.id.btnpresent).performClick();
        Intent tracking = nextStarted(attendance);
        assertEquals(MainActivity.class.getName(), tracking.getComponent().getClassName());
        assertEquals("present", tracking.getStringExtra("present"));
        assertEquals("Attendance Marks As Present", ShadowToast.getTextOfLatestToast());
        // The server stores "status/remarks" under today's date, so this value shows that both
        // fields reached it.
        assertEquals("true/Good_Morning", server.attendance("2"));
    }

    @Test
    public void leaveNeedsAReasonThenIsRecordedWithIt() throws Exception {
        AttendanceActivity attendance = start("2");
        attendance.findViewById(R.id.btnleave).performClick();
        attendance.findViewById(R.id.btnsubmitleave).performClick();
        assertEquals("Please explain your leave reason..!", ShadowToast.getTextOfLatestToast());
        // Null proves that the empty reason sent nothing.
        assertNull(server.attendance("2"));

        ((EditText) attendance.findViewById(R.id.etreasonleave)).setText("Fever & cold");
        attendance.findViewById(R.id.btnsubmitleave).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(attendance).getComponent().getClassName());
        assertEquals("Attendance Marks as On Leave for Today.", ShadowToast.getTextOfLatestToast());
        // The test passes only if the reason arrives decoded with its & and spaces intact, which
        // needs the activity to URL-encode it.
        assertEquals("false/Fever & cold", server.attendance("2"));
    }

    @Test
    public void answerWithoutDoneAsksToTryAgain() throws Exception {
        // Employee 99 is expected to be unknown to the server, so its answer is not "Done".
        AttendanceActivity attendance = start("99");
        attendance.findViewById(R.id.btnpresent).performClick();
        // The wait is for any toast, because no activity starts on this path.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Error ..! Try Again", ShadowToast.getTextOfLatestToast());
    }
}
