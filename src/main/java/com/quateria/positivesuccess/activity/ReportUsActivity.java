/*
 * Shows a feedback form with name, email and report fields and posts it with Volley once the
 * device reports a connected network. onCreate checks connectivity first. When online it calls
 * initialize, which runs the entry animations, loads the banner and wires the back and submit
 * buttons. When offline it hides the form behind a non-cancelable dialog whose refresh button
 * calls initialize once a network is found. Submit validates the fields, stores their text in the
 * Name, Email and Report fields for getParams to read, and calls uploadReport; upload errors
 * reopen the same refresh dialog, which is held in the shared alertDialog field.
 */
package com.quateria.positivesuccess.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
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
import androidx.appcompat.view.ContextThemeWrapper;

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
import com.github.ybq.android.spinkit.style.ThreeBounce;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.thekhaeng.pushdownanim.PushDownAnim;
import com.quateria.positivesuccess.R;
import com.quateria.positivesuccess.util.BannerAds;
import com.quateria.positivesuccess.util.Constant;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.Hashtable;
import java.util.Map;

public class ReportUsActivity extends AppCompatActivity {
    /**
     * Input fields read by the submit handler and cleared after each upload, whether it succeeds
     * or fails.
     */
    TextInputEditText name,email,report;
    Button submit;
    RelativeLayout mAdViewLayout;
    TextView textView;
    RelativeLayout thoughtText;
    RelativeLayout rl_name,rl_email,rl_report;
    /**
     * Kept as a field but only used inside initialize, where it is loaded and started on the
     * submit button.
     */
    Animation frombottom;
    /**
     * Holds the most recent refresh dialog, from either the offline check in onCreate or an upload
     * error; initialize cancels whatever dialog this points to, and that is how a successful
     * refresh removes it.
     */
    AlertDialog alertDialog = null;
    ImageView btnBack;
    /**
     * Snapshot of the form text taken on each valid submit click; getParams reads these when
     * Volley builds the request body, not when uploadReport is called.
     */
    String Name,Email,Report;
    /**
     * Created lazily on the first upload and reused for every later submit.
     */
    RequestQueue queue;
    RelativeLayout relmain;

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Asks for a 32-bit colour surface for this window once it is attached.
        getWindow().setFormat(PixelFormat.RGBA_8888);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context routes this activity's view inflation through ViewPump's
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, otherwise the framework throws,
        // so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Pan mode shifts the window so the focused field stays visible above the keyboard instead
        // of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        setContentView(R.layout.activity_report_us);

        name = findViewById(R.id.et_name);
        email = findViewById(R.id.et_email);
        report = findViewById(R.id.et_report);
        relmain=findViewById(R.id.relmain);
        submit = findViewById(R.id.UploadBtn);
        btnBack = findViewById(R.id.backbutton);
        thoughtText=findViewById(R.id.allthoughtText);
        mAdViewLayout =findViewById (R.id.relativeLayoutAdd);
        textView = findViewById(R.id.tv_report);
        rl_name = findViewById(R.id.rl_name);
        rl_email = findViewById(R.id.rl_email);
        rl_report = findViewById(R.id.rl_report);
        // Only the online branch wires the buttons right away; in the offline branch the form
        // stays unwired until a refresh succeeds.
        if (isWorkingInternetPersent()) {

            relmain.setVisibility(RelativeLayout.VISIBLE);
            if (alertDialog != null) {
                alertDialog.cancel();
            }
            initialize();

        } else {
            // INVISIBLE rather than GONE keeps the form's layout in place while the dialog covers
            // it.
            relmain.setVisibility(RelativeLayout.INVISIBLE);
            ViewGroup viewGroup = findViewById(android.R.id.content);
            // The content view is passed so the dialog layout gets proper layout params, but false
            // keeps it detached, because the dialog attaches it.
            View dialogView = LayoutInflater.from(this).inflate(R.layout.no_internet_dialog, viewGroup, false);

            final Button btnRefresh =  dialogView.findViewById(R.id.btnRefresh);
            final ProgressBar progressRefresh = dialogView.findViewById(R.id.progressRefresh);
            // ThreeBounce replaces the default spinner drawable; the bar stays hidden until a
            // refresh click finds a network.
            progressRefresh.setIndeterminateDrawable(new ThreeBounce());
            progressRefresh.setVisibility(View.INVISIBLE);
            btnRefresh.setVisibility(View.VISIBLE);

//Create AlertDialog with your custom View
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(dialogView);
            alertDialog = builder.create();
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            // Non-cancelable means back and outside taps cannot dismiss it, so the refresh button
            // is the only way past this dialog.
            alertDialog.setCancelable(false);
            alertDialog.show();

            PushDownAnim.setPushDownAnimTo(btnRefresh)
                    .setScale(1, 12.0F)
                    .setDurationPush(50L)
                    .setDurationRelease(125L)
                    .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                    .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Rechecks connectivity on each click; while still offline it just
                            // keeps the button showing, so the user can tap again.
                            if (!isWorkingInternetPersent()) {
                                progressRefresh.setVisibility(View.INVISIBLE);
                                btnRefresh.setVisibility(View.VISIBLE);
                            } else {
                                progressRefresh.setVisibility(View.VISIBLE);
                                btnRefresh.setVisibility(View.INVISIBLE);
                                // initialize makes the form visible and cancels alertDialog, which
                                // here is the dialog holding this button.
                                initialize();
                            }
                        }
                    });

        }
    }

    /**
     * Runs every time connectivity is confirmed, from onCreate or a refresh click. Each call
     * reloads the banner, replays the animations and registers the click listeners again.
     */
    private void initialize() {
        relmain.setVisibility (RelativeLayout.VISIBLE);
        if (alertDialog != null) {
            alertDialog.cancel();
        }
        BannerAds.ShowBannerAds(this,mAdViewLayout);
        Animation animation = AnimationUtils.loadAnimation(this,R.anim.zoomin);
        // The right-slide animation object is shared by the title and the email row, and the left
        // one by the name and report rows, so each pair moves in step.
        thoughtText.startAnimation(animation);

        Animation animationRight = AnimationUtils.loadAnimation(this,R.anim.right_anim1);
        textView.startAnimation(animationRight);
        rl_email.startAnimation(animationRight);

        Animation animationLeft = AnimationUtils.loadAnimation(this,R.anim.left_anim1);
        rl_name.startAnimation(animationLeft);
        rl_report.startAnimation(animationLeft);

        frombottom = AnimationUtils.loadAnimation(this,R.anim.frombottom1);
        submit.startAnimation(frombottom);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Checks are done in a fixed order and only the first failure is reported. For example,
        // name "Ann", email "ann@" and a non-empty report pass all three empty checks and then
        // fail isEmail, so only "Enter Valid Email" shows. uploadReport is reached only when every
        // check passes.
        PushDownAnim.setPushDownAnimTo(submit).setScale(1, 12.0F).setDurationPush(50L).setDurationRelease(125L).setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR).setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // These are captured before validation and kept even if validation fails; only a
                // passing click leads to a request that reads them.
                Name =name.getText().toString();
                Email =email.getText().toString();
                Report =report.getText().toString();

                if (isEmpty(name)) {
                    name.setError("Name Is Required");
                    Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Name Is Required", Snackbar.LENGTH_SHORT);
                    snackbar.show();
                    View sbView = snackbar.getView();
                    // snackbar_text is the Material library's id for the message view inside a
                    // Snackbar, which lets the text be restyled after show().
                    TextView textView = sbView.findViewById(R.id.snackbar_text);
                    textView.setTextSize(17);
                    textView.setTextColor(getResources().getColor(R.color.colorWhite));
                    textView.setGravity(Gravity.CENTER);
                    sbView.setBackgroundColor(getResources().getColor(R.color.black));
                }  else if (isEmpty(email)) {
                    email.setError("Email Is Required");
                    Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Email Is Required", Snackbar.LENGTH_SHORT);
                    snackbar.show();
                    View sbView = snackbar.getView();
                    TextView textView = sbView.findViewById(R.id.snackbar_text);
                    textView.setTextSize(17);
                    textView.setTextColor(getResources().getColor(R.color.colorWhite));
                    textView.setGravity(Gravity.CENTER);
                    sbView.setBackgroundColor(getResources().getColor(R.color.black));
                }else if (isEmpty(report)) {
                    report.setError("Field Can't Be Empty");
                    Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Field Can't Be Empty", Snackbar.LENGTH_SHORT);
                    snackbar.show();
                    View sbView = snackbar.getView();
                    TextView textView = sbView.findViewById(R.id.snackbar_text);
                    textView.setTextSize(17);
                    textView.setTextColor(getResources().getColor(R.color.colorWhite));
                    textView.setGravity(Gravity.CENTER);
                    sbView.setBackgroundColor(getResources().getColor(R.color.black));
                }
                else if (!(isEmail(email))) {
                    email.setError("Enter Valid Email");
                    Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Enter Valid Email", Snackbar.LENGTH_SHORT);
                    snackbar.show();
                    View sbView = snackbar.getView();
                    TextView textView = sbView.findViewById(R.id.snackbar_text);
                    textView.setTextSize(17);
                    textView.setTextColor(getResources().getColor(R.color.colorWhite));
                    textView.setGravity(Gravity.CENTER);
                    sbView.setBackgroundColor(getResources().getColor(R.color.black));
                }
                else {
                    uploadReport();
                }
            }
        });
    }

    boolean isEmail(TextInputEditText text) {
        CharSequence email = text.getText().toString();
        return (!TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches());
    }

    /**
     * getText().toString() turns the field's content into a String, so whitespace-only input
     * counts as not empty.
     */
    boolean isEmpty(TextInputEditText text) {
        CharSequence str = text.getText().toString();
        return TextUtils.isEmpty(str);
    }
    /**
     * Shows a blocking progress dialog, then queues a POST of the three form values. Both Volley
     * callbacks dismiss that dialog; Volley delivers them on the main thread, so they can touch
     * the views directly.
     */
    private void uploadReport() {
        ViewGroup viewGroup = findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.upload_report_dialog, viewGroup, false);

        final ProgressBar progressBar = dialogView.findViewById(R.id.progressBar);
        progressBar.setIndeterminateDrawable (new ThreeBounce());
        progressBar.setVisibility(View.VISIBLE);

//Create AlertDialog with your custom View
        AlertDialog.Builder builder = new AlertDialog.Builder(ReportUsActivity.this);
        builder.setView(dialogView);
        final AlertDialog uploadDialog = builder.create();
        uploadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        uploadDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        // Non-cancelable, so the user cannot submit again while this request is in flight.
        uploadDialog.setCancelable(false);
        uploadDialog.show();

        // Volley's DefaultRetryPolicy takes (initial timeout ms, max retries, backoff multiplier).
        // Volley's default timeout bounds the wait for an answer, and one retry means a failed
        // POST can be sent twice, so the server may receive the same report more than once.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS,
                1, 1.0f);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Constant.UPLOAD_REPORT,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed first, so the thank-you Snackbar is not hidden behind the
                        // progress dialog.
                        uploadDialog.dismiss();
                        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), "Thank You For Your Feedback", Snackbar.LENGTH_SHORT);
                        snackbar.show();
                        View sbView = snackbar.getView();
                        TextView textView = sbView.findViewById(R.id.snackbar_text);
                        textView.setTextSize(15);
                        textView.setTextColor(getResources().getColor(R.color.colorWhite));
                        textView.setGravity(Gravity.CENTER);
                        sbView.setBackgroundColor(getResources().getColor(R.color.black));
                        // Clearing the fields happens only after a response arrives, so a failed
                        // or slow request leaves the text visible until its callback runs.
                        name.setText("");
                        email.setText("");
                        report.setText("");
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The fields are emptied on every error as well, so retrying means typing
                        // the report again.
                        uploadDialog.dismiss();
                        name.setText("");
                        email.setText("");
                        report.setText("");

                        ViewGroup viewGroup = findViewById(android.R.id.content);
                        // Reuses the offline dialog layout; its refresh button leads back to
                        // initialize exactly as in onCreate, and the dialog is stored in
                        // alertDialog so initialize can cancel it.
                        View dialogView = LayoutInflater.from(ReportUsActivity.this).inflate(R.layout.no_internet_dialog, viewGroup, false);

                        final Button btnRefresh =  dialogView.findViewById(R.id.btnRefresh);
                        final ProgressBar progressRefresh = dialogView.findViewById(R.id.progressRefresh);
                        progressRefresh.setIndeterminateDrawable(new ThreeBounce());
                        progressRefresh.setVisibility(View.INVISIBLE);

                        btnRefresh.setVisibility(View.VISIBLE);
//Create AlertDialog with your custom View
                        AlertDialog.Builder builder = new AlertDialog.Builder(ReportUsActivity.this);
                        builder.setView(dialogView);
                        alertDialog = builder.create();
                        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        alertDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                        alertDialog.setCancelable(false);
                        alertDialog.show();
                        PushDownAnim.setPushDownAnimTo(btnRefresh)
                                .setScale(1, 12.0F)
                                .setDurationPush(50L)
                                .setDurationRelease(125L)
                                .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                                .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR)
                                .setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        if (!isWorkingInternetPersent()) {
                                            progressRefresh.setVisibility(View.INVISIBLE);
                                            btnRefresh.setVisibility(View.VISIBLE);
                                        } else {
                                            progressRefresh.setVisibility(View.VISIBLE);
                                            btnRefresh.setVisibility(View.INVISIBLE);
                                            initialize();
                                        }
                                    }
                                });
                        // NoConnectionError is a subclass of Volley's NetworkError, so it must be
                        // tested before the NetworkError branch or it would get the generic
                        // network message. Each matching branch shows a message dialog on top of
                        // the refresh dialog; an error that matches none of these types shows only
                        // the refresh dialog.
                        if (error instanceof NoConnectionError || error instanceof TimeoutError) {
                            // The dialog builder is themed through a wrapper that uses the
                            // DialogAnimation style as its theme.
                            ContextThemeWrapper ctw = new ContextThemeWrapper(ReportUsActivity.this, R.style.DialogAnimation);
                            AlertDialog.Builder mbuild = new AlertDialog.Builder(ctw);
                            mbuild.setTitle("No connection");
                            mbuild.setMessage(" Connection time out error please try again ");

                            // The empty listener just lets "ok" close this message dialog; the
                            // refresh dialog behind it stays up.
                            mbuild.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            mbuild.show();
                        } else if (error instanceof AuthFailureError) {
                            ContextThemeWrapper ctw = new ContextThemeWrapper(ReportUsActivity.this, R.style.DialogAnimation);
                            AlertDialog.Builder mbuild = new AlertDialog.Builder(ctw);
                            mbuild.setTitle("Connection Error");
                            mbuild.setMessage(" Authentication failure connection error please try again ");

                            mbuild.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            mbuild.show();
                        } else if (error instanceof ServerError) {
                            ContextThemeWrapper ctw = new ContextThemeWrapper(ReportUsActivity.this, R.style.DialogAnimation);
                            AlertDialog.Builder mbuild = new AlertDialog.Builder(ctw);
                            mbuild.setTitle("Connection Error");
                            mbuild.setMessage("Connection error please try again");

                            mbuild.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            mbuild.show();
                        } else if (error instanceof NetworkError) {
                            ContextThemeWrapper ctw = new ContextThemeWrapper(ReportUsActivity.this, R.style.DialogAnimation);
                            AlertDialog.Builder mbuild = new AlertDialog.Builder(ctw);
                            mbuild.setTitle("Connection Error");
                            mbuild.setMessage("Network connection error please try again");

                            mbuild.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    mbuild.show();
                } else if (error instanceof ParseError) {
                    ContextThemeWrapper ctw = new ContextThemeWrapper(ReportUsActivity.this, R.style.DialogAnimation);
                    AlertDialog.Builder mbuild = new AlertDialog.Builder(ctw);
                    mbuild.setTitle("Error");
                    mbuild.setMessage("Parse error");

                    mbuild.setPositiveButton("ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    mbuild.show();
                }
            }
        }

 ) {
    // Form fields posted with the report
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {

        // Hashtable rejects null keys and values, so a null in Name, Email or Report would throw
        // here. The submit handler only calls uploadReport after reading all three fields into
        // non-null strings from getText().toString().
        Map<String, String> params = new Hashtable<String, String>();

        // Hashtable does not keep insertion order, so these pairs may appear in any order in the
        // encoded body; only the keys identify them.
        params.put("name" ,Name);
        params.put("email" ,Email);
        params.put("report" ,Report);

        return params;
    }

};
        // One RequestQueue, and its Volley worker threads, serves every submit.
        if (queue == null) {
            queue = Volley.newRequestQueue(ReportUsActivity.this);
        }
        // The retry policy must be set before the request is added, because the queue may start it
        // immediately.
        stringRequest.setRetryPolicy(policy);
        queue.add(stringRequest);

    }
    /**
     * Returns true as soon as any network reports CONNECTED. It returns false when the service is
     * missing, when the list is null or empty, or when every entry is in another state such as
     * CONNECTING.
     */
    public boolean isWorkingInternetPersent() {
        ConnectivityManager conMgr =
                (ConnectivityManager) getBaseContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (conMgr != null) {
            NetworkInfo netInfo[] = conMgr.getAllNetworkInfo();
            if (netInfo != null) {
                for (int i = 0; i < netInfo.length; i++) {
                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    /**
     * Back always leaves the form, and anything typed is discarded with the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
    }
