/*
 * Checks the single-photo screen opened from a notification. One test shows the photo for id 2 and
 * saves it once, a second starts offline and loads after a refresh, a third uses an id the server
 * does not know, and a fourth blocks the picture folder so the save fails. In every test, waitFor
 * drives the main looper until the background work has landed.
 */
package com.quateria.positivesuccess.activity;

import static com.quateria.positivesuccess.AppTestSupport.savedImages;
import static com.quateria.positivesuccess.AppTestSupport.showsText;
import static com.quateria.positivesuccess.AppTestSupport.startServer;
import static com.quateria.positivesuccess.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.facebook.ads.AdView;
import com.quateria.positivesuccess.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class NotificationSingleActivityTest {

    @Before
    public void server() throws Exception {
        startServer();
    }

    /**
     * Id "2" selects the photo, and the isNotification flag marks the launch as coming from a
     * notification.
     */
    static Intent fromNotification() {
        return new Intent(RuntimeEnvironment.getApplication(), NotificationSingleActivity.class)
                .putExtra("Id", "2").putExtra("isNotification", true);
    }

    /**
     * The mask keeps only the CLEAR_TOP bit, so other flags on the intent do not affect the check.
     */
    static void assertBackGoesToMain(NotificationSingleActivity activity) {
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showsThePhotoOfItsIdSavesItOnceAndBackGoesToMain() throws Exception {
        // The write permission is granted first so a click on download takes the save path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        final NotificationSingleActivity activity = Robolectric.buildActivity(NotificationSingleActivity.class, fromNotification()).setup().get();
        final ImageView image = activity.findViewById(R.id.imageView);
        // countChek reaching 1 is awaited together with the drawable, and the save checks below
        // depend on both.
        waitFor(() -> image.getDrawable() != null && activity.countChek == 1);
        // The photo URL is built on the server's images path; id 2 maps to quote2.png on the test
        // server.
        assertTrue(activity.image.endsWith("/images/quote2.png"));
        // Both banner slots must hold an AdView as their first child, as BannerAds adds one to
        // each layout.
        assertTrue(activity.mAdViewLayout.getChildAt(0) instanceof AdView);
        assertTrue(activity.mAdViewLayout1.getChildAt(0) instanceof AdView);

        final View download = activity.findViewById(R.id.download);
        download.performClick();
        // The message is found by searching every view in the window for its text.
        waitFor(() -> showsText(activity.getWindow().getDecorView(), "Image Save Successfully"));
        assertEquals(1, savedImages().length);
        download.performClick();
        // A second click must not write a new file; the count stays at one.
        waitFor(() -> showsText(activity.getWindow().getDecorView(), "Image Already Downloaded"));
        assertEquals(1, savedImages().length);

        activity.findViewById(R.id.backbutton).performClick();
        assertBackGoesToMain(activity);
    }

    @Test
    public void offlineStartShowsTheDialogAndRefreshLoadsOnceOnline() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Making the default network inactive makes the screen start with its no-connection dialog
        // instead of loading.
        shadowOf(connectivity).setDefaultNetworkActive(false);
        final NotificationSingleActivity activity = Robolectric.buildActivity(NotificationSingleActivity.class, fromNotification()).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        View refresh = dialog.findViewById(R.id.btnRefresh);

        // A refresh while still offline keeps both the button and the dialog showing.
        refresh.performClick();
        assertEquals(View.VISIBLE, refresh.getVisibility());
        assertTrue(dialog.isShowing());

        shadowOf(connectivity).setDefaultNetworkActive(true);
        // Once the network is back, the same button closes the dialog and loads the photo.
        refresh.performClick();
        final ImageView image = activity.findViewById(R.id.imageView);
        waitFor(() -> image.getDrawable() != null);
        assertFalse(dialog.isShowing());
        assertTrue(activity.image.endsWith("/images/quote2.png"));

        // The system back key must end the same way the screen's back button does.
        activity.onBackPressed();
        assertBackGoesToMain(activity);
    }

    @Test
    public void anIdTheServerDoesNotKnowLeavesNothingToSave() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // This intent has no isNotification extra, and id 99 has no photo on the server.
        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), NotificationSingleActivity.class).putExtra("Id", "99");
        final NotificationSingleActivity activity = Robolectric.buildActivity(NotificationSingleActivity.class, unknown).setup().get();
        // The spinner going to GONE marks the fetch as finished even though no image came.
        waitFor(() -> activity.progressBar.getVisibility() == View.GONE);

        activity.findViewById(R.id.download).performClick();
        // With no image loaded, download only asks the user to wait and writes nothing.
        waitFor(() -> showsText(activity.getWindow().getDecorView(), "Please Wait Image Loading..."));
        assertEquals(0, savedImages().length);
    }

    @Test
    public void aWriteThatFailsIsNotReportedAsSaved() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A file where the picture folder belongs, so the JPEG cannot be written.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // createNewFile returns true only if no file or folder was already at that path.
        assertTrue(new File(pictures, "Positive_Success").createNewFile());
        final NotificationSingleActivity activity = Robolectric.buildActivity(NotificationSingleActivity.class, fromNotification()).setup().get();
        waitFor(() -> activity.countChek == 1);

        View download = activity.findViewById(R.id.download);
        download.performClick();
        download.performClick();
        // Running all queued main-thread work lets any message the clicks posted appear before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        // Neither the success message nor the already-downloaded message may appear when the write
        // failed.
        assertFalse(showsText(activity.getWindow().getDecorView(), "Image Save Successfully"));
        assertFalse(showsText(activity.getWindow().getDecorView(), "Image Already Downloaded"));
    }
}
