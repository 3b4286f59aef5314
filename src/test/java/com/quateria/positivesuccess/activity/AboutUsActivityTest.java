/*
 * Checks the about screen against the test admin server: with the server up, each fetched detail
 * fills its view and the description is loaded into the WebView as HTML; with the server down, a
 * toast appears and the content stays hidden.
 */
package com.quateria.positivesuccess.activity;

import static com.quateria.positivesuccess.AppTestSupport.startServer;
import static com.quateria.positivesuccess.AppTestSupport.waitFor;
import static com.quateria.positivesuccess.AppTestSupport.withServerDown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.quateria.positivesuccess.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Before
    public void server() throws Exception {
        // Runs before each test, but startServer starts the server only once per JVM and returns
        // the same instance afterwards.
        startServer();
    }

    static String text(AboutUsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void eachFetchedFieldLandsInItsView() throws Exception {
        final AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // Both conditions are awaited because the logo image arrives later than the text details.
        waitFor(() -> activity.relativeLayoutHide.getVisibility() == View.VISIBLE && activity.imgAppLogo.getDrawable() != null);
        assertEquals("Positive Success", text(activity, R.id.textView_app_name_about_us));
        assertEquals("1.0", text(activity, R.id.textView_app_version_about_us));
        assertEquals("Quateria", text(activity, R.id.textView_app_author_about_us));
        assertEquals("support@quotes.example", text(activity, R.id.textView_email_text));
        assertEquals("www.quotes.example", text(activity, R.id.textView_web_text));
        // The description is read from the HTML last passed to loadDataWithBaseURL, which wraps
        // the body text and refers to the bundled font file.
        String page = shadowOf(activity.webView).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("<body><p>Positive Success brings you a new <b>success quote</b> every day.</p></body>"));
        assertTrue(page.contains("file:///android_asset/fonts/custom.ttf"));
    }

    @Test
    public void noAnswerKeepsTheContentHidden() throws Exception {
        // The server is restarted on its old port after the block, so later tests still reach the
        // URLs Constant was built with.
        withServerDown(() -> {
            final AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
            waitFor(() -> "No Internet Connection".equals(ShadowToast.getTextOfLatestToast()));
            // On failure both the content and the spinner are left invisible, so the screen shows
            // neither.
            assertEquals(View.INVISIBLE, activity.relativeLayoutHide.getVisibility());
            assertEquals(View.INVISIBLE, activity.mProgressBar.getVisibility());
        });
    }
}
