/*
 * Runs the launcher screen: it wires three buttons to open other screens, then fetches the latest
 * feed on a background thread and shows it in the pager. The inner task's doInBackground gets the
 * response body through JsonUtils, and onPostExecute on the main thread parses it into photoList
 * and hands that list to a ViewPagerAdapter. The task is started at the end of onCreate, once
 * viewPager is bound, because onPostExecute uses that field.
 */
package com.quateria.positivesuccess.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.quateria.positivesuccess.R;
import com.quateria.positivesuccess.adapter.ViewPagerAdapter;
import com.quateria.positivesuccess.model.Photo;
import com.quateria.positivesuccess.util.Constant;
import com.quateria.positivesuccess.util.JsonUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher: fetches the feed into the pager and opens the other screens.
 */
public class MainActivity extends AppCompatActivity {
    ViewPager viewPager;
    Button btnThought, btnReport, btnAbout;
    /**
     * Filled only by onPostExecute on the main thread; items are appended, never cleared, and the
     * same list object goes to the adapter.
     */
    ArrayList<Photo> photoList = new ArrayList<>();

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context sends views inflated for this activity through ViewPump's
        // inflation interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay above
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        viewPager = findViewById(R.id.viewPager);
        btnThought = findViewById(R.id.btnThought);
        btnReport = findViewById(R.id.btnReport);
        btnAbout = findViewById(R.id.btnAbout);
        btnThought.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, ThoughtOfTheDayActivity.class));
            }
        });
        btnReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, ReportUsActivity.class));
            }
        });
        btnAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MainActivity.this, AboutUsActivity.class));
            }
        });
        // Started after every view is bound, since onPostExecute reads viewPager.
        new JSONAsyncTask().execute(Constant.LATEST_URL);
    }

    /**
     * Fetches the feed's "Positive_Success" array of {"id", "photo"} and sets it on the pager.
     */
    private class JSONAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            // Runs off the main thread; a failed request comes back as null rather than an
            // exception.
            return JsonUtils.getJSONString(urls[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // On no body the pager is left with no adapter; MainActivityTest relies on the adapter
            // staying null here.
            if (result == null || result.length() == 0) {
                Toast.makeText(getApplicationContext(), "No Internet Connection", Toast.LENGTH_LONG).show();
                return;
            }
            try {
                // A body without a top-level object holding this array throws JSONException, which
                // is caught below.
                JSONArray jsonArray = new JSONObject(result).getJSONArray("Positive_Success");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jo = jsonArray.getJSONObject(i);
                    photoList.add(new Photo(jo.getString("id"), jo.getString("photo")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached after a parse error too, so the pager then shows whatever items were added
            // before the error; a feed of four entries gives four pages.
            viewPager.setAdapter(new ViewPagerAdapter(photoList, MainActivity.this));
        }
    }
}
