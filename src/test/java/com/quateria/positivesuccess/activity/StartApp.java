/*
 * Runs the app once as a test and records the result. The server starts first, then MainActivity
 * is built; the test waits for the feed's adapter and for the last page's image, prints each feed
 * item's id and photo, and draws the window into a PNG.
 */
package com.quateria.positivesuccess.activity;

import static com.quateria.positivesuccess.AppTestSupport.startServer;
import static com.quateria.positivesuccess.AppTestSupport.waitFor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.quateria.positivesuccess.R;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): `mvn -B test -Dtest=StartApp`. Starts the stand-in server, launches
 * MainActivity as Android does, prints the feed's pages and writes target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // This must happen before MainActivity is built, because Constant reads the server setting
        // once, when the class is first loaded.
        System.out.println("Admin server stand-in on port " + startServer().getPort());
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ViewPager pager = activity.findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null);
        waitFor(() -> {
            // The last child of the pager is used as the sign that page images have loaded; no
            // child yet counts as not ready.
            ImageView image = pager.getChildCount() > 0 ? pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.imageView) : null;
            return image != null && image.getDrawable() != null;
        });
        System.out.println("Main screen: " + pager.getAdapter().getCount() + " pages");
        for (int i = 0; i < activity.photoList.size(); i++) {
            System.out.println("  page " + (i + 1) + ": id " + activity.photoList.get(i).getId() + ", photo " + activity.photoList.get(i).getPhoto());
        }
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the size of the decor view as laid out during setup.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so the target folder has to exist
        // already.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture of the main screen: target/main-screen.png");
    }
}
