/*
 * Checks the launcher screen: the pager is filled from the test server's feed and each button
 * starts its own screen; with the server down, a toast appears and the pager gets no adapter.
 */
package com.quateria.positivesuccess.activity;

import static com.quateria.positivesuccess.AppTestSupport.startServer;
import static com.quateria.positivesuccess.AppTestSupport.waitFor;
import static com.quateria.positivesuccess.AppTestSupport.withServerDown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.quateria.positivesuccess.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void server() throws Exception {
        // Started once for the class; Constant reads the server setting when it is first loaded,
        // so the setting must exist before any activity runs.
        startServer();
    }

    @Test
    public void feedPagesComeFromTheServerAndButtonsOpenTheirScreens() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ViewPager pager = activity.findViewById(R.id.viewPager);
        // The feed arrives through a background task, so the adapter is awaited rather than
        // checked right after setup.
        waitFor(() -> pager.getAdapter() != null);
        // The test server's feed holds four entries, one page each.
        assertEquals(4, pager.getAdapter().getCount());

        int[] buttons = {R.id.btnThought, R.id.btnReport, R.id.btnAbout};
        Class<?>[] screens = {ThoughtOfTheDayActivity.class, ReportUsActivity.class, AboutUsActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            // getNextStartedActivity takes intents in the order they were started, so each click
            // is matched with its own intent.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void noAnswerLeavesTheFeedEmptyWithAToast() throws Exception {
        withServerDown(() -> {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitFor(() -> "No Internet Connection".equals(ShadowToast.getTextOfLatestToast()));
            // The adapter stays null because onPostExecute returns before setting one when the
            // body is missing.
            assertNull(((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter());
        });
    }
}
