/*
 * Shows a grid of social network tiles, each with a color, a logo string, a height and a link. The
 * first instance created in the process asks the Social task to fetch the network list. Later
 * instances rebuild the grid straight from Social.socialArray, because the static firstLoad flag
 * outlives each activity. populateGrid turns that shared array into four parallel lists and hands
 * them to a SocialAdapter. The context, the error layout and the URL list are public static, so
 * any class can reach them. A retry button reruns the fetch, and both the up and back exits use
 * the same reverse flip transition.
 */
package com.dalrotor.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.dalrotor.adapter.SocialAdapter;
import com.dalrotor.aicep.R;
import com.dalrotor.asyncs.Social;
import com.dalrotor.model.SocialNetwork;

import java.util.ArrayList;

public class SocialActivity extends ActionBarActivity implements View.OnClickListener{


    /**
     * Static reference to the most recently created instance, set in onCreate. It supplies
     * resources to populateGrid and drawableToBitmap and is passed to the fetch task.
     */
    public static Context c;
    /**
     * color, logo and height hold one entry per recognised network, at the same index as
     * socialUrl, and populateGrid refills all of them together.
     */
    private ArrayList<Integer> color = new ArrayList<Integer>();
    private ArrayList<Float> height = new ArrayList<Float>();
    private ArrayList<String> logo = new ArrayList<String>();
    private GridView socialGrid;
    private float screenHeight;
    private SocialAdapter adapter;
    private Social socialTask = new Social();
    private Button retryBtn;
    public static RelativeLayout connectionError;
    public static ArrayList<String> socialUrl = new ArrayList<String>();
    public static ArrayList<String> socialName = new ArrayList<String>();
    /**
     * Static, so once cleared it stays false for later instances in the same process, and those
     * instances skip the fetch.
     */
    public static boolean firstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social);
        c = this;

        // Set up actionbar
        ActionBar ab = getSupportActionBar();
        ab.setHomeButtonEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayUseLogoEnabled(true);
        ab.setTitle(getString(R.string.social));

        overridePendingTransition(R.anim.flip_right_in, R.anim.fade_out);
        // Locks the screen to portrait only when this resource flag is true; otherwise orientation
        // is left to the system.
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        socialGrid = (GridView)findViewById(R.id.social_grid);
        connectionError = (RelativeLayout) findViewById(R.id.connection_error);
        retryBtn = (Button) findViewById(R.id.retry_btn);
        retryBtn.setOnClickListener(this);

        // get screen size to calculate proper icon  height
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenHeight = metrics.heightPixels;

        System.out.println("height:" + screenHeight);

        // The measured display height is only logged, then replaced. Tiles use a fixed 300dp
        // converted to pixels, for example 600px at densityDpi 320.
        screenHeight = dpToPx(300,SocialActivity.this);

        // decide whether to pull info from server or just populate from memory
        if (firstLoad) {
            socialTask.SocialService(c);
            // Cleared right after the fetch starts, so a later instance calls populateGrid with
            // whatever Social.socialArray holds at that moment, even if it is still empty.
            firstLoad = false;
        } else {
            populateGrid();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.retry_btn:
                // retry retrieving data
                System.out.println("Retry");
                // Reruns the same fetch as the first load, on the same Social instance and with
                // the static context.
                socialTask.SocialService(c);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                // The transition is overridden after finish(), so the reverse flip applies to this
                // exit; the event is still passed to super and its result returned.
                overridePendingTransition(R.anim.fade_in, R.anim.flip_right_out);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Placed after super so it applies to the exit that super starts.
        overridePendingTransition(R.anim.fade_in, R.anim.flip_right_out);
        finish();
    }

    public void populateList(){
    }

    /**
     * Decodes the resource through the static context's resources, not this instance's.
     */
    private Bitmap drawableToBitmap(int id){
        //Get Image as Bitmap
        Bitmap icon = BitmapFactory.decodeResource(c.getResources(), id);
        return icon;
    }

    public static float pxToDp(float px, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // densityDpi / 160 gives pixels per dp; at 480 dpi the factor is 3, so 900px becomes
        // 300dp.
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

    public static float dpToPx(float dp, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Inverse of pxToDp: 300dp at densityDpi 240 gives 300 × 1.5 = 450px.
        float px = dp * (metrics.densityDpi / 160f);
        return px;
    }

    // When the data is available, populate the adapters
    public void populateGrid() {
        // Clearing first makes repeated calls rebuild the grid instead of appending duplicate
        // tiles.
        color.clear();
        logo.clear();
        height.clear();
        socialUrl.clear();

        for (int i = 0; i < Social.socialArray.size(); i++) {
            SocialNetwork social = Social.socialArray.get(i);

            System.out.println("SOCIAL NAME: " + social.getName());

            // Names are compared case-sensitively against eight fixed spellings. An unmatched name
            // adds to no list, so it gets no tile and the four lists stay index-aligned.
            if (social.getName().equals("Facebook")) {
                color.add(Color.parseColor("#3A5795"));
                logo.add(c.getString(R.string.facebook));
                height.add(screenHeight);
                socialUrl.add(social.getLink());
            } else if (social.getName().equals("Twitter")) {
                color.add(Color.parseColor("#2FC2EF"));
                logo.add(c.getString(R.string.twitter));
                height.add(screenHeight);
                socialUrl.add(social.getLink());
            } else if (social.getName().equals("GooglePlus")) {
                color.add(Color.parseColor("#D73D32"));
                logo.add(c.getString(R.string.google_plus));
                height.add(screenHeight);
                socialUrl.add(social.getLink());
            } else if (social.getName().equals("Youtube")) {
                color.add(Color.parseColor("#DD2826"));
                logo.add(c.getString(R.string.youtube));
                height.add(screenHeight);
                socialUrl.add(social.getLink());
            } else if (social.getName().equals("Pinterest")) {
                color.add(Color.parseColor("#CB2027"));
                logo.add(c.getString(R.string.pinterest));
                height.add(screenHeight);
                socialUrl.add(social.getLink());
            } else if (social.getName().equals("Flickr")) {
                color.add(Color.parseColor("#FE0084"));
                logo.add(c.getString(R.string.flickr));
                height.add(screenHeight);
                socialUrl.add(social.getLink());
            } else if (social.getName().equals("Instagram")) {
                color.add(Color.parseColor("#355471"));
                logo.add(c.getString(R.string.instagram));
                height.add(screenHeight);
                socialUrl.add(social.getLink());
            } else if (social.getName().equals("LinkedIn")) {
                color.add(Color.parseColor("#1A85BC"));
                logo.add(c.getString(R.string.linkedIn));
                height.add(screenHeight);
                socialUrl.add(social.getLink());
            }
        }

        // Each call builds a new adapter over the same list objects; an empty socialArray yields
        // an empty grid.
        adapter = new SocialAdapter(SocialActivity.this,color,logo,height,socialUrl);
        socialGrid.setAdapter(adapter);
    }
}
