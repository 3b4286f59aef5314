/*
 * Shows one daily quote over a downloaded background picture on a card, and lets the user copy the
 * quote, swap the background or save the card as a JPEG. On create, a connectivity check either
 * starts the fetch chain or shows a blocking refresh dialog that restarts the same chain.
 * GetAllBackImages picks a background URL and then always starts JSONAsyncTask, which fills the
 * quote views, loads the picture with Glide, reveals the card and sets countCheck to 1. The copy,
 * change-background and save buttons do nothing but show a wait message until countCheck is 1. The
 * change-background button runs GetAllBackImagesRefresh instead, which reloads only the picture.
 */
package com.quateria.positivesuccess.activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.github.ybq.android.spinkit.style.ThreeBounce;
import com.google.android.material.snackbar.Snackbar;
import com.thekhaeng.pushdownanim.PushDownAnim;
import com.quateria.positivesuccess.R;
import com.quateria.positivesuccess.util.BannerAds;
import com.quateria.positivesuccess.util.Constant;
import com.quateria.positivesuccess.util.JsonUtils;
import com.quateria.positivesuccess.util.PopUpAds;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThoughtOfTheDayActivity extends AppCompatActivity {

    RelativeLayout thoughtText;
    ImageView btnBack;
    ImageView btnChangeBack;
    ImageView btnShare,btnCopy,btnWhatsapp;
    /**
     * Spinner with a ThreeBounce drawable, shown by every task's onPreExecute and hidden when a
     * task finishes or when Glide reports the picture ready.
     */
    ProgressBar progressBar;
    /**
     * Both views always receive the same quote string from JSONAsyncTask.
     */
    TextView dailytext,dailytext1;
    /**
     * Kept invisible on screen. The save button makes it visible just before the card is drawn
     * into the bitmap, and saveImage hides it again, so it appears only in the saved picture.
     */
    RelativeLayout editMadeWithRelative;
    /**
     * The card that the save button renders into the bitmap; it stays GONE until the first fetch
     * chain or a refresh finishes.
     */
    CardView relativeSaveImage;
    ImageView backimageChange;
    /**
     * Quote text that the copy button puts on the clipboard; null until JSONAsyncTask finishes.
     */
    String dailyText;
    RelativeLayout mAdViewLayout;
    /**
     * Read from preference "ppp" in file "kkk". Empty means secondIntro has never finished, so the
     * tap-target intro is shown instead of the button entrance animations. This field is not
     * updated when the intro ends, so the change takes effect on the next launch.
     */
    String introFlag;
    TextView copyText,downloadText,changebackText;
    /**
     * Stays null when the device is online at creation. Otherwise it holds the no-internet dialog,
     * which every task's onPostExecute cancels.
     */
    AlertDialog alertDialog = null;
    /**
     * 0 allows one save; saveImage sets it to 1 after a successful write, and
     * GetAllBackImagesRefresh resets it to 0 so a new background can be saved again.
     */
    private int alredyDownload=0;

    /**
     * Gate for the copy, change-background and save buttons. It is 0 while a fetch is pending, so
     * those buttons only show "Please Wait...", and 1 once JSONAsyncTask or
     * GetAllBackImagesRefresh has finished, even if the fetch failed.
     */
    int countCheck=0;

    /**
     * Default background, kept when the backgrounds answer is empty, unparsable or has no "photo";
     * otherwise replaced by the last "photo" value.
     */
    String backimageurl="http://quotes.example/Application/PositiveSuccessAdmin/images/background.jpg";

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getWindow().setFormat(PixelFormat.RGBA_8888);
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView; requesting it after
        // content is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_thought_of_the_day);
        // Requests paused by an earlier instance's onDestroy, as on rotation, run again.
        Glide.with(getApplicationContext()).resumeRequests();

        // The intro flag is read before initialize, which depends on it for the entrance
        // animations.
        SharedPreferences prefs = getSharedPreferences("kkk", Context.MODE_PRIVATE);
        introFlag = prefs.getString("ppp", "");

        thoughtText = findViewById(R.id.thoughtdayText);
        btnBack = findViewById(R.id.backbutton);
        btnShare = findViewById(R.id.btnShare);
        btnCopy = findViewById(R.id.btnCopy);
        btnWhatsapp = findViewById(R.id.btnWhatsapp);
        btnChangeBack = findViewById(R.id.btnChangeBack);
        progressBar=findViewById(R.id.progressBar);
        dailytext = findViewById(R.id.dailyText);
        dailytext1 = findViewById(R.id.dailyText1);
        relativeSaveImage = findViewById(R.id.relativeSaveImage);
        backimageChange = findViewById(R.id.backimageChange);
        copyText = findViewById(R.id.copyText);
        downloadText = findViewById(R.id.downloadText);
        changebackText = findViewById(R.id.changebackText);
        mAdViewLayout = findViewById(R.id.relativeLayoutAdd);
        editMadeWithRelative = findViewById(R.id.editMadeWithRelative);
        editMadeWithRelative.setVisibility(View.INVISIBLE);
        ThreeBounce bounce = new ThreeBounce();
        progressBar.setIndeterminateDrawable(bounce);

        //animation....
        final Animation animation = AnimationUtils.loadAnimation(ThoughtOfTheDayActivity.this,R.anim.zoomin);
        thoughtText.startAnimation(animation);
        relativeSaveImage.setVisibility(View.GONE);

        // Only the first step, GetAllBackImages, is started here; it chains the quote fetch
        // itself. initialize runs at once, so the buttons are live while loading and are held back
        // by countCheck instead.
        if (isWorkingInternetPersent()) {
            new GetAllBackImages().execute(Constant.BACKIMAGE_URL);
            initialize();
        } else {
            progressBar.setVisibility(View.INVISIBLE);
            ViewGroup viewGroup = findViewById(android.R.id.content);
            View dialogView = LayoutInflater.from(this).inflate(R.layout.no_internet_dialog, viewGroup, false);
            final Button btnRefresh = dialogView.findViewById(R.id.btnRefresh);
            final ProgressBar progressRefresh = dialogView.findViewById(R.id.progressRefresh);
            ThreeBounce threeBounce = new ThreeBounce();
            progressRefresh.setIndeterminateDrawable(threeBounce);
            progressRefresh.setVisibility(View.INVISIBLE);
            btnRefresh.setVisibility(View.VISIBLE);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(dialogView);
            alertDialog = builder.create();
            // A transparent window background lets the inflated layout's own shape show instead of
            // the default dialog frame.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            // Back and outside taps cannot close the dialog; only a task's onPostExecute
            // cancelling alertDialog removes it.
            alertDialog.setCancelable(false);
            alertDialog.show();
            PushDownAnim.setPushDownAnimTo( btnRefresh )
                    .setScale( 1, 12.0f )
                    .setDurationPush(50)
                    .setDurationRelease( 125 )
                    .setInterpolatorPush( PushDownAnim.DEFAULT_INTERPOLATOR )
                    .setInterpolatorRelease( PushDownAnim.DEFAULT_INTERPOLATOR )
                    .setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // While still offline, the refresh button stays visible and nothing
                            // else happens, so the user can tap again.
                            if (!isWorkingInternetPersent())
                            {
                                progressRefresh.setVisibility(View.INVISIBLE);
                                btnRefresh.setVisibility(View.VISIBLE);
                                return;
                            }
                            else {
                                // The spinner replaces the button until a task cancels the dialog.
                                // Each online tap starts a new fetch chain and runs initialize
                                // again, which replays the entrance animations and replaces every
                                // button listener.
                                progressRefresh.setVisibility(View.VISIBLE);
                                btnRefresh.setVisibility(View.INVISIBLE);
                                new GetAllBackImages().execute(Constant.BACKIMAGE_URL);
                                initialize();
                            }
                        }
                    } );
        }

    }
    /**
     * Attaches all button handlers. Entrance animations run only when the intro has already been
     * completed, because otherwise firstIntro highlights the buttons once the quote arrives.
     */
    private void initialize() {
        if (!introFlag.equals(""))
        {
            //animation....
            final Animation animationright = AnimationUtils.loadAnimation(ThoughtOfTheDayActivity.this,R.anim.right_anim1);
            btnCopy.startAnimation(animationright);
            final Animation animationLeft= AnimationUtils.loadAnimation(ThoughtOfTheDayActivity.this,R.anim.left_anim1);
            btnWhatsapp.startAnimation(animationLeft);
            final Animation animationbottom = AnimationUtils.loadAnimation(ThoughtOfTheDayActivity.this,R.anim.frombottom);
            copyText.startAnimation(animationbottom);
            downloadText.startAnimation(animationbottom);
            btnChangeBack.startAnimation(animationbottom);
            changebackText.startAnimation(animationbottom);
        }
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThoughtOfTheDayActivity.this.finish();
            }
        });

        // Share is not gated by countCheck. It sends a plain-text message with a store link built
        // from this app's package name, through the system chooser.
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent s = new Intent(Intent.ACTION_SEND);
                s.setType("text/plain");
                s.putExtra(Intent.EXTRA_SUBJECT, "Positive Success");
                String app_url = "- Hey, I just found Success Quote In English - Positive Success.\nYou would love it.\nYou can download from here";
                s.putExtra(Intent.EXTRA_TEXT, app_url + "\n" + "https://play.google.com/store/apps/details?id=" + getPackageName() + "\n");
                startActivity(Intent.createChooser(s, "Share On..."));
            }
        });

        PushDownAnim.setPushDownAnimTo( btnCopy )
                .setScale( 1, 12.0f )
                .setDurationPush(50)
                .setDurationRelease( 125 )
                .setInterpolatorPush( PushDownAnim.DEFAULT_INTERPOLATOR )
                .setInterpolatorRelease( PushDownAnim.DEFAULT_INTERPOLATOR )
                .setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The interstitial request runs on every tap, before the countCheck check,
                        // so it also fires while loading.
                        PopUpAds.ShowInterstitialAds(ThoughtOfTheDayActivity.this);
                        if (countCheck==0)
                        {
                            final Snackbar snackbar = Snackbar.make(view, "Please Wait...", Snackbar.LENGTH_SHORT);
                            snackbar.show();
                            View snackbarView = snackbar.getView();
                            TextView snackbarTextView = snackbarView.findViewById(R.id.snackbar_text);
                            snackbarTextView.setTextSize(17);
                            snackbarTextView.setTextColor(getResources().getColor(R.color.colorWhite));
                            snackbarTextView.setGravity(Gravity.CENTER);
                            snackbarView.setBackgroundColor(getResources().getColor(R.color.black));
                        }
                        else
                        {
                            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                            // If the quote task found no text, this copies "No Data Found -
                            // Positive Success".
                            ClipData clip = ClipData.newPlainText("Suvichar",dailyText+" - Positive Success");
                            clipboard.setPrimaryClip(clip);
                            final Snackbar snackbar = Snackbar.make(view, "Copy To Clipboard", Snackbar.LENGTH_SHORT);
                            snackbar.show();
                            View snackbarView = snackbar.getView();
                            TextView snackbarTextView = snackbarView.findViewById(R.id.snackbar_text);
                            snackbarTextView.setTextSize(17);
                            snackbarTextView.setTextColor(getResources().getColor(R.color.colorWhite));
                            snackbarTextView.setGravity(Gravity.CENTER);
                            snackbarView.setBackgroundColor(getResources().getColor(R.color.black));
                        }
                    }
                } );

        PushDownAnim.setPushDownAnimTo( btnChangeBack )
                .setScale( 1, 12.0f )
                .setDurationPush(50)
                .setDurationRelease( 125 )
                .setInterpolatorPush( PushDownAnim.DEFAULT_INTERPOLATOR )
                .setInterpolatorRelease( PushDownAnim.DEFAULT_INTERPOLATOR )
                .setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Same waiting gate as the copy button, so a refresh cannot start while
                        // another fetch is pending.
                        if (countCheck==0)
                        {
                            final Snackbar snackbar = Snackbar.make(view, "Please Wait...", Snackbar.LENGTH_SHORT);
                            snackbar.show();
                            View snackbarView = snackbar.getView();
                            TextView snackbarTextView = snackbarView.findViewById(R.id.snackbar_text);
                            snackbarTextView.setTextSize(17);
                            snackbarTextView.setTextColor(getResources().getColor(R.color.colorWhite));
                            snackbarTextView.setGravity(Gravity.CENTER);
                            snackbarView.setBackgroundColor(getResources().getColor(R.color.black));
                        }
                        else
                        {
                            // Setting countCheck back to 0 first makes repeated taps show "Please
                            // Wait..." until GetAllBackImagesRefresh sets it to 1 again.
                            countCheck=0;
                            new GetAllBackImagesRefresh().execute(Constant.BACKIMAGE_URL);
                        }
                    }
                } );

        PushDownAnim.setPushDownAnimTo( btnWhatsapp )
                .setScale( 1, 12.0f )
                .setDurationPush(50)
                .setDurationRelease( 125 )
                .setInterpolatorPush( PushDownAnim.DEFAULT_INTERPOLATOR )
                .setInterpolatorRelease( PushDownAnim.DEFAULT_INTERPOLATOR )
                .setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (countCheck==0)
                        {
                            final Snackbar snackbar = Snackbar.make(view, "Please Wait...", Snackbar.LENGTH_SHORT);
                            snackbar.show();
                            View snackbarView = snackbar.getView();
                            TextView snackbarTextView = snackbarView.findViewById(R.id.snackbar_text);
                            snackbarTextView.setTextSize(17);
                            snackbarTextView.setTextColor(getResources().getColor(R.color.colorWhite));
                            snackbarTextView.setGravity(Gravity.CENTER);
                            snackbarView.setBackgroundColor(getResources().getColor(R.color.black));
                        }
                        else
                        {
                            // The footer is made visible before drawing. Switching from INVISIBLE
                            // to VISIBLE keeps the same layout space, so the footer is drawn at
                            // once on this canvas without a relayout.
                            editMadeWithRelative.setVisibility(View.VISIBLE);
                            // The bitmap takes the card's last measured size, so the saved image
                            // matches the card as laid out on screen, at full ARGB depth before
                            // JPEG compression.
                            Bitmap b = Bitmap.createBitmap(relativeSaveImage.getMeasuredWidth(),relativeSaveImage.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                            Canvas c = new Canvas(b);
                            relativeSaveImage.draw(c);
                            relativeSaveImage.setDrawingCacheEnabled(false);
                            saveImage(ThoughtOfTheDayActivity.this,b);
                        }
                    }
                } );
    }
    /**
     * Writes the bitmap as a JPEG at quality 100 into Pictures/Positive_Success and returns its
     * absolute path. It returns null when a save was already done for this background, when the
     * folder cannot be created, or when the write throws. Names use the local time to the second,
     * so two saves within one second would share a name; alredyDownload stops a second save before
     * that can happen.
     */
    String saveImage(Context myContext, Bitmap ImageToSave) {

        if (alredyDownload==0) {
            // The footer is hidden before any further work, because the bitmap has already been
            // drawn by the caller.
            editMadeWithRelative.setVisibility(View.INVISIBLE);
            String file_path = null;

            // The pattern yyyyMMdd_HHmmss gives a 15-character stamp, with an underscore between
            // date and time, placed between the fixed prefix and ".jpg".
            String currentDateandTime = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            String fname = "Positive_Success_"+ currentDateandTime+".jpg";
            File dir = new File( Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/Positive_Success");
            boolean doSave = true;
            // If mkdirs returns false, doSave is false and the method returns null with no
            // message, leaving alredyDownload at 0.
            if (!dir.exists()) {
                doSave = dir.mkdirs();
            }
            if (doSave) {
                File file = new File(dir, fname);
                file_path = file.getAbsolutePath();
                // A failed write returns null, with no media scan, ad or message, and
                // alredyDownload stays 0.
                try (FileOutputStream fOut = new FileOutputStream(file)) {
                    ImageToSave.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                // The media scan runs only after the stream is closed by try-with-resources, so
                // the scanner sees the complete file.
                galleryAddPic(myContext,file_path);
                PopUpAds.ShowInterstitialAds(ThoughtOfTheDayActivity.this);
                final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Image Save Successfully", Snackbar.LENGTH_SHORT);
                snackbar.show();
                View snackbarView = snackbar.getView();
                TextView snackbarTextView = snackbarView.findViewById(R.id.snackbar_text);
                snackbarTextView.setTextSize(17);
                snackbarTextView.setTextColor(getResources().getColor(R.color.colorWhite));
                snackbarTextView.setGravity(Gravity.CENTER);
                snackbarView.setBackgroundColor(getResources().getColor(R.color.black));
                alredyDownload =1;
            }
            return file_path;
        }
        else {
            // A second save for the same background writes nothing and only reports that the image
            // is already downloaded.
            editMadeWithRelative.setVisibility(View.INVISIBLE);
            final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Image Already Downloaded", Snackbar.LENGTH_SHORT);
            snackbar.show();
            View snackbarView = snackbar.getView();
            TextView snackbarTextView = snackbarView.findViewById(R.id.snackbar_text);
            snackbarTextView.setTextSize(17);
            snackbarTextView.setTextColor(getResources().getColor(R.color.colorWhite));
            snackbarTextView.setGravity(Gravity.CENTER);
            snackbarView.setBackgroundColor(getResources().getColor(R.color.black));
            return null;
        }

    }
    static void galleryAddPic(Context myContext,String file_path) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(file_path);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        myContext.sendBroadcast(mediaScanIntent);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (!ThoughtOfTheDayActivity.this.isFinishing())
        {
            Glide.with(ThoughtOfTheDayActivity.this.getApplicationContext()).pauseRequests();
        }
    }
    /**
     * First intro step: a tap target on the copy button. Its dismissal hands over to secondIntro,
     * so the two steps always run in order.
     */
    void firstIntro()
    {
        final TapTargetSequence sequence = new TapTargetSequence(ThoughtOfTheDayActivity.this);
        SpannableString s = new SpannableString("Share With Your Friend And Family Members...");
        s.setSpan(new UnderlineSpan(), s.length(), s.length(), 0);

        TapTargetView.showFor(ThoughtOfTheDayActivity.this,
                TapTarget.forView(findViewById(R.id.btnCopy), "Tap To Copy Text", s)
                        .drawShadow(true)   // Whether to draw a drop shadow or not
                        .titleTextDimen(R.dimen._10sdp)
                        .titleTextColor(R.color.nightcolor)      // Specify the color of the title text
                        .outerCircleColor(R.color.colorPrimary)  // Specify a color for the outer circle
                        .textTypeface(Typeface.SANS_SERIF).icon(getResources().getDrawable(R.drawable.ic_content_copy))
                        .tintTarget(true).drawShadow(true).cancelable(true).tintTarget(false),
                new TapTargetView.Listener() {
                    @Override
                    public void onTargetClick(TapTargetView view) {
                        super.onTargetClick(view);
                       sequence.start();
                    }

                    @Override
                    public void onOuterCircleClick(TapTargetView view) {
                        super.onOuterCircleClick(view);
                    }

                    @Override
                    public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
                        Log.d("TapTargetViewSample", "You dismissed me :(");
                        secondIntro();
                    }
                });
    }
    /**
     * Second intro step, on the save button. Dismissing it stores "kp" under "ppp", so later
     * launches read a non-empty introFlag and skip the intro.
     */
    void secondIntro()
    {
        final TapTargetSequence sequence = new TapTargetSequence(ThoughtOfTheDayActivity.this);
        SpannableString s = new SpannableString("You Can Share This Image In Download Section...");
        s.setSpan(new UnderlineSpan(), s.length(), s.length(), 0);

        TapTargetView.showFor(ThoughtOfTheDayActivity.this,
                TapTarget.forView(findViewById(R.id.btnWhatsapp), "Download Image With Text", s)
                        .drawShadow(true)   // Whether to draw a drop shadow or not
                        .titleTextDimen(R.dimen._10sdp)
                        .titleTextColor(R.color.nightcolor)      // Specify the color of the title text
                        .outerCircleColor(R.color.colorPrimary)  // Specify a color for the outer circle
                        .textTypeface(Typeface.SANS_SERIF).icon(getResources().getDrawable(R.drawable.ic_download_black))
                        .tintTarget(true).drawShadow(true).cancelable(true).tintTarget(false),
                new TapTargetView.Listener() {
                    @Override
                    public void onTargetClick(TapTargetView view) {
                        super.onTargetClick(view);
                       sequence.start();
                    }

                    @Override
                    public void onOuterCircleClick(TapTargetView view) {
                        super.onOuterCircleClick(view);
                    }

                    @Override
                    public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
                        Log.d("TapTargetViewSample", "You dismissed me :(");
                        SharedPreferences.Editor editor = getSharedPreferences("kkk", MODE_PRIVATE).edit();
                        editor.putString("ppp", "kp");
                        // apply writes asynchronously. The flag affects only the next onCreate
                        // because this instance's introFlag is not changed.
                        editor.apply();
                    }
                });
    }
    /**
     * Second step of the chain. It downloads the quote JSON, shows the quote, loads the background
     * chosen by the previous step, reveals the card and unlocks the buttons.
     */
    private class JSONAsyncTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... urls) {

            // Runs on a worker thread. A null or empty result from JsonUtils is treated in
            // onPostExecute as no connection.
            return JsonUtils.getJSONString(urls[0]);

        }

        @Override
        protected void onPostExecute(String result) {

            // The quote stays "No Data Found" unless the answer holds one.
            dailyText = "No Data Found";
            // Both views show "No Data Found" here. The card is still shown and countCheck still
            // becomes 1.
            if (result == null || result.length() == 0) {
                progressBar.setVisibility(View.GONE);

                dailytext.setText("No Data Found");
                dailytext1.setText("No Data Found");
                final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "No Internet Connection", Snackbar.LENGTH_SHORT);
                snackbar.show();
                View snackbarView = snackbar.getView();
                TextView snackbarTextView = snackbarView.findViewById(R.id.snackbar_text);
                snackbarTextView.setTextSize(17);
                snackbarTextView.setTextColor(getResources().getColor(R.color.colorWhite));
                snackbarTextView.setGravity(Gravity.CENTER);
                snackbarView.setBackgroundColor(getResources().getColor(R.color.black));
            } else {

                try {
                    JSONObject jsonObj = new JSONObject(result);

                    // getJSONArray throws JSONException when the "Positive_Success" key is
                    // missing. The catch then leaves the default quote.
                    JSONArray jsonArray = jsonObj.getJSONArray("Positive_Success");

                    // Each element overwrites dailyText, so only the last "suvichar" is shown. If
                    // the array is empty or parsing fails, dailyText stays "No Data Found".
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        dailyText = c.getString("suvichar");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Both views are set after the try block, so they receive either the parsed quote
                // or the default text.
                dailytext1.setText(dailyText);
                dailytext.setText(dailyText);
                // The banner ad is requested only when the answer was non-empty, whether or not it
                // parsed.
                BannerAds.ShowBannerAds(ThoughtOfTheDayActivity.this,mAdViewLayout);
            }
            // Cancelling here closes the no-internet dialog opened by the refresh path. On the
            // direct path alertDialog is null.
            if (alertDialog != null) {
                alertDialog.cancel();
            }
            // Uses the application context so the load is not tied to this activity's lifecycle.
            // Both listener methods return false, so Glide still sets the drawable into
            // backimageChange or handles the error itself. Only a successful load hides the
            // spinner from this listener.
            Glide.with(ThoughtOfTheDayActivity.this.getApplicationContext()).load(backimageurl).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }
            }).into(backimageChange);

            // The card is revealed and the spinner hidden right away, without waiting for the
            // picture, so the quote shows over an empty background until Glide finishes.
            relativeSaveImage.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            // The intro starts only after the card is visible, so its targets point at buttons
            // already on screen.
            if (introFlag.equals(""))
            {
                firstIntro();
            }
            // Set last and on every path, including "No Data Found", so the buttons unlock even
            // after a failed quote fetch.
            countCheck=1;
        }
    }

    /**
     * First step of the chain. It replaces backimageurl with the last "photo" in the answer and
     * then always starts JSONAsyncTask, even if this fetch failed, in which case the default URL
     * is used.
     */
    private class GetAllBackImages extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... urls) {

            return JsonUtils.getJSONString(urls[0]);

        }

        @Override
        protected void onPostExecute(String result) {

            if (result == null || result.length() == 0) {
                progressBar.setVisibility(View.GONE);
                final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "No Internet Connection", Snackbar.LENGTH_SHORT);
                snackbar.show();
                View snackbarView = snackbar.getView();
                TextView snackbarTextView = snackbarView.findViewById(R.id.snackbar_text);
                snackbarTextView.setTextSize(17);
                snackbarTextView.setTextColor(getResources().getColor(R.color.colorWhite));
                snackbarTextView.setGravity(Gravity.CENTER);
                snackbarView.setBackgroundColor(getResources().getColor(R.color.black));
            }
            else {

                try {
                    JSONObject jsonObj = new JSONObject(result);

                    JSONArray jsonArray = jsonObj.getJSONArray("Positive_Success");

                    // Each element overwrites the URL, so for an array of three entries only the
                    // third photo is kept.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        backimageurl = c.getString("photo");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The dialog closes here, before the quote fetch, so the refresh spinner in the dialog
            // does not stay up while the quote is loading.
            if (alertDialog != null) {
                alertDialog.cancel();
            }

            // The quote fetch starts only after backimageurl is settled, because JSONAsyncTask's
            // onPostExecute loads that URL.
            new JSONAsyncTask().execute(Constant.SINGLE_QUOTES);

        }}

    /**
     * Background-only refresh started by the change-background button. It picks the last "photo"
     * as the first fetch does, reloads the picture and never touches the quote. A failed fetch
     * keeps the previous URL, so the same picture is loaded again.
     */
    private class GetAllBackImagesRefresh extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... urls) {

            return JsonUtils.getJSONString(urls[0]);

        }

        @Override
        protected void onPostExecute(String result) {

            if (result == null || result.length() == 0) {
                progressBar.setVisibility(View.GONE);
                final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "No Internet Connection", Snackbar.LENGTH_SHORT);
                snackbar.show();
                View snackbarView = snackbar.getView();
                TextView snackbarTextView = snackbarView.findViewById(R.id.snackbar_text);
                snackbarTextView.setTextSize(17);
                snackbarTextView.setTextColor(getResources().getColor(R.color.colorWhite));
                snackbarTextView.setGravity(Gravity.CENTER);
                snackbarView.setBackgroundColor(getResources().getColor(R.color.black));
            }
            else {

                try {
                    JSONObject jsonObj = new JSONObject(result);

                    JSONArray jsonArray = jsonObj.getJSONArray("Positive_Success");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        backimageurl = c.getString("photo");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (alertDialog != null) {
                alertDialog.cancel();
            }
            // As in JSONAsyncTask, the card is shown before Glide has loaded the new picture.
            relativeSaveImage.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            Glide.with(ThoughtOfTheDayActivity.this.getApplicationContext()).load(backimageurl).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    progressBar.setVisibility(View.GONE);
                    return false;
                }
            }).into(backimageChange);
            // Resetting here lets the new background be saved, even when the refresh failed and
            // the picture is unchanged.
            alredyDownload=0;
            // Unlocks the buttons that were locked by the change-background click, on success and
            // failure alike.
            countCheck=1;

        }}


    @Override
    public void onBackPressed() {
        super.onBackPressed();

        ThoughtOfTheDayActivity.this.finish();
    }

    /**
     * Returns true as soon as any network reported by ConnectivityManager is CONNECTED. It checks
     * only connection state, not that a server answers, so a connected network without internet
     * passes and the fetch then fails in the tasks. It returns false when the service or its
     * network list is null.
     */
    public boolean isWorkingInternetPersent() {

        ConnectivityManager connectivityManager = (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
