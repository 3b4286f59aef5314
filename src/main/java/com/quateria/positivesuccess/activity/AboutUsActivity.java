/*
 * Shows an about screen whose app name, logo, version, author, email, website and HTML description
 * are fetched as JSON from Constant.ABOUT_URL. onCreate binds the views and wires the back and
 * share buttons. It then either starts GetAboutUs at once when a network reports connected, or
 * shows a non-cancelable dialog whose refresh button starts the same task once a connection
 * appears. GetAboutUs downloads on a background thread and copies the JSON fields into the shared
 * itemAbout. Back on the UI thread it calls setResultItem to fill the views, closes any dialog and
 * reveals the hidden content layout, while a null or empty download leaves the content hidden and
 * shows a toast.
 */
package com.quateria.positivesuccess.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.github.ybq.android.spinkit.style.ThreeBounce;
import com.thekhaeng.pushdownanim.PushDownAnim;
import com.quateria.positivesuccess.R;
import com.quateria.positivesuccess.model.ItemAbout;
import com.quateria.positivesuccess.util.BannerAds;
import com.quateria.positivesuccess.util.Constant;
import com.quateria.positivesuccess.util.JsonUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutUsActivity extends AppCompatActivity {
    /**
     * Stays null unless onCreate found no connection; GetAboutUs checks for null before cancelling
     * it.
     */
    AlertDialog alertDialog = null;
    ImageView btnBack;
    ImageView btnShare;
    ImageView imgAppLogo;
    /**
     * Shared between the background task, which fills it, and setResultItem, which reads it.
     */
    ItemAbout itemAbout;
    ProgressBar mProgressBar;
    RelativeLayout relativeLayoutAdd;
    RelativeLayout relativeLayoutHide;
    RelativeLayout thoughtText;
    TextView txtAppName;
    TextView txtCompany;
    TextView txtEmail;
    TextView txtVersion;
    TextView txtWebsite;
    WebView webView;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getWindow().setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    protected void attachBaseContext(Context context) {
        // Wrapping the base context sends views inflated by this activity through ViewPump's
        // inflation interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(context));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call and the fullscreen
        // flag come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_about_us);
        this.imgAppLogo = findViewById(R.id.app_logo_about_us);
        this.txtAppName = findViewById(R.id.textView_app_name_about_us);
        this.txtVersion = findViewById(R.id.textView_app_version_about_us);
        this.txtCompany = findViewById(R.id.textView_app_author_about_us);
        this.txtEmail = findViewById(R.id.textView_email_text);
        this.txtWebsite = findViewById(R.id.textView_web_text);
        this.webView = findViewById(R.id.webView);
        this.relativeLayoutHide = findViewById(R.id.relative);
        this.thoughtText = findViewById(R.id.thoughtdayText);
        this.mProgressBar = findViewById(R.id.progressBar);
        this.btnBack = findViewById(R.id.backbutton);
        this.btnShare = findViewById(R.id.btnShare);
        this.relativeLayoutAdd = findViewById(R.id.relativeLayoutAdd);
        this.thoughtText.startAnimation(AnimationUtils.loadAnimation(this, R.anim.zoomin));
        this.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AboutUsActivity.this.finish();
            }
        });
        this.btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Positive Success");
                // The store link is built from getPackageName, so it follows whatever package is
                // installed.
                sendIntent.putExtra(Intent.EXTRA_TEXT, "- Hey, I just found Success Quote In English - Positive Success.\nYou would love it.\nYou can download from here\nhttps://play.google.com/store/apps/details?id=" + AboutUsActivity.this.getPackageName() + "\n");
                AboutUsActivity.this.startActivity(Intent.createChooser(sendIntent, "Share On..."));
            }
        });
        this.itemAbout = new ItemAbout();
        // Content stays invisible until the task fills it, and the early return skips building the
        // offline dialog.
        if (isWorkingInternetPersent()) {
            this.relativeLayoutHide.setVisibility(View.INVISIBLE);
            new GetAboutUs().execute(Constant.ABOUT_URL);
            return;
        }
        // No connection: show a non-cancelable dialog with a refresh button
        this.mProgressBar.setVisibility(View.INVISIBLE);
        this.relativeLayoutHide.setVisibility(View.INVISIBLE);
        ViewGroup viewGroup = findViewById(android.R.id.content);
        // Passing the content view as parent with attachToRoot false lets the layout's params
        // resolve without adding the view to the hierarchy.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.no_internet_dialog, viewGroup, false);
        final Button btnRefresh = dialogView.findViewById(R.id.btnRefresh);
        final ProgressBar progressRefresh = dialogView.findViewById(R.id.progressRefresh);
        // The bouncing spinner stays hidden until a refresh attempt starts.
        progressRefresh.setIndeterminateDrawable(new ThreeBounce());
        progressRefresh.setVisibility(View.INVISIBLE);
        btnRefresh.setVisibility(View.VISIBLE);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        this.alertDialog = builder.create();
        this.alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // Back presses and outside touches cannot close the dialog, so only a finished GetAboutUs,
        // which cancels it, removes it.
        this.alertDialog.setCancelable(false);
        this.alertDialog.show();
        PushDownAnim.setPushDownAnimTo(btnRefresh).setScale(1, 12.0f).setDurationPush(50L).setDurationRelease(125L).setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR).setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While still offline, a tap only restores the button and starts no task, so
                // repeated taps cost nothing.
                if (!AboutUsActivity.this.isWorkingInternetPersent()) {
                    progressRefresh.setVisibility(View.INVISIBLE);
                    btnRefresh.setVisibility(View.VISIBLE);
                    return;
                }
                progressRefresh.setVisibility(View.VISIBLE);
                btnRefresh.setVisibility(View.INVISIBLE);
                // A new task instance is needed on each attempt, because an AsyncTask can be
                // executed only once.
                new GetAboutUs().execute(Constant.ABOUT_URL);
            }
        });
    }

    /**
     * Called only after a non-empty download, so the banner ad and all the text views are filled
     * together.
     */
    private void setResultItem() {
        BannerAds.ShowBannerAds(this, this.relativeLayoutAdd);
        // The logo file name from the JSON is appended straight to IMAGE_PATH with no separator
        // added, e.g. "logo.png" simply follows whatever IMAGE_PATH ends with.
        Glide.with(this).load(Constant.IMAGE_PATH + this.itemAbout.getAppLogo()).listener(new RequestListener<String, GlideDrawable>() {
            @Override
            public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                // Returning false lets Glide handle the failure itself rather than marking it as
                // consumed.
                return false;
            }

            @Override
            public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                // Returning false lets Glide put the loaded drawable into imgAppLogo as usual.
                return false;
            }
        }).into(this.imgAppLogo);
        this.txtAppName.setText(this.itemAbout.getAppName());
        this.txtVersion.setText(this.itemAbout.getAppVersion());
        this.txtCompany.setText(this.itemAbout.getAppAuthor());
        this.txtEmail.setText(this.itemAbout.getAppEmail());
        this.txtWebsite.setText(this.itemAbout.getAppWebsite());
        // The description is raw HTML embedded in a page that styles it with a font from the app's
        // assets and justified grey text.
        this.webView.loadDataWithBaseURL(null, "<html><head><style type=\"text/css\">@font-face {font-family: MyFont;src: url(\"file:///android_asset/fonts/custom.ttf\")}body{font-family: MyFont;color: #8b8b8b;text-align:justify}</style></head><body>" + this.itemAbout.getAppDescription() + "</body></html>", "text/html", "utf-8", null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Returns true as soon as any network reports CONNECTED, and false when the service, the array
     * or every entry says otherwise, including an empty array.
     */
    public boolean isWorkingInternetPersent() {
        ConnectivityManager connection_manager = (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connection_manager == null) {
            return false;
        }
        NetworkInfo[] info = connection_manager.getAllNetworkInfo();
        if (info == null) {
            return false;
        }
        for (int i = 0; i < info.length; i++) {
            if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * Fetches the about JSON off the UI thread, and its onPostExecute decides between showing the
     * content and the failure toast.
     */
    private class GetAboutUs extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The activity's own progress bar shows during the fetch, behind the dialog if one is
            // open.
            AboutUsActivity.this.mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... params) {
            // Only the first URL argument is used, and its downloaded text is passed to
            // onPostExecute on the UI thread.
            return JsonUtils.getJSONString(params[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null or empty string is treated as a failed download.
            if (result != null && result.length() != 0) {
                try {
                    JSONObject mainJson = new JSONObject(result);
                    // The response must be an object holding an array named "Positive_Success".
                    // Every element overwrites the same itemAbout, so with several entries the
                    // last one wins. getString throws on a missing key, which is caught below.
                    JSONArray jsonArray = mainJson.getJSONArray("Positive_Success");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject objJson = jsonArray.getJSONObject(i);
                        AboutUsActivity.this.itemAbout.setAppName(objJson.getString("app_name"));
                        AboutUsActivity.this.itemAbout.setAppLogo(objJson.getString("app_logo"));
                        AboutUsActivity.this.itemAbout.setAppVersion(objJson.getString("app_version"));
                        AboutUsActivity.this.itemAbout.setAppAuthor(objJson.getString("app_author"));
                        AboutUsActivity.this.itemAbout.setAppEmail(objJson.getString("app_email"));
                        AboutUsActivity.this.itemAbout.setAppWebsite(objJson.getString("app_website"));
                        AboutUsActivity.this.itemAbout.setAppDescription(objJson.getString("app_description"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs even after a JSONException, so the fields copied before the failing
                // key still reach the views.
                AboutUsActivity.this.setResultItem();
                if (AboutUsActivity.this.alertDialog != null) {
                    // Cancelling here closes the offline dialog once a retry succeeds.
                    AboutUsActivity.this.alertDialog.cancel();
                }
                AboutUsActivity.this.relativeLayoutHide.setVisibility(View.VISIBLE);
                AboutUsActivity.this.mProgressBar.setVisibility(View.INVISIBLE);
            } else {
                if (AboutUsActivity.this.alertDialog != null) {
                    // The dialog is also closed on failure, so no refresh button remains and only
                    // the toast tells the user.
                    AboutUsActivity.this.alertDialog.cancel();
                }
                AboutUsActivity.this.relativeLayoutHide.setVisibility(View.INVISIBLE);
                AboutUsActivity.this.mProgressBar.setVisibility(View.INVISIBLE);
                Toast.makeText(AboutUsActivity.this.getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
            }
        }
    }
}
