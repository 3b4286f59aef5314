/*
 * Shows one image fetched by id, with buttons to share the app link, share the image and save it
 * to the public Pictures folder. onCreate checks connectivity: when online it calls initialize at
 * once, otherwise it shows a non-cancelable dialog whose refresh button calls initialize once a
 * network reports connected. initialize starts JSONAsyncTask on DETAILS_URL plus the Id extra and
 * wires the back, app-share, image-share and download buttons. The task takes a photo URL from the
 * response and hands it to ImageLoader, whose callbacks set countChek to 1 only when a bitmap
 * arrives; until then share and download only show a wait message. saveImage and shareImage share
 * the alredyDownload and check flags and a "download" path kept in the "check" preferences, so a
 * save followed by a share reuses the saved file.
 */
package com.quateria.positivesuccess.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.ThreeBounce;
import com.google.android.material.snackbar.Snackbar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.thekhaeng.pushdownanim.PushDownAnim;
import com.quateria.positivesuccess.R;
import com.quateria.positivesuccess.util.BannerAds;
import com.quateria.positivesuccess.util.Constant;
import com.quateria.positivesuccess.util.JsonUtils;
import com.quateria.positivesuccess.util.UniversalImageLoader;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;
import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationSingleActivity extends AppCompatActivity {

    ImageView btnBack,btnShare;
    ProgressBar progressBar;
    /**
     * share and download act on the displayed image; JSONAsyncTask disables both while the fetch
     * runs and leaves them disabled if the response is empty.
     */
    ImageView imageView,share,download;
    RelativeLayout thoughtText;
    /**
     * Read from the "Id" extra and appended directly to Constant.DETAILS_URL to form the fetch
     * URL.
     */
    String Id;
    /**
     * Photo URL taken from the response; it keeps its previous value (null on the first run) when
     * the response is empty or fails to parse, and is passed to the image loader either way.
     */
    String image;
    RelativeLayout mAdViewLayout,mAdViewLayout1;
    /**
     * Built only on the offline path in onCreate; JSONAsyncTask.onPostExecute cancels it, which is
     * the only place it is closed.
     */
    AlertDialog alertDialog = null;
    /**
     * Set when the launching intent carries an "isNotification" extra of any value; only its
     * presence is checked.
     */
    boolean isFromNotification = false;
    /**
     * Gate for the share and download buttons: 0 while nothing usable is shown, 1 only after the
     * loader delivers a non-null bitmap.
     */
    int countChek = 0;

    /**
     * Set to 1 only by a successful saveImage; shareImage then reuses the path stored in
     * preferences instead of writing a new file. It starts at 0 for each activity instance, even
     * though the stored path persists.
     */
    private int check = 0;
    /**
     * Set to 1 after a file is written by either saveImage or shareImage; while it is 1 the
     * download button reports the image as already downloaded and saveImage returns null.
     */
    private int alredyDownload = 0;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Requests a 32-bit RGBA window surface once the window is attached.
        getWindow().setFormat(PixelFormat.RGBA_8888);
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so view inflation for this activity passes through ViewPump.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call has
        // to stay ahead of the layout inflation below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.notification_single_activity);
        thoughtText=findViewById(R.id.allthoughtText);
        btnBack = findViewById(R.id.backbutton);
        btnShare = findViewById(R.id.btnShare);
        progressBar = findViewById(R.id.progressBar);
        imageView = findViewById(R.id.imageView);
        share = findViewById(R.id.share);
        download = findViewById(R.id.download);
        mAdViewLayout = findViewById(R.id.relativeLayoutAdd);
        mAdViewLayout1 = findViewById(R.id.relativeLayoutAdd1);
        // The zoom-in animation runs on the container at once, independent of whether the fetch
        // starts.
        Animation ani = AnimationUtils.loadAnimation(this,R.anim.zoomin);
        thoughtText.startAnimation(ani);
        Intent intent = getIntent();
        Id = intent.getStringExtra("Id");
        // hasExtra checks presence only, so an extra sent with false still marks the launch as
        // coming from a notification.
        if(intent.hasExtra("isNotification")){
            isFromNotification = true;
        }
        // Without a connection the fetch never starts; the no-internet dialog is the only way
        // forward.
        if (isWorkingInternetPersent()) {
            if(alertDialog!=null){
                alertDialog.cancel();
            }
            initialize();
        }else {
            // No fetch is started on this path, so the progress bar is hidden behind the dialog.
            progressBar.setVisibility(View.INVISIBLE);
            ViewGroup viewGroup = findViewById(android.R.id.content);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.no_internet_dialog, viewGroup, false);
            final Button btnRefresh = dialogView.findViewById(R.id.btnRefresh);
            final ProgressBar progressRefresh = dialogView.findViewById(R.id.progressRefresh);
            // The dialog's own spinner uses a ThreeBounce sprite and stays hidden until a refresh
            // finds a connection.
            Sprite sprite = new ThreeBounce();
            progressRefresh.setIndeterminateDrawable(sprite);
            progressRefresh.setVisibility(View.INVISIBLE);
            btnRefresh.setVisibility(View.VISIBLE);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(dialogView);
            alertDialog = builder.create();
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            // Non-cancelable, so back and outside taps cannot close it; it closes only when the
            // task started by the refresh button reaches onPostExecute.
            alertDialog.setCancelable(false);
            alertDialog.show();
            btnRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // While still offline the tap only restores the button; once online the button
                    // is hidden so it cannot start a second fetch, and the dialog stays up until
                    // the task finishes.
                    if(!isWorkingInternetPersent()){
                        progressRefresh.setVisibility(View.INVISIBLE);
                        btnRefresh.setVisibility(View.VISIBLE);
                    }
                    else {
                        progressRefresh.setVisibility(View.VISIBLE);
                        btnRefresh.setVisibility(View.INVISIBLE);
                        initialize();
                    }
                }
            });
        }
    }

    /**
     * Starts the detail fetch and attaches all click listeners; these listeners exist only after
     * this runs, which on the offline path is after a successful refresh.
     */
    private void initialize(){
        ThreeBounce threeBounce = new ThreeBounce();
        progressBar.setIndeterminateDrawable(threeBounce);
        // The task is started before the listeners are attached; its onPreExecute disables share
        // and download on the main thread right away, so they cannot act before the first
        // response.
        new JSONAsyncTask().execute(Constant.DETAILS_URL+ Id);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same routing as onBackPressed: a notification launch returns to MainActivity
                // with CLEAR_TOP, any other launch just finishes.
                if(isFromNotification){
                    Intent i = new Intent(NotificationSingleActivity.this,MainActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(i);
                    finish();
                }else{
                    finish();
                }
            }
        });
        // This button shares a plain-text message with a Play Store link built from the package
        // name; it does not touch the image.
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Positive Successd");
                String shareMessage= "- Hey, I just found Success Quote In English - Positive Success.\n" +
                        "You would love it.\n" + "You can download from here\n" +
                        "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n";
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                startActivity(Intent.createChooser(sendIntent,"Share On..."));
            }
        });
        // Pressing scales the view down by 12 dp over 50 ms and releases over 125 ms before the
        // click runs.
        PushDownAnim.setPushDownAnimTo(share).setScale(PushDownAnim.MODE_STATIC_DP,12)
                .setDurationPush(50L)
                .setDurationRelease(125L)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        // countChek is 0 until onLoadingComplete receives a bitmap, so tapping
                        // early only shows a toast.
                        if(countChek == 0){
                            Toast.makeText(NotificationSingleActivity.this,"Please Wait Image Loading...",Toast.LENGTH_SHORT).show();
                        }else{
                            progressBar.setVisibility(View.VISIBLE);
                            // When permission is missing this only asks for it and hides the
                            // progress bar; the user must tap again after granting.
                            if (ContextCompat.checkSelfPermission( NotificationSingleActivity.this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    !=
                                    PackageManager.PERMISSION_GRANTED) {
                                // Uses request code 1; the progress bar is shown just above and
                                // hidden right after the request is made.
                                ActivityCompat.requestPermissions( NotificationSingleActivity.this,
                                        new String[]{
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                                        },
                                        1);
                                progressBar.setVisibility(View.GONE);
                            } else {

                                // Reached only with countChek 1, so the view holds the bitmap the
                                // loader displayed; the cast takes that bitmap straight from the
                                // ImageView.
                                imageView.invalidate();

                                BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
                                Bitmap bitmap = drawable.getBitmap();
                                // shareImage either writes a new JPEG or reuses the saved one,
                                // then opens the share chooser.
                                shareImage(NotificationSingleActivity.this,bitmap);
                                progressBar.setVisibility(View.GONE);

                            }
                        }



                    }
                });

        PushDownAnim.setPushDownAnimTo(download).setScale(PushDownAnim.MODE_STATIC_DP,12)
                .setDurationPush(50L)
                .setDurationRelease(125L)
                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        // Same gate as the share button, but reported with a centered snackbar
                        // styled white on black.
                        if(countChek == 0){
                            Snackbar snackbar = Snackbar.make(view, "Please Wait Image Loading..." , Snackbar.LENGTH_SHORT);
                            snackbar.show();
                            View sbView = snackbar.getView();
                            TextView textView = sbView.findViewById(R.id.snackbar_text);
                            textView.setTextSize(17);
                            textView.setTextColor(getResources().getColor(R.color.colorWhite));
                            textView.setGravity(Gravity.CENTER);
                            sbView.setBackgroundColor(getResources().getColor(R.color.black));
                        }else{
                            progressBar.setVisibility(View.VISIBLE);
                            // Same permission gate as the share button: a missing grant only
                            // triggers the request, and the save waits for another tap.
                            if (ContextCompat.checkSelfPermission( NotificationSingleActivity.this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    !=
                                    PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions( NotificationSingleActivity.this,
                                        new String[]{
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE
                                        },
                                        1);
                                progressBar.setVisibility(View.GONE);
                            } else {

                                imageView.invalidate();

                                BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
                                Bitmap bitmap = drawable.getBitmap();
                                // The progress bar is hidden before the save runs, so a slow write
                                // shows no spinner.
                                progressBar.setVisibility(View.GONE);
                                // A first save writes the file; when saveImage returns null
                                // (already written, folder not created or write failed) the click
                                // ends with no message.
                                if (alredyDownload == 0){
                                    if (saveImage(NotificationSingleActivity.this,bitmap) == null) {
                                        return;
                                    }
                                    progressBar.setVisibility(View.GONE);

                                    Snackbar snackbar = Snackbar.make(view, "Image Save Successfully" , Snackbar.LENGTH_SHORT);
                                    snackbar.show();
                                    View sbView = snackbar.getView();
                                    TextView textView = sbView.findViewById(R.id.snackbar_text);
                                    textView.setTextSize(17);
                                    textView.setTextColor(getResources().getColor(R.color.colorWhite));
                                    textView.setGravity(Gravity.CENTER);
                                    sbView.setBackgroundColor(getResources().getColor(R.color.black));
                                }else{
                                    progressBar.setVisibility(View.GONE);
                                    Snackbar snackbar = Snackbar.make(view, "Image Already Downloaded" , Snackbar.LENGTH_SHORT);
                                    snackbar.show();
                                    View sbView = snackbar.getView();
                                    TextView textView = sbView.findViewById(R.id.snackbar_text);
                                    textView.setTextSize(17);
                                    textView.setTextColor(getResources().getColor(R.color.colorWhite));
                                    textView.setGravity(Gravity.CENTER);
                                    sbView.setBackgroundColor(getResources().getColor(R.color.black));
                                }
                            }

                        }

                    }
                });

        // Shows a one-time chain of three tooltips: app share, then download, then image share,
        // each appearing when the previous is dismissed.
        SharedPreferences pref = getSharedPreferences("btnShare", Context.MODE_PRIVATE);
        String btnState = pref.getString("btn", "");
        // The flag is empty until written, so the chain shows on every visit until the user
        // dismisses the download tooltip.
        if(btnState.equals("")){
            new SimpleTooltip.Builder(this)
                    .anchorView(btnShare)
                    .text("Share This App")
                    .gravity(Gravity.BOTTOM)
                    .animated(true)
                    .backgroundColor(getResources().getColor(R.color.colorPrimary))
                    .transparentOverlay(false)
                    .onDismissListener(new SimpleTooltip.OnDismissListener() {
                        @Override
                        public void onDismiss(SimpleTooltip tooltip) {
                            new SimpleTooltip.Builder(NotificationSingleActivity.this)
                                    .anchorView(download)
                                    .text("Download Image")
                                    .gravity(Gravity.TOP)
                                    .backgroundColor(getResources().getColor(R.color.colorPrimary))
                                    .animated(true)
                                    .transparentOverlay(false)
                                    .onDismissListener(new SimpleTooltip.OnDismissListener() {
                                        @Override
                                        public void onDismiss(SimpleTooltip tooltip) {
                                            new SimpleTooltip.Builder(NotificationSingleActivity.this)
                                                    .anchorView(share)
                                                    .text("Share Image")
                                                    .gravity(Gravity.TOP)
                                                    .backgroundColor(getResources().getColor(R.color.colorPrimary))
                                                    .animated(true)
                                                    .transparentOverlay(false)
                                                    .build()
                                                    .show();
                                            // The flag is written when the second tooltip is
                                            // dismissed, as the third appears; leaving earlier
                                            // shows the chain again next time.
                                            SharedPreferences pref = getSharedPreferences("btnShare", Context.MODE_PRIVATE);
                                            SharedPreferences.Editor editor = pref.edit();
                                            editor.putString("btn", "ok");
                                            editor.apply();
                                        }
                                    })
                                    .onShowListener(new SimpleTooltip.OnShowListener() {
                                        @Override
                                        public void onShow(SimpleTooltip tooltip) {
                                            // Logs the tooltip to standard output when it appears;
                                            // the display itself is unaffected.
                                            System.out.println("show " + tooltip);
                                        }
                                    })
                                    .build()
                                    .show();
                        }
                    })
                    .onShowListener(new SimpleTooltip.OnShowListener() {
                        @Override
                        public void onShow(SimpleTooltip tooltip) {
                            System.out.println("show " + tooltip);
                        }
                    })
                    .build()
                    .show();
        }
    }

    /**
     * Writes the bitmap as a JPEG under Pictures/Positive_Success and returns its path, or null if
     * a file was already written, the folder could not be made or the write failed.
     */
    String saveImage(Context context, Bitmap finalBitmap) {
        String fullPath = "";
        if (alredyDownload == 0 ){
            // Names use a second-resolution timestamp with the prefix Positive_Success_ and a .jpg
            // suffix, in the device's default locale.
            String file_name = "Positive_Success_" + new SimpleDateFormat("yyyyMMdd_HHmmss",
                    Locale.getDefault()).format(new Date()) +".jpg";
            File myDir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES) + "/Positive_Success");

            boolean result ;
            // mkdirs returns false when the folder cannot be created; an existing folder counts as
            // success without a check that it is writable.
            if (!myDir.exists()) {
                result = myDir.mkdirs();
            }else{
                result = true;
            }

            if(result){
                File file = new File(myDir, file_name);
                fullPath = file.getAbsolutePath();
                // try-with-resources closes the stream after compressing at JPEG quality 100, the
                // highest the format setting allows.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

                } catch (Exception e) {
                    // A failed write returns null; nothing is scanned, stored or flagged.
                    e.printStackTrace();
                    return null;
                }
                // Runs only after the write succeeded, so the scanner is never pointed at a
                // half-written file from this path.
                galleryAddPic(context, fullPath);

                // The path kept here is what shareImage reads when check is 1, letting a later
                // share send this same file.
                SharedPreferences pref = context.getSharedPreferences("check", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("download", fullPath);
                editor.apply();

                // Both flags are raised together, so afterwards download reports the image as
                // already downloaded and share reuses this file.
                alredyDownload = 1;
                check=1;
                return fullPath;
            }
        }
        return null;
    }

    /**
     * Shares the image through the system chooser with a file Uri and the Play Store link as text.
     * With check 0 it writes a new JPEG into the same folder and naming scheme as saveImage, scans
     * it and sets alredyDownload; with check 1 it shares the path saved by saveImage. It returns
     * the path, or null when the folder cannot be created or the write throws; the click handler
     * ignores the result.
     */
    String shareImage(Context context, Bitmap finalBitmap){
        String fullPath = null;
        if (check==0) {
            // The link is sent as EXTRA_TEXT beside the image so receivers that accept text get
            // the app link too.
            String link = "https://play.google.com/store/apps/details?id=" + getPackageName();

            String file_name = "Positive_Success_" + new SimpleDateFormat("yyyyMMdd_HHmmss",
                    Locale.getDefault()).format(new Date()) + ".jpg";
            File myDir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES) + "/Positive_Success");

            boolean result;
            if (!myDir.exists()) {
                result = myDir.mkdirs();
            } else {
                result = true;
            }
            if (result) {
                File file = new File(myDir, file_name);
                fullPath = file.getAbsolutePath();
                try (FileOutputStream out = new FileOutputStream(file)) {
                    // The chooser is started inside the try, so an exception while compressing
                    // skips the share entirely and returns null.
                    finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    // Reset the VM policy so a file:// Uri can be handed to other apps
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("image/jpeg");
                    // The Uri is built from the absolute path just written, the same path later
                    // passed to galleryAddPic.
                    share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(fullPath)));
                    share.putExtra(Intent.EXTRA_TEXT, "\n" + link);
                    context.startActivity(Intent.createChooser(share, "Share On..."));
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                // Indexing happens after the chooser is launched; the file is already on disk at
                // this point.
                galleryAddPic(context, fullPath);
                // Only alredyDownload is raised here, not check, so a later share writes yet
                // another file while download now reports the image as already downloaded.
                alredyDownload = 1;
            }
        }else {
            String link = "https://play.google.com/store/apps/details?id=" + getPackageName();
            SharedPreferences pref = context.getSharedPreferences("check", Context.MODE_PRIVATE);
            // Defaults to an empty path when nothing was stored; with check 1 the value comes from
            // saveImage in this same instance.
            fullPath = pref.getString("download", "");
            try {
                // Reset the VM policy so a file:// Uri can be handed to other apps
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(fullPath)));
                share.putExtra(Intent.EXTRA_TEXT, "\n" + link);
                context.startActivity(Intent.createChooser(share, "Share On..."));
            } catch (Exception e) {
                // A failure to start the chooser is only logged; the stored path is still scanned
                // and returned.
                e.printStackTrace();
            }
            galleryAddPic(context, fullPath);
        }
        return fullPath;
    }

    /**
     * Broadcasts a media-scanner request for the given path so gallery apps can index the file; it
     * is static and uses only the passed context.
     */
    static void galleryAddPic(Context context, String mCurrentPhotoPath) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(mCurrentPhotoPath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }
    @Override
    public void onBackPressed() {
        // A notification launch starts MainActivity with CLEAR_TOP and finishes, so back leads to
        // the main screen instead of just popping this activity.
        if(isFromNotification){
            Intent i = new Intent(this,MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            finish();
        }else{
            super.onBackPressed();
        }
    }
    /**
     * Returns true when any network from getAllNetworkInfo reports CONNECTED; a null manager or
     * null array gives false. The loop does not stop early, but the result is the same as if it
     * did.
     */
    public boolean isWorkingInternetPersent() {
        boolean haveConnect = false;
        ConnectivityManager conMgr = (ConnectivityManager) getBaseContext().getSystemService(CONNECTIVITY_SERVICE);
        if ( conMgr != null ) {
            NetworkInfo[] netInfo = conMgr.getAllNetworkInfo();
            if ( netInfo != null ) {
                for (int i = 0; i < netInfo.length; i++) {
                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        haveConnect = true;
                    }
                }
            }
        }
        return haveConnect;
    }
    /**
     * Fetches the detail JSON off the main thread and, back on the main thread, parses the photo
     * URL, shows banner ads and starts the image load.
     */
    private class JSONAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Resetting countChek here blocks share and download again while a new fetch runs,
            // even if an earlier image is still on screen.
            countChek = 0 ;
            share.setEnabled(false);
            download.setEnabled(false);
            progressBar.setVisibility(View.VISIBLE);
        }
        @Override
        protected String doInBackground(String... urls) {
            // Only the first URL is used; a null or empty result is handled as a failed connection
            // in onPostExecute.
            return JsonUtils.getJSONString(urls[0]);
        }
        @Override
        protected void onPostExecute(String jsonResult) {
            // The buttons are re-enabled first and disabled again only on an empty response, so
            // after a good response they stay enabled while the image loads.
            share.setEnabled(true);
            download.setEnabled(true);
            // An empty response shows a toast but still falls through to the image load below,
            // using whatever image already holds.
            if (jsonResult == null || jsonResult.length() == 0) {
                countChek = 0 ;
                share.setEnabled(false);
                download.setEnabled(false);
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
            } else {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(jsonResult);
                    JSONArray jsonArray = jsonObject.getJSONArray("Positive_Success");
                    // Each element overwrites image, so with several elements the last one's photo
                    // wins; an empty array leaves image unchanged.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jo = jsonArray.getJSONObject(i);
                        // getString throws when "photo" is missing; the catch below only logs,
                        // leaving image as it was.
                        image = jo.getString("photo");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Ads are requested for both banner slots on any non-empty response, even one that
                // failed to parse.
                BannerAds.ShowBannerAds(NotificationSingleActivity.this, mAdViewLayout);
                BannerAds.ShowBannerAds(NotificationSingleActivity.this, mAdViewLayout1);
            }

            // The loader is configured again on every onPostExecute before displaying; the
            // configuration comes from UniversalImageLoader.
            UniversalImageLoader universalImageLoader = new UniversalImageLoader(NotificationSingleActivity.this);
            ImageLoader.getInstance().init(universalImageLoader.getConfig());
            // Loads image into imageView; the listener below is the only code that can set
            // countChek to 1, and it shows or hides the progress bar as the load moves on.
            ImageLoader.getInstance().displayImage(image,imageView,new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                    if(progressBar != null){
                        countChek = 0;
                        progressBar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    // A failed load hides the spinner but leaves countChek 0, so the enabled
                    // buttons keep answering with the wait message.
                    if(progressBar != null){
                        countChek = 0;
                        progressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    if(progressBar != null){
                        // The only place countChek becomes 1, which enables share and download to
                        // read the bitmap; a load with no image, as for an answer with no photo,
                        // leaves it 0.
                        countChek = bitmap == null ? 0 : 1;
                        progressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    // A cancelled load behaves like a failure: countChek stays 0 and the spinner
                    // is hidden.
                    if(progressBar != null){
                        countChek = 0;
                        progressBar.setVisibility(View.GONE);
                    }
                }
            });
            // Closes the no-internet dialog whether or not the fetch returned data, so on the
            // refresh path the dialog disappears once this task finishes.
            if(alertDialog!=null){
                alertDialog.cancel();
            }
        }
    }

}
