/*
 * Checks the thought-of-the-day screen: the quote from the server fills both text views, copy puts
 * it on the clipboard with the app's name, and a save writes one JPEG until a new background
 * allows another. The tests also cover a server that is down, a picture folder that cannot be
 * written, and a screen that is recreated.
 */
package com.quateria.positivesuccess.activity;

import static com.quateria.positivesuccess.AppTestSupport.savedImages;
import static com.quateria.positivesuccess.AppTestSupport.showsText;
import static com.quateria.positivesuccess.AppTestSupport.startServer;
import static com.quateria.positivesuccess.AppTestSupport.waitFor;
import static com.quateria.positivesuccess.AppTestSupport.withServerDown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quateria.positivesuccess.R;
import com.quateria.positivesuccess.util.Constant;
import com.quateria.positivesuccess.util.JsonUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ThoughtOfTheDayActivityTest {

    @Before
    public void server() throws Exception {
        startServer();
    }

    @Test
    public void cardShowsTheQuoteWhichCopiesAndDownloadsOnce() throws Exception {
        // The expected quote is read from the same endpoint the screen uses, taking the first
        // entry's "suvichar" field.
        String quote = new JSONObject(JsonUtils.getJSONString(Constant.SINGLE_QUOTES))
                .getJSONArray("Positive_Success").getJSONObject(0).getString("suvichar");
        final ThoughtOfTheDayActivity activity = Robolectric.buildActivity(ThoughtOfTheDayActivity.class).setup().get();
        // countCheck reaching 1 and the background drawable are both awaited before any check.
        waitFor(() -> activity.countCheck == 1 && activity.backimageChange.getDrawable() != null);
        assertEquals(quote, ((TextView) activity.findViewById(R.id.dailyText)).getText().toString());
        assertEquals(quote, ((TextView) activity.findViewById(R.id.dailyText1)).getText().toString());
        // The background URL must end in "back" followed by one digit and ".png".
        assertTrue(activity.backimageurl.matches(".*/images/back\\d\\.png"));

        activity.findViewById(R.id.btnCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(quote + " - Positive Success", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The save area is awaited until it has a measured width, so that saving can proceed.
        waitFor(() -> activity.relativeSaveImage.getMeasuredWidth() > 0);
        // This button performs the save under test, and the test checks its messages and the saved
        // files.
        activity.findViewById(R.id.btnWhatsapp).performClick();
        waitFor(() -> showsText(activity.getWindow().getDecorView(), "Image Save Successfully"));
        assertEquals(1, savedImages().length);
        activity.findViewById(R.id.btnWhatsapp).performClick();
        waitFor(() -> showsText(activity.getWindow().getDecorView(), "Image Already Downloaded"));
        assertEquals(1, savedImages().length);

        // A new background re-arms the download.
        activity.backimageurl = null;
        activity.findViewById(R.id.btnChangeBack).performClick();
        // The click sets countCheck back to 0 at once, before the new background loads.
        assertEquals(0, activity.countCheck);
        waitFor(() -> activity.countCheck == 1);
        assertTrue(activity.backimageurl.matches(".*/images/back\\d\\.png"));
        // The file name has seconds resolution, so the first file goes before the second save.
        assertTrue(savedImages()[0].delete());
        activity.findViewById(R.id.btnWhatsapp).performClick();
        // Once the first file is deleted, a new save succeeds and leaves one file again.
        waitFor(() -> savedImages().length == 1);
    }

    @Test
    public void noAnswerShowsNoDataFound() throws Exception {
        withServerDown(() -> {
            final ThoughtOfTheDayActivity activity = Robolectric.buildActivity(ThoughtOfTheDayActivity.class).setup().get();
            waitFor(() -> activity.countCheck == 1);
            // When the server is down, both text views show "No Data Found".
            assertEquals("No Data Found", ((TextView) activity.findViewById(R.id.dailyText)).getText().toString());
            assertEquals("No Data Found", ((TextView) activity.findViewById(R.id.dailyText1)).getText().toString());
            activity.findViewById(R.id.btnCopy).performClick();
            ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // Copy still works on the fallback text and adds the same suffix.
            assertEquals("No Data Found - Positive Success", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        });
    }

    @Test
    public void aWriteThatFailsIsNotReportedAsSaved() throws Exception {
        // A file where the picture folder belongs, so the JPEG cannot be written.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // A plain file in place of the folder makes the JPEG write fail.
        assertTrue(new File(pictures, "Positive_Success").createNewFile());
        final ThoughtOfTheDayActivity activity = Robolectric.buildActivity(ThoughtOfTheDayActivity.class).setup().get();
        waitFor(() -> activity.countCheck == 1 && activity.relativeSaveImage.getMeasuredWidth() > 0);

        activity.findViewById(R.id.btnWhatsapp).performClick();
        activity.findViewById(R.id.btnWhatsapp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(showsText(activity.getWindow().getDecorView(), "Image Save Successfully"));
        assertFalse(showsText(activity.getWindow().getDecorView(), "Image Already Downloaded"));
        // After the failed save, editMadeWithRelative is left INVISIBLE.
        assertEquals(View.INVISIBLE, activity.editMadeWithRelative.getVisibility());
    }

    @Test
    public void aRecreatedScreenStillLoadsItsBackground() throws Exception {
        // The controller is kept so the same screen can be recreated below.
        ActivityController<ThoughtOfTheDayActivity> controller = Robolectric.buildActivity(ThoughtOfTheDayActivity.class).setup();
        final ThoughtOfTheDayActivity first = controller.get();
        waitFor(() -> first.countCheck == 1 && first.backimageChange.getDrawable() != null);

        // As on rotation: destroyed without finishing, then created again.
        controller.recreate();
        final ThoughtOfTheDayActivity recreated = controller.get();
        // The new instance must finish its own load, with countCheck at 1 and a background
        // drawable set.
        waitFor(() -> recreated.countCheck == 1 && recreated.backimageChange.getDrawable() != null);
    }
}
