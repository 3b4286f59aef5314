/*
 * Checks the report form: each empty or malformed field gets its own error, a valid report reaches
 * the test server and clears the form, and a server that is down or never answers ends in a "No
 * connection" alert.
 */
package com.quateria.positivesuccess.activity;

import static com.quateria.positivesuccess.AppTestSupport.reportLog;
import static com.quateria.positivesuccess.AppTestSupport.server;
import static com.quateria.positivesuccess.AppTestSupport.showsText;
import static com.quateria.positivesuccess.AppTestSupport.startServer;
import static com.quateria.positivesuccess.AppTestSupport.waitFor;
import static com.quateria.positivesuccess.AppTestSupport.withServerDown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import com.quateria.positivesuccess.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class ReportUsActivityTest {
    /**
     * A new activity is built for each test, so the fields start empty.
     */
    ReportUsActivity activity;

    @Before
    public void start() throws Exception {
        startServer();
        // The server is started first so the form posts to the test server.
        activity = Robolectric.buildActivity(ReportUsActivity.class).setup().get();
    }

    void submit(String name, String email, String report) {
        activity.name.setText(name);
        activity.email.setText(email);
        activity.report.setText(report);
        // The click runs validation at once, so a refused field shows its error before this method
        // returns.
        activity.submit.performClick();
    }

    void assertRefused(EditText field, String error) throws Exception {
        // String.valueOf is used because getError returns a CharSequence, and the check needs it
        // as a String.
        assertEquals(error, String.valueOf(field.getError()));
        waitFor(() -> showsText(activity.getWindow().getDecorView(), error));
    }

    @Test
    public void eachFaultGetsItsOwnErrorAndAValidReportReachesTheServer() throws Exception {
        // Fields are checked in order: name, then email, then report, and the email's format only
        // after all three are filled, so "asha@" passes until the report is given.
        submit("", "", "");
        assertRefused(activity.name, "Name Is Required");
        submit("Asha", "", "");
        assertRefused(activity.email, "Email Is Required");
        submit("Asha", "asha@", "");
        assertRefused(activity.report, "Field Can't Be Empty");
        submit("Asha", "asha@", "The quote of the day is missing");
        assertRefused(activity.email, "Enter Valid Email");

        submit("Asha", "asha@example.com", "The quote of the day is missing");
        waitFor(() -> showsText(activity.getWindow().getDecorView(), "Thank You For Your Feedback"));
        // The server writes each report it receives to its log, in name, email, report order.
        assertTrue(reportLog().contains("report name=Asha email=asha@example.com report=The quote of the day is missing"));
        // All three fields are cleared after a successful send.
        assertEquals("", activity.name.getText().toString());
        assertEquals("", activity.email.getText().toString());
        assertEquals("", activity.report.getText().toString());
    }

    @Test
    public void aServerThatIsDownGivesTheNoConnectionAlertOverTheRetryDialog() throws Exception {
        withServerDown(() -> {
            submit("Asha", "asha@example.com", "Down");
            // The alert is the latest dialog that has no progress bar, which tells it apart from
            // the dialog with the spinner.
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.progressBar) == null);
        });
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("No connection", shadowOf(alert).getTitle().toString());
        // The retry dialog, with its refresh button, stays open under the alert.
        assertTrue(activity.alertDialog.isShowing());
        assertNotNull(activity.alertDialog.findViewById(R.id.btnRefresh));
        // The name field is also cleared when the send fails.
        assertEquals("", activity.name.getText().toString());
    }

    @Test
    public void aServerThatNeverAnswersTimesOut() throws Exception {
        // The port is read before the server stops, so the silent socket can take its place.
        final int port = server.getPort();
        withServerDown(() -> {
            // Takes the connection and never answers.
            try (ServerSocket silent = new ServerSocket(port)) {
                submit("Asha", "asha@example.com", "Silent");
                // Volley gives up after 2.5 s and a retry of 5 s.
                Thread.sleep(5000);
                // The same alert is expected here as for a refused connection.
                waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                        && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.progressBar) == null);
            }
        });
        assertEquals("No connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
