package com.quateria.positivesuccess.adapter;

import static com.quateria.positivesuccess.AppTestSupport.reportLog;
import static com.quateria.positivesuccess.AppTestSupport.savedImages;
import static com.quateria.positivesuccess.AppTestSupport.showsText;
import static com.quateria.positivesuccess.AppTestSupport.startServer;
import static com.quateria.positivesuccess.AppTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quateria.positivesuccess.R;
import com.quateria.positivesuccess.activity.MainActivity;
import com.quateria.positivesuccess.model.Photo;
import com.quateria.positivesuccess.util.Constant;
import com.quateria.positivesuccess.util.UniversalImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ViewPagerAdapterTest {
    MainActivity activity;
    ViewPager pager;

    @Before
    public void startFeed() throws Exception {
        startServer();
        // The images stay loading until waitForImage, and come from the server, not from an
        // earlier test's memory cache. The adapter's own init is then a no-op.
        ImageLoader.getInstance().init(new UniversalImageLoader(RuntimeEnvironment.getApplication()).getConfig());
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().pause();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        pager = activity.findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null);
    }

    @After
    public void resumeImages() {
        ImageLoader.getInstance().resume();
    }

    /** The page laid out at the position, or null. */
    View page(int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (pager.getWidth() > 0 && child.getLeft() == position * pager.getWidth()) {
                return child;
            }
        }
        return null;
    }

    /** Taps an action of page 0, first opening the menu if it is closed. */
    void tap(int action) {
        tap(0, action);
    }

    void tap(int position, int action) {
        View page = page(position);
        if (!page.findViewById(action).isClickable()) {
            page.findViewById(R.id.btnClick).performClick();
        }
        page.findViewById(action).performClick();
    }

    void waitForImage() throws InterruptedException {
        ImageLoader.getInstance().resume();
        waitFor(() -> page(0) != null && ((ImageView) page(0).findViewById(R.id.imageView)).getDrawable() != null);
    }

    void waitForText(final String text) throws InterruptedException {
        waitFor(() -> showsText(activity.getWindow().getDecorView(), text));
    }

    @Test
    public void downloadWaitsForTheImageAndThePermissionThenSavesOnce() throws Exception {
        // Any page's action, while the images are still loading.
        pager.getChildAt(0).findViewById(R.id.download).performClick();
        waitForText("Please Wait Image Loading...");
        waitForImage();

        tap(R.id.download);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertEquals(0, savedImages().length);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(R.id.download);
        waitForText("Image Save Successfully");
        assertEquals(1, savedImages().length);
        assertTrue(savedImages()[0].getName().matches("Positive_Success_\\d{8}_\\d{6}\\.jpg"));

        tap(R.id.download);
        waitForText("Image Already Downloaded");
        assertEquals(1, savedImages().length);
    }

    @Test
    public void aPageWhoseImageFailedWaitsThoughItsNeighbourLoaded() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(new Photo("1", Constant.IMAGE_PATH + "missing.png"));
        ViewPagerAdapter adapter = new ViewPagerAdapter(photos, activity);
        pager.setAdapter(adapter);
        ImageLoader.getInstance().resume();
        waitFor(() -> page(0) != null && page(0).findViewById(R.id.progressBar).getVisibility() == View.GONE);
        photos.add(new Photo("2", Constant.IMAGE_PATH + "quote2.png"));
        adapter.notifyDataSetChanged();
        waitFor(() -> page(1) != null && ((ImageView) page(1).findViewById(R.id.imageView)).getDrawable() != null);

        tap(R.id.share);
        waitForText("Please Wait Image Loading...");
        assertEquals(0, savedImages().length);
    }

    @Test
    public void theNextPageSavesAndSharesItsOwnImage() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        waitForImage();
        tap(R.id.download);
        File first = savedImages()[0];
        // Saved files are named to the second.
        Thread.sleep(1000);

        pager.setCurrentItem(1, false);
        waitFor(() -> ((ImageView) page(1).findViewById(R.id.imageView)).getDrawable() != null);
        tap(1, R.id.download);
        assertEquals(2, savedImages().length);
        String second = savedImages()[0].equals(first) ? savedImages()[1].getPath() : savedImages()[0].getPath();
        Thread.sleep(1000);

        // Back on page 0, the share sends page 0's image, not the file page 1 saved.
        pager.setCurrentItem(0, false);
        tap(R.id.share);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(3, savedImages().length);
        assertTrue(!second.equals(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()));
    }

    @Test
    public void shareAndWhatsAppShareOpenChoosersWithTheJpeg() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        waitForImage();

        tap(R.id.whatsapp);
        Intent whatsApp = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", whatsApp.getPackage());
        assertEquals("image/jpeg", whatsApp.getType());
        Uri saved = whatsApp.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(savedImages()[0].getAbsolutePath(), saved.getPath());

        // The share reuses the file the WhatsApp share wrote, and is bound to no package.
        tap(R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertNull(share.getPackage());
        assertEquals(saved, share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals(1, savedImages().length);
    }

    @Test
    public void reportPostsTheChosenReasonOnce() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        waitForImage();

        tap(R.id.report);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View report = dialog.findViewById(R.id.btnreport);
        assertTrue(!report.isEnabled());
        RadioButton reason = dialog.findViewById(R.id.radioCopyright);
        reason.performClick();
        assertTrue(report.isEnabled());
        report.performClick();
        waitFor(() -> "Report Submitted".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(reportLog().contains("image report lid=1 report=Copyright Issue"));

        tap(R.id.report);
        waitForText("Already Submitted Report");
    }

    @Test
    public void theAdsItemShowsTheNativeAdPage() throws Exception {
        pager.setCurrentItem(2, false);
        waitFor(() -> page(2) != null);
        assertNotNull(page(2).findViewById(R.id.txtAdLoading));
        assertNull(page(2).findViewById(R.id.btnClick));
    }
}
