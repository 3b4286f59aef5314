/*
 * Builds the pages of a ViewPager from a list of Photo entries. An entry whose photo string is
 * "ads" becomes a native-ad page, and every other entry becomes an image page loaded with
 * Universal Image Loader, with a pop-out menu of two share buttons, a save button and a report
 * button. The save and share methods write the page's bitmap as a JPEG under the public Pictures
 * folder and record its path in the "check" preferences. The adapter-wide flags check, check1,
 * alredyDownload and reportcheck then make later taps reuse that file or refuse a second save or
 * report, and setPrimaryItem and destroyItem clear them, so they follow the page most recently
 * shown. Reporting runs openReportDialog and then uploadImageReport, which posts the photo id and
 * the chosen reason with Volley and offers a retry dialog when the post fails.
 */
package com.quateria.positivesuccess.adapter;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.StrictMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.ThreeBounce;
import com.google.android.material.snackbar.Snackbar;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.thekhaeng.pushdownanim.PushDownAnim;
import com.quateria.positivesuccess.R;
import com.quateria.positivesuccess.model.Photo;
import com.quateria.positivesuccess.util.Constant;
import com.quateria.positivesuccess.util.PopUpAds;
import com.quateria.positivesuccess.util.UniversalImageLoader;

import io.github.douglasjunior.androidSimpleTooltip.SimpleTooltip;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ViewPagerAdapter extends PagerAdapter {

    /**
     * Page entries in display order. An entry whose photo string equals "ads" is drawn as an ad
     * page instead of an image.
     */
    private ArrayList<Photo> sliderImg;
    /**
     * Used for inflation, resources, preferences and dialogs. The permission requests in the click
     * handlers cast it to Activity, so it must be an Activity context.
     */
    public Context mcontext;
    private LayoutInflater layoutInflater;
    /**
     * Set to 1 once a file has been written for the page shown. While it is 1, shareWhatsApp
     * shares the stored path instead of writing a new file.
     */
    private int check = 0;
    /**
     * The same flag for shareImage. saveImage, shareWhatsApp and shareImage each set all three
     * write flags together after a successful write.
     */
    private int check1= 0;
    /**
     * Becomes 1 after a file is written for the page shown. saveImage then returns null, and the
     * download button reports the image as already saved.
     */
    private int alredyDownload =0;
    /**
     * Photo id of the page being reported, sent as the "lid" parameter.
     */
    String pos;
    /**
     * Text of the reason radio button chosen in the report dialog, sent as the "report" parameter.
     */
    String report;
    /**
     * Becomes 1 after the server answered a report for the page shown. The report button then
     * shows a snackbar instead of opening the dialog.
     */
    int reportcheck = 0;
    /**
     * The last page object passed to setPrimaryItem, compared by identity to detect a change of
     * page.
     */
    Object primaryItem;
    /**
     * Set from the checked id each time a report is sent from a dialog.
     */
    RadioButton radioButton;
    /**
     * Overwritten by every report dialog opened, so the report handler reads the group of the
     * latest dialog.
     */
    RadioGroup radioGroup;
    /**
     * Holds the latest no-internet retry dialog so that uploadImageReport can cancel it on entry.
     * It is never set back to null.
     */
    AlertDialog alertDialog = null;
    Dialog myDialog;
    /**
     * Whether the action menu is open. It is a single field for the whole adapter, so the menu
     * buttons of every page read and flip the same value.
     */
    boolean isOpen=false;
    /**
     * Created on the first upload and reused for every later one.
     */
    RequestQueue requestQueue;
    /**
     * Reloaded each time an image page is built. The click handlers read these fields when tapped,
     * so they play the instances loaded by the latest build.
     */
    Animation fabOpen, fabClose, rotetForward, rotetBackword;
    /**
     * Keeps the caller's list itself rather than a copy, so later changes to it change getCount.
     * PagerAdapter expects notifyDataSetChanged after such changes.
     */
    public ViewPagerAdapter(ArrayList<Photo> images, Context mcontext) {
        sliderImg = images;
        this.mcontext= mcontext;

    }

    @Override
    public int getCount() {
        // Ad entries count as pages too, so positions line up one-to-one with list indexes.
        return sliderImg.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so the key and the view
        // are the same reference.
        return view ==  object;
    }

    /**
     * Inflates one page for the entry at position, adds it to the container and returns the view
     * as its key. Ad entries get a native ad that loads asynchronously and fills the layout only
     * on success. Image entries start an asynchronous image load, wire the menu toggle and four
     * action buttons, and show a hint tooltip until one has been dismissed.
     */
    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        View rowView = null;
        // getPhoto() must not be null here, since equals is called on it. The string "ads" marks
        // an ad slot.
        if (sliderImg.get(position).getPhoto().equals("ads")) {
            // The layoutInflater field is assigned only here. Both branches fetch the inflater
            // service again when they inflate.
            layoutInflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = ((LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.fragment_ad, container, false);

            // A new NativeAd is created for every ad page built, so an ad slot that was destroyed
            // and built again requests a fresh ad.
            final NativeAd nativeAd = new NativeAd(mcontext, Constant.adMobNativeId);

            final AdIconView adIconView = rowView.findViewById(R.id.adIconView);
            final TextView tvAdTitle = rowView.findViewById(R.id.tvAdTitle);
            final TextView tvAdBody = rowView.findViewById(R.id.tvAdBody);
            final Button btnCTA = rowView.findViewById(R.id.btnCTA);
            final LinearLayout adChoicesContainer = rowView.findViewById(R.id.adChoicesContainer);
            final MediaView mediaView = rowView.findViewById(R.id.mediaView);
            final TextView sponsore = rowView.findViewById(R.id.sponsored_label);
            final TextView txtLoading = rowView.findViewById(R.id.txtAdLoading);
            // A final alias of rowView so that the listener can register the whole page as the ad
            // view.
            final View adView = rowView;

            // Every change to the ad page happens inside this listener, after loadAd completes.
            // Until then the page shows the layout as inflated.
            nativeAd.setAdListener(new NativeAdListener() {
                @Override
                public void onMediaDownloaded(Ad ad) {
                    // Native ad finished downloading all assets
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // On a failed load the loading label stays visible and the call-to-action
                    // button is removed, leaving nothing on the page to tap.
                    txtLoading.setVisibility(View.VISIBLE);
                    btnCTA.setVisibility(View.GONE);

                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Swaps the loading label for the button, then fills the title, body, button
                    // text and sponsored label from the loaded ad.
                    txtLoading.setVisibility(View.GONE);
                    btnCTA.setVisibility(View.VISIBLE);
                    tvAdTitle.setText(nativeAd.getAdvertiserName());
                    tvAdBody.setText(nativeAd.getAdBodyText());
                    btnCTA.setText(nativeAd.getAdCallToAction());
                    sponsore.setText(nativeAd.getSponsoredTranslation());

                    // Add adChoices icon
                    adChoicesContainer.removeAllViews();
                    // Clearing the container first leaves exactly one AdChoices view after each
                    // load.
                    adChoicesContainer.addView(new AdChoicesView(mcontext, nativeAd, true));

                    // Register the CTA button and the media view to listen for clicks.
                    List<View> clickableViews = new ArrayList<View>();
                    clickableViews.add(btnCTA);
                    clickableViews.add(mediaView);
                    // The ad page is registered as the ad view. Only the CTA button and media view
                    // are listed as clickable.
                    nativeAd.registerViewForInteraction(adView, mediaView, adIconView, clickableViews);
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Native ad clicked
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Native ad impression
                }
            });

// Request an ad
            nativeAd.loadAd();

        } else {
            // Image page. The photo string is handed to the image loader as the URI to display.
            rowView = ((LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.item_single, container, false);
            // Final so that the report handler can read its id when tapped.
            final Photo photo = sliderImg.get(position);
            final ImageView img_pager = rowView.findViewById(R.id.imageView);
            final ProgressBar mProgressBar = rowView.findViewById(R.id.progressBar);
            // btnClick opens and closes the menu. The four buttons below are the menu items it
            // animates.
            final ImageView btnClick =rowView.findViewById(R.id.btnClick);
            final ImageView btnWhatsapp = rowView.findViewById(R.id.whatsapp);
            final ImageView btnShare = rowView.findViewById(R.id.share);
            final ImageView btnDownload = rowView.findViewById(R.id.download);
            final ImageView btnReport = rowView.findViewById(R.id.report);
            // This page's own load state, set by its image's load callbacks.
            final int[] countChek = {0};

            // These load into the shared animation fields, replacing the instances loaded for
            // pages built earlier.
            fabOpen = AnimationUtils.loadAnimation(mcontext,R. anim.fab_open);
            fabClose= AnimationUtils.loadAnimation(mcontext,R. anim.fab_close);
            rotetForward= AnimationUtils.loadAnimation(mcontext,R. anim.rotate_forward);
            rotetBackword = AnimationUtils.loadAnimation(mcontext,R. anim.rotate_backforward);

            // A SpinKit three-dot animation replaces the progress bar's default indeterminate
            // drawable.
            Sprite threeBounce = new  ThreeBounce();
            mProgressBar.setIndeterminateDrawable(threeBounce);


            // The loader singleton is initialised with this config on every image page built,
            // before the display call that relies on it.
            UniversalImageLoader universalImageLoader = new UniversalImageLoader(mcontext);
            ImageLoader.getInstance().init(universalImageLoader.getConfig());
            // Loading is asynchronous. countChek becomes 1 only on completion and goes back to 0
            // on start, failure or cancellation. The action buttons refuse to act until it is 1.
            ImageLoader.getInstance().displayImage(photo.getPhoto(), img_pager, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    // Every callback sets countChek only inside its null check, so a layout
                    // without the progress bar would leave countChek at 0 and the action buttons
                    // would never act.
                    if (mProgressBar!= null){
                        countChek[0] = 0;

                        mProgressBar.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    if (mProgressBar != null){
                        countChek[0] = 0;
                        mProgressBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    // The only place that marks the page as ready for sharing, saving and
                    // reporting.
                    if (mProgressBar != null){
                        countChek[0] = 1;
                        mProgressBar.setVisibility(View.GONE);

                    }
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    if (mProgressBar!= null){

                        countChek[0] = 0;
                        mProgressBar.setVisibility(View.GONE);

                    }
                }
            });


            // Menu toggle with a 50 ms press and 125 ms release animation. Each click flips isOpen
            // and animates the four menu buttons in or out.
            PushDownAnim.setPushDownAnimTo( btnClick )
                    .setScale( 1, 12f )
                    .setDurationPush( 50L )
                    .setDurationRelease( 125L )
                    .setInterpolatorPush( PushDownAnim.DEFAULT_INTERPOLATOR )
                    .setInterpolatorRelease( PushDownAnim.DEFAULT_INTERPOLATOR )
                    .setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (isOpen)
                            {
                                // Closing. The toggle rotates forward, and the items play fabClose
                                // and stop taking clicks.
                                btnClick.startAnimation( rotetForward );
                                btnWhatsapp.startAnimation(fabClose);
                                btnShare.startAnimation(fabClose);
                                btnDownload.startAnimation(fabClose);
                                btnReport.startAnimation(fabClose);
                                btnWhatsapp.setClickable(false);
                                btnShare.setClickable(false);
                                btnDownload.setClickable(false);
                                btnReport.setClickable( false );
                                isOpen=false;

                            }
                            else{

                                // Opening. The reverse rotation and fabOpen play, and the items
                                // take clicks again.
                                btnClick.startAnimation(  rotetBackword );
                                btnWhatsapp.startAnimation(fabOpen);
                                btnShare.startAnimation(fabOpen);
                                btnDownload.startAnimation(fabOpen);
                                btnReport.startAnimation(fabOpen);
                                btnWhatsapp.setClickable(true);
                                btnShare.setClickable(true);
                                btnDownload.setClickable(true);
                                btnReport.setClickable( true );
                                isOpen=true;

                            }

                        }
                    } );

            // Each action button runs the same open/close toggle before its own action, so a tap
            // on it also closes the open menu.
            PushDownAnim.setPushDownAnimTo( btnWhatsapp )
                    .setScale( 1, 12f )
                    .setDurationPush( 50L )
                    .setDurationRelease( 125L )
                    .setInterpolatorPush( PushDownAnim.DEFAULT_INTERPOLATOR )
                    .setInterpolatorRelease( PushDownAnim.DEFAULT_INTERPOLATOR )
                    .setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {


                            if (isOpen)
                            {
                                btnClick.startAnimation( rotetForward );
                                btnWhatsapp.startAnimation(fabClose);
                                btnShare.startAnimation(fabClose);
                                btnDownload.startAnimation(fabClose);
                                btnReport.startAnimation(fabClose);
                                btnWhatsapp.setClickable(false);
                                btnShare.setClickable(false);
                                btnDownload.setClickable(false);
                                btnReport.setClickable( false );
                                isOpen=false;

                            }
                            else{
                                btnClick.startAnimation(  rotetBackword );
                                btnWhatsapp.startAnimation(fabOpen);
                                btnShare.startAnimation(fabOpen);
                                btnDownload.startAnimation(fabOpen);
                                btnReport.startAnimation(fabOpen);
                                btnWhatsapp.setClickable(true);
                                btnShare.setClickable(true);
                                btnDownload.setClickable(true);
                                btnReport.setClickable( true );
                                isOpen=true;
                            }
                            // While the image has not finished loading, only a snackbar is shown
                            // and nothing is shared.
                            if (countChek[0]==0){

                                Snackbar snackbar = Snackbar.make(view,"Please Wait Image Loading...", Snackbar.LENGTH_SHORT);
                                snackbar.show();

                                // Restyles the snackbar's text view to 17 sp white centred text on
                                // a black background. The same styling is repeated for every
                                // snackbar in this file.
                                View sn1 = snackbar.getView();
                                TextView txt = sn1.findViewById(R.id.snackbar_text);
                                txt.setTextSize(17);
                                txt.setTextColor(mcontext.getResources().getColor(R.color.colorWhite));
                                txt.setGravity(Gravity.CENTER);
                                sn1.setBackgroundColor(mcontext.getResources().getColor(R.color.black));
                            }else {
                                // The progress bar is shown and hidden within the same click,
                                // around the synchronous write and the chooser launch.
                                mProgressBar.setVisibility(View.VISIBLE);

                                // The cast to Activity requires mcontext to be an Activity. On
                                // first denial the permission is only requested (code 1), the
                                // share does not run on this tap, and the progress bar is hidden.
                                if (ContextCompat.checkSelfPermission(mcontext,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                                    // Permission is not granted
                                    ActivityCompat.requestPermissions((Activity) mcontext,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            1);
                                    mProgressBar.setVisibility(View.GONE);

                                } else {
                                    img_pager.invalidate();
                                    // The cast relies on the loader having set a BitmapDrawable.
                                    // countChek being 1 means the loader reported completion.
                                    BitmapDrawable drawable = (BitmapDrawable) img_pager.getDrawable();
                                    Bitmap bitmap = drawable.getBitmap();
                                    // Writes a new file on the first share of this page, or reuses
                                    // the stored path after any earlier write. The returned path
                                    // is ignored.
                                    shareWhatsApp(mcontext, bitmap);
                                    mProgressBar.setVisibility(View.GONE);
                                }
                            }
                        }
                    } );




            // Generic share. It applies the same toggle, load check and permission check as the
            // button above, then calls shareImage.
            PushDownAnim.setPushDownAnimTo( btnShare )
                    .setScale( 1, 12f )
                    .setDurationPush( 50L )
                    .setDurationRelease( 125L )
                    .setInterpolatorPush( PushDownAnim.DEFAULT_INTERPOLATOR )
                    .setInterpolatorRelease( PushDownAnim.DEFAULT_INTERPOLATOR )
                    .setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (isOpen)
                            {
                                btnClick.startAnimation( rotetForward );
                                btnWhatsapp.startAnimation(fabClose);
                                btnShare.startAnimation(fabClose);
                                btnDownload.startAnimation(fabClose);
                                btnReport.startAnimation(fabClose);
                                btnWhatsapp.setClickable(false);
                                btnShare.setClickable(false);
                                btnDownload.setClickable(false);
                                btnReport.setClickable( false );
                                isOpen=false;

                            }
                            else{
                                btnClick.startAnimation(  rotetBackword );
                                btnWhatsapp.startAnimation(fabOpen);
                                btnShare.startAnimation(fabOpen);
                                btnDownload.startAnimation(fabOpen);
                                btnReport.startAnimation(fabOpen);
                                btnWhatsapp.setClickable(true);
                                btnShare.setClickable(true);
                                btnDownload.setClickable(true);
                                btnReport.setClickable( true );
                                isOpen=true;
                            }
                            if (countChek[0]==0){

                                Snackbar snackbar = Snackbar.make(view,"Please Wait Image Loading...", Snackbar.LENGTH_SHORT);
                                snackbar.show();

                                View sn1 = snackbar.getView();
                                TextView txt = sn1.findViewById(R.id.snackbar_text);
                                txt.setTextSize(17);
                                txt.setTextColor(mcontext.getResources().getColor(R.color.colorWhite));
                                txt.setGravity(Gravity.CENTER);
                                sn1.setBackgroundColor(mcontext.getResources().getColor(R.color.black));
                            }else {
                                mProgressBar.setVisibility(View.VISIBLE);

                                if (ContextCompat.checkSelfPermission(mcontext,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                                    // Permission is not granted
                                    ActivityCompat.requestPermissions((Activity) mcontext,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            1);
                                    // Request code 1 is used by all four action buttons.
                                    mProgressBar.setVisibility(View.GONE);

                                } else {
                                    img_pager.invalidate();
                                    BitmapDrawable drawable = (BitmapDrawable) img_pager.getDrawable();
                                    Bitmap bitmap = drawable.getBitmap();
                                    // shareImage keys its reuse on check1 rather than check, and
                                    // sets both flags after a write.
                                    shareImage(mcontext, bitmap);
                                    mProgressBar.setVisibility(View.GONE);
                                }
                            }
                        }
                    } );

            // Save button. It applies the same toggle, load check and permission check, then saves
            // at most once per page shown.
            PushDownAnim.setPushDownAnimTo( btnDownload )
                    .setScale( 1, 12f )
                    .setDurationPush( 50L )
                    .setDurationRelease( 125L )
                    .setInterpolatorPush( PushDownAnim.DEFAULT_INTERPOLATOR )
                    .setInterpolatorRelease( PushDownAnim.DEFAULT_INTERPOLATOR )
                    .setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (isOpen)
                            {
                                btnClick.startAnimation( rotetForward );
                                btnWhatsapp.startAnimation(fabClose);
                                btnShare.startAnimation(fabClose);
                                btnDownload.startAnimation(fabClose);
                                btnReport.startAnimation(fabClose);
                                btnWhatsapp.setClickable(false);
                                btnShare.setClickable(false);
                                btnDownload.setClickable(false);
                                btnReport.setClickable( false );
                                isOpen=false;

                            }
                            else{
                                btnClick.startAnimation(  rotetBackword );
                                btnWhatsapp.startAnimation(fabOpen);
                                btnShare.startAnimation(fabOpen);
                                btnDownload.startAnimation(fabOpen);
                                btnReport.startAnimation(fabOpen);
                                btnWhatsapp.setClickable(true);
                                btnShare.setClickable(true);
                                btnDownload.setClickable(true);
                                btnReport.setClickable( true );
                                isOpen=true;
                            }

                            if (countChek[0]==0){

                                Snackbar snackbar = Snackbar.make(view,"Please Wait Image Loading...", Snackbar.LENGTH_SHORT);
                                snackbar.show();

                                View sn1 = snackbar.getView();
                                TextView txt = sn1.findViewById(R.id.snackbar_text);
                                txt.setTextSize(17);
                                txt.setTextColor(mcontext.getResources().getColor(R.color.colorWhite));
                                txt.setGravity(Gravity.CENTER);
                                sn1.setBackgroundColor(mcontext.getResources().getColor(R.color.black));
                            }else {
                                mProgressBar.setVisibility(View.VISIBLE);

                                if (ContextCompat.checkSelfPermission(mcontext,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                                    // Permission is not granted
                                    ActivityCompat.requestPermissions((Activity) mcontext,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            1);
                                    mProgressBar.setVisibility(View.GONE);

                                } else {
                                    img_pager.invalidate();
                                    BitmapDrawable drawable = (BitmapDrawable) img_pager.getDrawable();
                                    Bitmap bitmap = drawable.getBitmap();
                                    // alredyDownload is cleared when another page is shown, so
                                    // this page reports "Image Already Downloaded" once its own
                                    // image is written.
                                    if (alredyDownload ==0) {
                                        // alredyDownload is 0 here, so a null result means the
                                        // folder could not be made or the write threw. The
                                        // progress bar is hidden first, and no success snackbar
                                        // appears.
                                        String saved = saveImage(mcontext, bitmap);
                                        mProgressBar.setVisibility(View.GONE);
                                        if (saved == null) {
                                            return;
                                        }
                                        Snackbar snackbar = Snackbar.make(view, "Image Save Successfully", Snackbar.LENGTH_SHORT);
                                        snackbar.show();

                                        // On Downloading successfully it will show the snackbar.
                                        View sn1 = snackbar.getView();
                                        TextView txt = sn1.findViewById(R.id.snackbar_text);
                                        txt.setTextSize(17);
                                        txt.setTextColor(mcontext.getResources().getColor(R.color.colorWhite));
                                        txt.setGravity(Gravity.CENTER);
                                        sn1.setBackgroundColor(mcontext.getResources().getColor(R.color.black));
                                    }
                                    else{
                                        // Reached after a save or share on this page, because all
                                        // three write paths set alredyDownload.
                                        mProgressBar.setVisibility(View.GONE);
                                        Snackbar snackbar = Snackbar.make(view, "Image Already Downloaded", Snackbar.LENGTH_SHORT);
                                        snackbar.show();

                                        View sn1 = snackbar.getView();
                                        TextView txt = sn1.findViewById(R.id.snackbar_text);
                                        txt.setTextSize(17);
                                        txt.setTextColor(mcontext.getResources().getColor(R.color.colorWhite));
                                        txt.setGravity(Gravity.CENTER);
                                        sn1.setBackgroundColor(mcontext.getResources().getColor(R.color.black));
                                    }

                                }
                            }
                        }
                    } );

            // Report button. It shows no progress bar, but it still requires the storage
            // permission before the dialog opens.
            PushDownAnim.setPushDownAnimTo(btnReport)
                    .setScale( 1, 12f )
                    .setDurationPush( 50L )
                    .setDurationRelease( 125L )
                    .setInterpolatorPush( PushDownAnim.DEFAULT_INTERPOLATOR )
                    .setInterpolatorRelease( PushDownAnim.DEFAULT_INTERPOLATOR )
                    .setOnClickListener( new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (isOpen)
                            {
                                btnClick.startAnimation( rotetForward );
                                btnWhatsapp.startAnimation(fabClose);
                                btnShare.startAnimation(fabClose);
                                btnDownload.startAnimation(fabClose);
                                btnReport.startAnimation(fabClose);
                                btnWhatsapp.setClickable(false);
                                btnShare.setClickable(false);
                                btnDownload.setClickable(false);
                                btnReport.setClickable( false );
                                isOpen=false;

                            }
                            else{
                                btnClick.startAnimation(  rotetBackword );
                                btnWhatsapp.startAnimation(fabOpen);
                                btnShare.startAnimation(fabOpen);
                                btnDownload.startAnimation(fabOpen);
                                btnReport.startAnimation(fabOpen);
                                btnWhatsapp.setClickable(true);
                                btnShare.setClickable(true);
                                btnDownload.setClickable(true);
                                btnReport.setClickable( true );
                                isOpen=true;
                            }
                            if (countChek[0]==0){

                                Snackbar snackbar = Snackbar.make(view,"Please Wait Image Loading...", Snackbar.LENGTH_SHORT);
                                snackbar.show();

                                View sn1 = snackbar.getView();
                                TextView txt = sn1.findViewById(R.id.snackbar_text);
                                txt.setTextSize(17);
                                txt.setTextColor(mcontext.getResources().getColor(R.color.colorWhite));
                                txt.setGravity(Gravity.CENTER);
                                sn1.setBackgroundColor(mcontext.getResources().getColor(R.color.black));
                            }else {


                                // Without the permission the tap only requests it, and no dialog
                                // opens on this tap.
                                if (ContextCompat.checkSelfPermission(mcontext,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                                    // Permission is not granted
                                    ActivityCompat.requestPermissions((Activity) mcontext,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            1);

                                } else {
                                    // reportcheck is cleared when another page is shown. A
                                    // submitted report blocks further reports of this page.
                                    if (reportcheck == 0) {
                                        // pos and report are kept in fields that
                                        // uploadImageReport's getParams reads later, so they
                                        // must be set before the request is queued.
                                        pos = String.valueOf(photo.getId());
                                        // openReportDialog fills report from the chosen radio
                                        // button before it calls uploadImageReport.
                                        openReportDialog(view);
                                    }
                                    else {
                                        // Reached after a report for this page was answered, until
                                        // the shown page changes or a page is destroyed.
                                        Snackbar snackbar = Snackbar.make(view, "Already Submitted Report", Snackbar.LENGTH_SHORT);
                                        snackbar.show();

                                        View sn1 = snackbar.getView();
                                        TextView txt = sn1.findViewById(R.id.snackbar_text);
                                        txt.setTextSize(17);
                                        txt.setTextColor(mcontext.getResources().getColor(R.color.colorWhite));
                                        txt.setGravity(Gravity.CENTER);
                                        sn1.setBackgroundColor(mcontext.getResources().getColor(R.color.black));
                                    }
                                }
                            }
                        }
                    } );



            // The "tool" preferences key "kkk" stays empty until a tooltip is dismissed, so every
            // image page built before then shows one.
            String checkTool = mcontext.getSharedPreferences("tool", Context.MODE_PRIVATE).getString("kkk", "");

            if (checkTool.equals("")) {


                // Positions are never negative, so exactly one of the two identical builders runs
                // for each page. The tooltip sits above the menu toggle.
                if (position % 2 == 0) {
                    new SimpleTooltip.Builder(mcontext)
                            .anchorView(btnClick)
                            .text("Click here to get more function")
                            .gravity(Gravity.TOP)
                            .backgroundColor(mcontext.getResources().getColor(R.color.colorPrimary))
                            .animated(true)
                            .transparentOverlay(false)
                            .onDismissListener(new SimpleTooltip.OnDismissListener() {
                                @Override
                                public void onDismiss(SimpleTooltip tooltip) {
                                    // Dismissing stores "ok", which makes checkTool non-empty for
                                    // pages built later. apply writes in the background.
                                    SharedPreferences.Editor editor = mcontext.getSharedPreferences("tool", Context.MODE_PRIVATE).edit();
                                    editor.putString("kkk", "ok");
                                    editor.apply();
                                }
                            })
                            .onShowListener(new SimpleTooltip.OnShowListener() {
                                @Override
                                public void onShow(SimpleTooltip tooltip) {

                                    // Only logs the tooltip to standard output.
                                    System.out.println("show " + tooltip);

                                }
                            })
                            .build()
                            .show();
                }

                // Odd positions get a tooltip identical to the one for even positions.
                if (position % 2 == 1) {
                    new SimpleTooltip.Builder(mcontext)
                            .anchorView(btnClick)
                            .text("Click here to get more function")
                            .gravity(Gravity.TOP)
                            .backgroundColor(mcontext.getResources().getColor(R.color.colorPrimary))
                            .animated(true)
                            .transparentOverlay(false)
                            .onDismissListener(new SimpleTooltip.OnDismissListener() {
                                @Override
                                public void onDismiss(SimpleTooltip tooltip) {
                                    SharedPreferences.Editor editor = mcontext.getSharedPreferences("tool", Context.MODE_PRIVATE).edit();
                                    editor.putString("kkk", "ok");
                                    editor.apply();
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
        }
        // Index 0 places the new page first among the container's children. The same view is
        // returned as its key, matching isViewFromObject.
        container.addView(rowView, 0);
        return rowView;
    }

    /**
     * Shows the report reason dialog for the page whose id is in pos. The report button stays
     * disabled until a reason is checked. Tapping it stores the reason in report and then either
     * dismisses the dialog and uploads, or, with no network, opens a retry dialog above it that
     * uploads once a connection appears.
     */
    private void openReportDialog(final View v) {
        // inflate uses viewGroup only for layout parameters, because attachToRoot is false. When
        // the lookup under v finds nothing, it is null and the root layout gets no parameters from
        // a parent.
        ViewGroup viewGroup = v.findViewById(android.R.id.content);
        final View dialogView = LayoutInflater.from(mcontext).inflate(R.layout.upload_image_report_dialog, viewGroup, false);
        Button cancel = dialogView.findViewById(R.id.btncancel);

        final Button btnreport = dialogView.findViewById(R.id.btnreport);
        // Starts disabled with grey text, so no report can be sent without a reason.
        btnreport.setEnabled(false);
        btnreport.setTextColor(Color.parseColor("#424242"));
        radioGroup = dialogView.findViewById(R.id.radio);
        AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
        builder.setView(dialogView);
        // This local dialog shadows the field. Only the no-internet dialog below is stored in the
        // field, for uploadImageReport to cancel.
        final AlertDialog alertDialog = builder.create();

        // A transparent window background lets the layout's own shape show through.
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // Not cancelable, so only the cancel and report buttons close it.
        alertDialog.setCancelable(false);
        alertDialog.show();
        PushDownAnim.setPushDownAnimTo( cancel )
                .setScale( 1, 12f )
                .setDurationPush( 50L )
                .setDurationRelease( 125L )
                .setInterpolatorPush( PushDownAnim.DEFAULT_INTERPOLATOR )
                .setInterpolatorRelease( PushDownAnim.DEFAULT_INTERPOLATOR )
                .setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Closes without sending anything. pos stays set, but nothing is queued.
                        alertDialog.dismiss();
                    }
                } );



        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked reason enables the button and turns its text green. Nothing disables
                // it again.
                btnreport.setEnabled(true);
                btnreport.setTextColor(Color.parseColor("#005F20"));
            }
        });

        PushDownAnim.setPushDownAnimTo( btnreport )
                .setScale( 1, 12f )
                .setDurationPush( 50L )
                .setDurationRelease( 125L )
                .setInterpolatorPush( PushDownAnim.DEFAULT_INTERPOLATOR )
                .setInterpolatorRelease( PushDownAnim.DEFAULT_INTERPOLATOR )
                .setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // get selected radio button from radioGroup
                        int selectedId = radioGroup.getCheckedRadioButtonId();

                        // find the radiobutton by returned id
                        radioButton = dialogView.findViewById(selectedId);
                        // selectedId is valid here, because the button is enabled only after a
                        // check. report must be set before uploadImageReport queues the request,
                        // since getParams reads it.
                        report = radioButton.getText().toString();

                        // Network presence is checked first, so the request is only queued while
                        // some network reports as connected.
                        if (isWorkingInternetPersent()) {
                            // The report dialog closes before the progress dialog of the upload
                            // opens.
                            alertDialog.dismiss();
                            uploadImageReport(view);
                        } else {
                            // Without a network, the report dialog stays open and a no-internet
                            // dialog is shown over it.
                            ViewGroup viewGroup = view.findViewById(android.R.id.content);
                            final View dialogView1 = LayoutInflater.from(mcontext).inflate(R.layout.no_internet_dialog, viewGroup, false);
                            final Button btnRefresh = dialogView1.findViewById(R.id.btnRefresh);
                            final ProgressBar progressRefresh = dialogView1.findViewById(R.id.progressRefresh);

                            Sprite threeBounce = new  ThreeBounce();
                            progressRefresh.setIndeterminateDrawable(threeBounce);

                            // Starts with the refresh button visible and its spinner hidden.
                            progressRefresh.setVisibility(View.INVISIBLE);
                            btnRefresh.setVisibility(View.VISIBLE);
                            AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
                            builder.setView(dialogView1);
                            // The field is set so that uploadImageReport can cancel this
                            // dialog when a retry starts.
                            ViewPagerAdapter.this.alertDialog = builder.create();

                            ViewPagerAdapter.this.alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            ViewPagerAdapter.this.alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                            ViewPagerAdapter.this.alertDialog.setCancelable(false);
                            ViewPagerAdapter.this.alertDialog.show();
                            PushDownAnim.setPushDownAnimTo( btnRefresh )
                                    .setScale( 1, 12f )
                                    .setDurationPush( 50L )
                                    .setDurationRelease( 125L )
                                    .setInterpolatorPush( PushDownAnim.DEFAULT_INTERPOLATOR )
                                    .setInterpolatorRelease( PushDownAnim.DEFAULT_INTERPOLATOR )
                                    .setOnClickListener( new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {

                                            // Still offline. The dialog stays as it is with the
                                            // button visible, so the user can tap again.
                                            if (!isWorkingInternetPersent()){
                                                progressRefresh.setVisibility(View.INVISIBLE);
                                                btnRefresh.setVisibility(View.VISIBLE);

                                            }
                                            else {
                                                // Online. The spinner replaces the button until
                                                // uploadImageReport cancels this dialog.
                                                progressRefresh.setVisibility(View.VISIBLE);
                                                btnRefresh.setVisibility(View.INVISIBLE);
                                                // At this point, alertDialog refers to the local
                                                // report dialog, already dismissed above, not to
                                                // this no-internet dialog. The field copy is
                                                // cancelled inside uploadImageReport.
                                                alertDialog.dismiss();
                                                uploadImageReport(view);
                                            }

                                        }
                                    } );


                        }
                    }
                } );




    }

    /**
     * Posts pos and report to the report endpoint while a non-cancelable progress dialog shows.
     * Success marks the page as reported and shows a toast. Failure replaces the progress dialog
     * with a retry dialog held in the field and, for the five Volley error types it recognises, an
     * extra message dialog.
     */
    private void uploadImageReport(final View v) {
        // Closes any retry dialog left by an earlier attempt before the new progress dialog opens.
        if (alertDialog!=null){

            alertDialog.cancel();

        }
        final ViewGroup viewGroup = v.findViewById(android.R.id.content);
        final View dialogView = LayoutInflater.from(mcontext).inflate(R.layout.upload_report_dialog, viewGroup, false);
        final ProgressBar progressBar = dialogView.findViewById(R.id.progressBar);
        Sprite threeBounce = new  ThreeBounce();
        progressBar.setIndeterminateDrawable(threeBounce);
        progressBar.setVisibility(View.VISIBLE);

        AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
        builder.setView(dialogView);
        // This local progress dialog shadows the field, so both listeners dismiss this one while
        // the field keeps pointing at the latest retry dialog.
        final AlertDialog alertDialog = builder.create();

        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        alertDialog.setCancelable(false);
        alertDialog.show();
        // The arguments are Volley's default initial timeout, 1 retry and backoff multiplier 1.0.
        DefaultRetryPolicy mDefaultRetryPolicy = new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 1, 1.0f);
        // Volley calls getParams when it builds the POST body, so pos and report are read from the
        // fields at that moment, not when the request is created.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.UPLOAD_IMAGE_REPORT,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // The response body is not read. Any response Volley delivers as a success
                        // counts as submitted.
                        alertDialog.dismiss();
                        Toast.makeText(mcontext,"Report Submitted",Toast.LENGTH_SHORT).show();
                        // This blocks further reports of this page until another page is shown.
                        reportcheck =1;
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // The retry dialog is built for every error, before the type-specific
                        // message dialog, so both can be on screen at once.
                        alertDialog.dismiss();
                        ViewGroup viewGroup = v.findViewById(android.R.id.content);
                        final View dialogView1 = LayoutInflater.from(mcontext).inflate(R.layout.no_internet_dialog, viewGroup, false);
                        final Button btnRefresh = dialogView1.findViewById(R.id.btnRefresh);
                        final ProgressBar progressRefresh = dialogView1.findViewById(R.id.progressRefresh);

                        Sprite threeBounce = new  ThreeBounce();
                        progressRefresh.setIndeterminateDrawable(threeBounce);

                        progressRefresh.setVisibility(View.INVISIBLE);
                        btnRefresh.setVisibility(View.VISIBLE);
                        AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
                        builder.setView(dialogView1);
                        // Stored in the field so that the next uploadImageReport call cancels it.
                        ViewPagerAdapter.this.alertDialog = builder.create();

                        ViewPagerAdapter.this.alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                        ViewPagerAdapter.this.alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                        ViewPagerAdapter.this.alertDialog.setCancelable(false);
                        ViewPagerAdapter.this.alertDialog.show();
                        PushDownAnim.setPushDownAnimTo( btnRefresh )
                                .setScale( 1, 12f )
                                .setDurationPush( 50L )
                                .setDurationRelease( 125L )
                                .setInterpolatorPush( PushDownAnim.DEFAULT_INTERPOLATOR )
                                .setInterpolatorRelease( PushDownAnim.DEFAULT_INTERPOLATOR )
                                .setOnClickListener( new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {


                                        // Offline. The button stays so the user can retry.
                                        if (!isWorkingInternetPersent()){
                                            progressRefresh.setVisibility(View.INVISIBLE);
                                            btnRefresh.setVisibility(View.VISIBLE);

                                        }
                                        else {
                                            progressRefresh.setVisibility(View.VISIBLE);
                                            btnRefresh.setVisibility(View.INVISIBLE);

                                            // Retrying re-enters uploadImageReport, which
                                            // cancels the field dialog this button belongs to.
                                            uploadImageReport(view);
                                        }

                                    }
                                } );



                        // NoConnectionError is a subclass of Volley's NetworkError, so it must be
                        // matched here before the NetworkError branch. An error of none of these
                        // types gets only the retry dialog.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            // Built on a ContextThemeWrapper that uses the DialogAnimation style
                            // as its theme. The empty ok handler relies on AlertDialog closing
                            // itself when a button is pressed.
                            ContextThemeWrapper ctw = new ContextThemeWrapper( mcontext, R.style.DialogAnimation );
                            final android.app.AlertDialog.Builder errorBuilder = new android.app.AlertDialog.Builder(ctw);
                            errorBuilder.setTitle("No connection");
                            errorBuilder.setMessage( " Connection time out error please try again ");

                            errorBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });

                            errorBuilder.show();
                        } else if (error instanceof AuthFailureError) {
                            ContextThemeWrapper ctw = new ContextThemeWrapper( mcontext, R.style.DialogAnimation );
                            final android.app.AlertDialog.Builder errorBuilder = new android.app.AlertDialog.Builder(ctw);
                            errorBuilder.setTitle("Connection Error");
                            errorBuilder.setMessage( " Authentication failure connection error please try again ");

                            errorBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });

                            errorBuilder.show();
                        } else if (error instanceof ServerError) {
                            ContextThemeWrapper ctw = new ContextThemeWrapper( mcontext, R.style.DialogAnimation );
                            final android.app.AlertDialog.Builder errorBuilder = new android.app.AlertDialog.Builder(ctw);
                            errorBuilder.setTitle("Connection Error");
                            errorBuilder.setMessage( "Connection error please try again");
                            errorBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });

                            errorBuilder.show();
                        } else if (error instanceof NetworkError) {
                            ContextThemeWrapper ctw = new ContextThemeWrapper( mcontext, R.style.DialogAnimation );
                            final android.app.AlertDialog.Builder errorBuilder = new android.app.AlertDialog.Builder(ctw);
                            errorBuilder.setTitle("Connection Error");
                            errorBuilder.setMessage( "Network connection error please try again");
                            errorBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });

                            errorBuilder.show();
                        } else if (error instanceof ParseError) {
                            ContextThemeWrapper ctw = new ContextThemeWrapper( mcontext, R.style.DialogAnimation );
                            final android.app.AlertDialog.Builder errorBuilder = new android.app.AlertDialog.Builder(ctw);
                            errorBuilder.setTitle("Error");
                            errorBuilder.setMessage("Parse error");
                            errorBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });

                            errorBuilder.show();
                        }
                    }
                }
        )
        {
            // Hashtable rejects null values, so a null pos or report throws here instead of
            // sending. Both hold whatever the latest report tap and dialog set, since they are
            // adapter fields.
            protected Map<String, String> getParams() throws AuthFailureError
            {

                Map<String, String> params = new Hashtable<String, String>();
                params.put("lid",pos);
                params.put("report",report);
                return params;
            }
        };

        // One RequestQueue serves every upload.
        if (requestQueue == null) {
            // Built on mcontext, which the queue keeps for as long as this adapter lives.
            requestQueue = Volley.newRequestQueue(mcontext);
        }
        stringRequest.setRetryPolicy(mDefaultRetryPolicy);
        // Adding the request starts it on Volley's worker threads. Both listeners are delivered on
        // the main thread.
        requestQueue.add(stringRequest);
    }


    /**
     * Returns true when any network known to ConnectivityManager reports CONNECTED. Returns false
     * when none does, or when the service or its list is null. It uses the application context, so
     * it does not depend on mcontext being an Activity.
     */
    public boolean isWorkingInternetPersent() {

        ConnectivityManager connectivityManager = (ConnectivityManager) mcontext.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {

            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();

            if (info != null) {

                for (int i = 0; i < info.length; i++) {

                    // The first connected network ends the scan. Only the connection state is
                    // checked, not whether the server can be reached.
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {

                        return true;
                    }
                }

            }
        }

        return false;
    }

    /**
     * Besides removing the view, it clears all four flags whichever page is destroyed. A
     * neighbouring page dropping out therefore also clears the save, share and report state of the
     * page on screen.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        check = 0;
        check1 = 0;
        reportcheck =0;
        alredyDownload =0;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // ViewPager calls this repeatedly with the same page, so the flags are cleared only when
        // the object changes identity.
        super.setPrimaryItem(container, position, object);
        // The flags belong to the page shown, so another page starts with them cleared and saves,
        // shares and reports its own image.
        if (object != primaryItem) {
            primaryItem = object;
            check = 0;
            check1 = 0;
            reportcheck =0;
            alredyDownload =0;
        }
    }



    /**
     * Writes the bitmap as a JPEG at quality 100 to Pictures/Positive_Success, named with the
     * current time to the second. For example, "Positive_Success_20240101_093000.jpg" would be
     * written at 09:30:00. It returns null without writing when alredyDownload is already 1, and
     * null without scanning, storing or marking anything when the write fails.
     */
    String saveImage(Context context, Bitmap myBitmap) {
        String root = null;
        // alredyDownload is reset when another page is shown or a page is destroyed. The second
        // download of the page returns null.
        if (alredyDownload ==0) {
            // Names have one-second resolution. Two writes in the same second get the same name,
            // and FileOutputStream overwrites the earlier file.
            String imageFileName = "Positive_Success_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
            File storageDir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES) + "/Positive_Success");
            boolean success = true;
            if (!storageDir.exists()) {
                // If mkdirs returns false, success stays false and the method falls through to
                // return null with nothing written.
                success = storageDir.mkdirs();
            }
            if (success) {
                File imageFile = new File(storageDir, imageFileName);
                root = imageFile.getAbsolutePath();
                // try-with-resources closes the stream even when compress throws. The boolean that
                // compress returns is not checked.
                try (FileOutputStream out = new FileOutputStream(imageFile)) {

                    myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }

                // The scan runs only after a write that threw no exception.
                galleryAddPic(context, root);

                // The path is stored so that the share methods can reuse this file while check or
                // check1 is 1.
                SharedPreferences.Editor editor = context.getSharedPreferences("check", Context.MODE_PRIVATE).edit();
                editor.putString("download", root);
                editor.apply();

                // An interstitial is shown after each successful save.
                PopUpAds.ShowInterstitialAds(context);
                // Setting all three flags means a later share from this page reuses this file
                // rather than writing a new one.
                alredyDownload =1;
                check1=1;
                check = 1;

                // Returns the absolute path of the written file.
                return root;
            }
        }
        else {
            return null;
        }
        // Reached only when the folder could not be created.
        return null;
    }

    /**
     * Asks the media scanner to index the file at url, so the file appears to apps that read the
     * media store. The broadcast returns at once, and nothing here reports whether the scan ran.
     */
    static void galleryAddPic(Context context, String url) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(url);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }




    /**
     * When check is 0, this writes a fresh JPEG and opens a chooser for an ACTION_SEND intent
     * restricted to the WhatsApp package. Otherwise it shares the path last stored under
     * "check"/"download", the file written for the page shown. Returns the path used,
     * or null if the folder could not be created.
     */
    String shareWhatsApp(Context context, Bitmap myBitmap) {
        String root = null;
        // check is 0 for a page with no file written yet, and after any change of page or
        // destroyed page.
        if (check==0) {
            String imageFileName = "Positive_Success_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
            File storageDir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES) + "/Positive_Success");
            boolean success = true;
            if (!storageDir.exists()) {
                success = storageDir.mkdirs();
            }
            if (success) {
                File imageFile = new File(storageDir, imageFileName);
                root = imageFile.getAbsolutePath();
                try (FileOutputStream out = new FileOutputStream(imageFile)) {

                    myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    // A VM policy built with no options replaces the current one with a policy
                    // that checks nothing, so StrictMode does not flag the file URI handed to
                    // another app. It is installed again on every share.
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    // setPackage restricts the intent to that one package. If startActivity throws
                    // ActivityNotFoundException, the catch below shows a toast, and the file is
                    // still scanned and recorded.
                    shareIntent.setPackage("com.whatsapp");
                    Uri myUri = Uri.fromFile(new File(root));
                    shareIntent.putExtra(Intent.EXTRA_STREAM, myUri);
                    // The text extra is a newline followed by the app's title.
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "\n" + "Positive Success");
                    try {
                        context.startActivity(Intent.createChooser(shareIntent, "Share On..."));
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(context, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    // Any other exception from the write or the launch returns null before the
                    // path is recorded or the flags are set.
                    e.printStackTrace();
                    return null;
                }
                galleryAddPic(context, root);

                SharedPreferences.Editor editor = context.getSharedPreferences("check", Context.MODE_PRIVATE).edit();
                editor.putString("download", root);
                editor.apply();
                // Marks the page as written, so a later save refuses and later shares reuse this
                // file.
                alredyDownload =1;
                check1=1;
                check=1;

                return root;
            }
        }else {
            // Reuses the last path stored under "check"/"download" by whichever write method ran
            // last. This branch sets no package, so the chooser offers every app that accepts the
            // intent.
            root = context.getSharedPreferences("check", Context.MODE_PRIVATE).getString("download","");
            try {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                Uri myUri = Uri.fromFile(new File(root));
                shareIntent.putExtra(Intent.EXTRA_STREAM, myUri);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "\n" + "Positive Success");
                context.startActivity(Intent.createChooser(shareIntent, "Share On..."));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The reused file is scanned again on every share.
            galleryAddPic(context,root);
        }
        // Returns the stored path on reuse, or null when the folder could not be created.
        return root;
    }

    /**
     * Writes the bitmap to a new timestamped JPEG under Pictures/Positive_Success and opens a
     * chooser for any app that accepts an image/jpeg ACTION_SEND. When check1 shows a file was
     * already written for the page shown, it shares the stored path again instead. After a fresh
     * write it scans the file, stores its path and sets all three write flags. An exception in the
     * write or the launch returns null without storing anything, and a folder that cannot be
     * created also gives null.
     */
    String shareImage(Context context, Bitmap myBitmap) {
        String root = null;
        if (check1==0) {
            String imageFileName = "Positive_Success_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + ".jpg";
            File storageDir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES) + "/Positive_Success");
            boolean success = true;
            if (!storageDir.exists()) {
                success = storageDir.mkdirs();
            }
            if (success) {
                File imageFile = new File(storageDir, imageFileName);
                root = imageFile.getAbsolutePath();
                try (FileOutputStream out = new FileOutputStream(imageFile)) {

                    myBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                    StrictMode.setVmPolicy(builder.build());
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    Uri myUri = Uri.fromFile(new File(root));
                    shareIntent.putExtra(Intent.EXTRA_STREAM, myUri);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "\n" + "Positive Success");
                    // Unlike shareWhatsApp, this startActivity has no catch of its own. An
                    // ActivityNotFoundException goes to the outer catch and returns null after the
                    // file has been written.
                    context.startActivity(Intent.createChooser(shareIntent, "Share On..."));

                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                galleryAddPic(context, root);

                SharedPreferences.Editor editor = context.getSharedPreferences("check", Context.MODE_PRIVATE).edit();
                editor.putString("download", root);
                editor.apply();
                // The same three flags as the other write paths, so a later save refuses and a
                // later share reuses this file.
                alredyDownload =1;
                check=1;
                check1=1;

                return root;
            }
        }else {
            // Reuses the stored path, which may come from saveImage or shareWhatsApp rather than
            // from this method.
            root = context.getSharedPreferences("check", Context.MODE_PRIVATE).getString("download","");
            try {
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("image/jpeg");
                Uri myUri = Uri.fromFile(new File(root));
                shareIntent.putExtra(Intent.EXTRA_STREAM, myUri);
                shareIntent.putExtra(Intent.EXTRA_TEXT, "\n" + "Positive Success");
                context.startActivity(Intent.createChooser(shareIntent, "Share On..."));
            } catch (Exception e) {
                e.printStackTrace();
            }
            galleryAddPic(context,root);
        }
        return root;
    }

}
