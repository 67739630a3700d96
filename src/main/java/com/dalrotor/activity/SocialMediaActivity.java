/*
 * Shows a pull-to-refresh, multi-column feed of posts gathered from several social services.
 * onCreate sets up the action bar, the image loader and its display options. It then either reuses
 * posts held in a static list from an earlier load or starts a PostFetcher. PostFetcher sends a
 * request to the services URL on a background thread, turns the JSON reply into Post objects in
 * that shared static list, and hands over to handlePostsList. handlePostsList, on the UI thread,
 * copies the list, sorts it by published time with the latest first, and binds it to the grid
 * through a new SocialCardsAdapter; a swipe down runs onRefresh, which starts a fresh fetch after
 * a short delay.
 */
package com.dalrotor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dalrotor.DalroTorApplication;
import com.dalrotor.adapter.SocialCardsAdapter;
import com.dalrotor.aicep.R;
import com.dalrotor.model.Post;
import com.dalrotor.social.MultiColumnListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.apache.http.HttpException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the SwipeRefreshLayout's listener, so a completed pull gesture arrives in
 * onRefresh.
 */
public class SocialMediaActivity extends ActionBarActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * The static fields below are overwritten by each onCreate, so they refer to the most recently
     * created instance and its settings.
     */
    public static Context c;
    public static Typeface fontAwesome;
    private static final String TAG = "PostsActivity";
    private SwipeRefreshLayout swipeLayout;
    public static ImageLoader imageLoader;
    public static DisplayImageOptions options;
    public static ImageLoaderConfiguration config;
    public MultiColumnListView grid;
    public SocialCardsAdapter adapter;
    private ProgressBar spinner;
    public static Activity activity;
    /**
     * Static, so posts outlive this activity instance; a later onCreate that finds it non-empty
     * shows these posts without a network request. Only PostFetcher fills it, on a background
     * thread.
     */
    private static ArrayList<Post> postsArray = new ArrayList<Post>();
    /**
     * Sorted copy handed to the adapter; keeping it separate means the next fetch's clear of
     * postsArray does not empty the list the grid is showing.
     */
    private static ArrayList<Post> oldPostsArray = new ArrayList<Post>();
    ArrayList<String> array = new ArrayList<String>();
    ArrayList<String> arrayImg = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_media);
        c = this;
        //set context
        activity = this;
        // Entrance animation; the reverse pair is used on leaving, in onOptionsItemSelected and
        // onBackPressed.
        overridePendingTransition(R.anim.flip_right_in, R.anim.fade_out);
        //animation when activity is launched
        final ActionBar ab = getSupportActionBar();
        //get intance of actionBar
        ab.setHomeButtonEnabled(true);
        //enable back button on action bar
        ab.setDisplayShowHomeEnabled(true);
        // Shows the up arrow; a tap on it arrives as android.R.id.home in onOptionsItemSelected.
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayUseLogoEnabled(true);
        //show app logo
        ab.setTitle(getString(R.string.social));
        //activity's title


        if (getResources().getBoolean(R.bool.portrait_only)) {
            // A boolean resource decides whether the screen is locked to portrait, so the choice
            // can differ per resource qualifier without code changes.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        fontAwesome = Typeface.createFromAsset(c.getAssets(), "fonts/fontawesome-webfont.ttf");
        //icon font

        config = new ImageLoaderConfiguration.Builder(this)
                .denyCacheImageMultipleSizesInMemory()
                .threadPoolSize(2)
                .build();
        //configuration for image loading

        ImageLoader.getInstance().init(config);
        // The loader is a process-wide singleton configured with at most two loading threads;
        // denyCacheImageMultipleSizesInMemory keeps only one decoded size of each image URI in the
        // memory cache.
        imageLoader = ImageLoader.getInstance();
        //instance for image loading

        BitmapFactory.Options resizeOptions = new BitmapFactory.Options();
        resizeOptions.inSampleSize = 10;
        resizeOptions.inScaled = true;

        // Each image waits 150 ms before loading, shows a white placeholder until then, fades in
        // over 250 ms and is cached in memory and on disk; RGB_565 takes 2 bytes per pixel instead
        // of 4 for ARGB_8888, halving bitmap memory but dropping alpha.
        options = new DisplayImageOptions.Builder()
                .delayBeforeLoading(150)
                .showImageOnLoading(android.R.color.white)
                .displayer(new FadeInBitmapDisplayer(250))
                .resetViewBeforeLoading(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.EXACTLY)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        //configuration for image-loading


        grid = (MultiColumnListView) findViewById(R.id.list);
        spinner = (ProgressBar) findViewById(R.id.progress_bar);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);

        // Shown in both branches below; handlePostsList hides it and stops the refresh indicator
        // once a list is bound.
        spinner.setVisibility(View.VISIBLE);

        // Cached path: posts from an earlier load in this process are rebound at once. An empty
        // list, whether from a first launch or a load that produced no posts, triggers a new
        // fetch.
        if(postsArray.size() != 0){
            handlePostsList();
        }else{
            PostFetcher fetcher = new PostFetcher();
            fetcher.execute();
        }


        // The four colors are cycled by the refresh indicator while a refresh is in progress.
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorScheme(android.R.color.holo_blue_dark,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_red_dark);
        //rotator for pull to refresh. Changes colors of it


        grid.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                try {
                    // getChildAt(0) is null while the grid has no child views; the
                    // NullPointerException is then caught and the swipe layout keeps whatever
                    // enabled state it had.
                    boolean topOfFirstItemVisible = grid.getChildAt(0).isShown();
                    //pull to refresh only when the first item is shown
                    if(topOfFirstItemVisible){
                        // Pull-to-refresh is enabled only while the grid's first child view
                        // reports isShown, so at other times a downward drag goes to the grid
                        // instead of starting a refresh.
                        swipeLayout.setEnabled(true);
                    }else{
                        swipeLayout.setEnabled(false);
                    }
                } catch (NullPointerException e){}

                // Returning false leaves the event unconsumed, so the grid still scrolls and
                // handles item touches.
                return false;
            }
        });



    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are added; returning true only lets the options menu be displayed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up behaves like back: the activity closes with the same exit animation. The item
                // still falls through to the superclass call below.
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.flip_right_out);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so this exit animation replaces the default one for the
        // closing activity.
        overridePendingTransition(R.anim.fade_in, R.anim.flip_right_out);
        //when back is pressed..start animation

        finish();
        //..and destroy
    }

    /**
     * Runs the network request and the JSON parsing off the UI thread. The String result is not
     * used, because doInBackground itself calls handlePostsList for every outcome. A new instance
     * is created for each fetch, since an AsyncTask can execute only once.
     */
    private class PostFetcher extends AsyncTask<Void, Void, String> {

        private static final String TAG = "PostFetcher";
        /**
         * Holds the full request URL built in doInBackground.
         */
        public String SERVER_URL;

        @Override
        protected String doInBackground(Void... params) {

            String response = "";
            // Cleared before the request, so a failed request or an unparsable reply leaves the
            // list empty and the grid shows no posts rather than the previous ones.
            postsArray.clear();
            // initializing connection
            BufferedReader br = null;
            try {
                // The service name and its empty parameter object travel URL-encoded in the q
                // query parameter, so the POST body written below stays empty.
                SERVER_URL = DalroTorApplication.getAmazonServerUrlWithServices() + "/?q=" + URLEncoder.encode("{\"Posts_getPosts\":{}}", "UTF-8");
                URL url = new URL(SERVER_URL);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                // Connect and read each time out after 30000 ms; a timeout raises an IOException
                // that the catch below only prints, with response still empty.
                conn.setReadTimeout(30000);
                conn.setConnectTimeout(30000);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                // Opening and then closing the output stream sends the POST with a zero-length
                // body before the response code is read.
                OutputStream os = conn.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.flush();
                writer.close();
                os.close();
                int responseCode = conn.getResponseCode();
                // Only a 200 reply is read; lines are concatenated without their line breaks,
                // which JSON parsing does not need.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    String line;
                    br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    while ((line = br.readLine()) != null) {
                        response += line;
                    }
                    br.close();
                    conn.disconnect();
                } else {
                    response = "";
                    // Any other status throws, and the catch below only prints it, leaving
                    // response empty so parsing fails next and the list stays empty.
                    throw new HttpException(responseCode + "");
                }
            }  catch (Exception e) {
                e.printStackTrace();
            }
            // Prints the raw reply to standard output, which Android routes to logcat.
            System.out.println("response:\n" + response);
            //get response for services

            try {
                // An empty or non-JSON response throws JSONException here, skipping all parsing;
                // handlePostsList still runs and binds the empty list. Expected shape: an object
                // whose Posts_getPosts member holds an object keyed by service name, each key
                // holding an array of posts.
                JSONObject jsonObj = new JSONObject(response);

                // optString returns a nested object as its JSON text, which is then parsed again;
                // a missing key yields an empty string, which sends parsing to the JSONException
                // path.
                String posts = jsonObj.optString("Posts_getPosts");
                JSONObject postsObj = new JSONObject(posts);
                //post data get as json object


                //twitter posts
                if(postsObj.length() > 0){
                    // Each service key is optional: optString gives an empty string for a missing
                    // key and that block is skipped. The six services are read in a fixed order
                    // (Twitter, Facebook, GooglePlus, Youtube, Pinterest, Instagram) and appended
                    // one after another; the displayed order comes from the sort in
                    // handlePostsList.
                    String twitter = postsObj.optString("Twitter");
                    if(twitter.length() > 0){
                        JSONArray twitterArray = new JSONArray(twitter);
                        int twitterArraySize = twitterArray.length();
                        if(twitterArraySize > 0){
                            for (int j = 0; j < twitterArraySize; j++) {
                                Post post = new Post();
                                // This c is a local JSONObject for one post and shadows the static
                                // Context c inside the loop.
                                JSONObject c = twitterArray.getJSONObject(j);

                                String id = c.optString("id");
                                String postLink = c.optString("post_link");
                                String publishedTime = c.optString("published_time");
                                String name = c.optString("name");
                                String counts = c.optString("counts");
                                String description = c.optString("description");
                                String image = c.optString("image");

                                // counts and image are nested objects read as text and reparsed.
                                // If either holds a non-object value, the JSONException ends
                                // parsing of all remaining posts in every service, while posts
                                // already added stay in the list.
                                if(counts.length() > 0) {
                                    JSONObject countsObj = new JSONObject(counts);
                                    String retweet = countsObj.optString("retweet");
                                    String favorite = countsObj.optString("favorite");
                                    // Each service sets only its own counters: Twitter uses
                                    // retweet and favorite, and the other services use the setters
                                    // shown in their blocks below, so counters a service lacks are
                                    // never set on its Post.
                                    post.setRetweet(retweet);
                                    post.setFavorite(favorite);
                                }
                                //counts data, get as json object

                                post.setPostId(id);
                                post.setDescription(description);
                                post.setName(name);
                                post.setPostLink(postLink);
                                post.setPublishedTime(publishedTime);
                                //set posts first objects


                                if(image.length() > 0) {
                                    JSONObject twitterImg = new JSONObject(image);
                                    String url = twitterImg.optString("url");
                                    post.setImgUrl(url);
                                } else {
                                    // An empty image URL is stored explicitly when the post has no
                                    // image object.
                                    post.setImgUrl("");
                                }
                                //post images is get as json and then set

                                post.setSource("twitter");
                                // Each Post is tagged with one of six source strings: twitter,
                                // facebook, googlePlus, youtube, pinterest or instagram.
                                postsArray.add(post);
                            }
                        }
                    }


    //Facebook posts

                    String facebook = postsObj.optString("Facebook");
                    // Facebook entries add a title and take shares, likes and comments from
                    // counts.
                    if(facebook.length() > 0){
                        JSONArray facebookArray = new JSONArray(facebook);
                        int facebookArraySize = facebookArray.length();
                        if(facebookArraySize > 0){
                            for (int j = 0; j < facebookArraySize; j++) {
                                Post post = new Post();
                                JSONObject c = facebookArray.getJSONObject(j);

                                String id = c.optString("id");
                                String postLink = c.optString("post_link");
                                String publishedTime = c.optString("published_time");
                                String name = c.optString("name");
                                String title = c.optString("title");
                                String counts = c.optString("counts");
                                String description = c.optString("description");
                                String image = c.optString("image");

                                if(counts.length() > 0) {
                                    JSONObject countsObj = new JSONObject(counts);
                                    String shares = countsObj.optString("shares");
                                    String likes = countsObj.optString("likes");
                                    String comments = countsObj.optString("comments");
                                    post.setShare(shares);
                                    post.setLikes(likes);
                                    post.setComments(comments);
                                }

                                post.setPostId(id);
                                post.setDescription(description);
                                post.setName(name);
                                post.setPostLink(postLink);
                                post.setPublishedTime(publishedTime);
                                post.setTitle(title);

                                if(image.length() > 0) {
                                    JSONObject twitterImg = new JSONObject(image);
                                    String url = twitterImg.optString("url");
                                    post.setImgUrl(url);
                                } else {
                                    post.setImgUrl("");
                                }

                                post.setSource("facebook");
                                postsArray.add(post);
                            }
                        }
                    }

                    //Google+ posts

                    String googlePlus = postsObj.optString("GooglePlus");
                    // Google+ entries read the same counters as Facebook, plus plusoners.
                    if(googlePlus.length() > 0){
                        JSONArray googlePlusArray = new JSONArray(googlePlus);
                        int googlePlusArraySize = googlePlusArray.length();
                        if(googlePlusArraySize > 0){
                            for (int j = 0; j < googlePlusArraySize; j++) {
                                Post post = new Post();
                                JSONObject c = googlePlusArray.getJSONObject(j);

                                String id = c.optString("id");
                                String title = c.optString("title");
                                String postLink = c.optString("post_link");
                                String publishedTime = c.optString("published_time");
                                String name = c.optString("name");
                                String counts = c.optString("counts");
                                String description = c.optString("description");
                                String image = c.optString("image");

                                if(counts.length() > 0) {
                                    JSONObject countsObj = new JSONObject(counts);
                                    String shares = countsObj.optString("shares");
                                    String likes = countsObj.optString("likes");
                                    String comments = countsObj.optString("comments");
                                    String plusoners = countsObj.optString("plusoners");

                                    post.setShare(shares);
                                    post.setLikes(likes);
                                    post.setComments(comments);
                                    post.setPlusoners(plusoners);
                                }

                                post.setPostId(id);
                                post.setDescription(description);
                                post.setName(name);
                                post.setPostLink(postLink);
                                post.setPublishedTime(publishedTime);
                                post.setTitle(title);

                                if(image.length() > 0) {
                                    JSONObject twitterImg = new JSONObject(image);
                                    String url = twitterImg.optString("url");
                                    post.setImgUrl(url);
                                } else {
                                    post.setImgUrl("");
                                }

                                post.setSource("googlePlus");
                                postsArray.add(post);
                            }
                        }
                    }

                    //Youtube posts


                    String youtube = postsObj.optString("Youtube");
                    // YouTube entries add views and dislikes to shares, likes and comments.
                    if(youtube.length() > 0){
                        JSONArray youtubeArray = new JSONArray(youtube);
                        int youtubeArraySize = youtubeArray.length();
                        if(youtubeArraySize > 0){
                            for (int j = 0; j < youtubeArraySize; j++) {
                                Post post = new Post();
                                JSONObject c = youtubeArray.getJSONObject(j);

                                String id = c.optString("id");
                                String title = c.optString("title");
                                String postLink = c.optString("post_link");
                                String publishedTime = c.optString("published_time");
                                String name = c.optString("name");
                                String counts = c.optString("counts");
                                String description = c.optString("description");
                                String image = c.optString("image");

                                if(counts.length() > 0) {
                                    JSONObject countsObj = new JSONObject(counts);
                                    String shares = countsObj.optString("shares");
                                    String likes = countsObj.optString("likes");
                                    String comments = countsObj.optString("comments");
                                    String views = countsObj.optString("views");
                                    String dislikes = countsObj.optString("dislikes");

                                    post.setShare(shares);
                                    post.setLikes(likes);
                                    post.setComments(comments);
                                    post.setViews(views);
                                    post.setDislikes(dislikes);
                                }

                                post.setPostId(id);
                                post.setDescription(description);
                                post.setName(name);
                                post.setPostLink(postLink);
                                post.setPublishedTime(publishedTime);
                                post.setTitle(title);

                                if(image.length() > 0) {
                                    JSONObject twitterImg = new JSONObject(image);
                                    String url = twitterImg.optString("url");
                                    post.setImgUrl(url);
                                } else {
                                    post.setImgUrl("");
                                }

                                post.setSource("youtube");
                                postsArray.add(post);
                            }
                        }
                    }

                    //Pinterest posts

                    String pinterest = postsObj.optString("Pinterest");
                    // Pinterest entries use repins, likes, pins and followers.
                    if(pinterest.length() > 0){
                        JSONArray pinterestArray = new JSONArray(pinterest);
                        int pinterestArraySize = pinterestArray.length();
                        if(pinterestArraySize > 0){
                            for (int j = 0; j < pinterestArraySize; j++) {
                                Post post = new Post();
                                JSONObject c = pinterestArray.getJSONObject(j);

                                String id = c.optString("id");
                                String title = c.optString("title");
                                String postLink = c.optString("post_link");
                                String publishedTime = c.optString("published_time");
                                String name = c.optString("name");
                                String counts = c.optString("counts");
                                String description = c.optString("description");
                                String image = c.optString("image");

                                if(counts.length() > 0) {
                                    JSONObject countsObj = new JSONObject(counts);
                                    String repins = countsObj.optString("repins");
                                    String likes = countsObj.optString("likes");
                                    String pins = countsObj.optString("pins");
                                    String followers = countsObj.optString("followers");

                                    post.setRepins(repins);
                                    post.setLikes(likes);
                                    post.setPins(pins);
                                    post.setFollowers(followers);
                                }

                                post.setPostId(id);
                                post.setDescription(description);
                                post.setName(name);
                                post.setPostLink(postLink);
                                post.setPublishedTime(publishedTime);
                                post.setTitle(title);

                                if(image.length() > 0) {
                                    JSONObject twitterImg = new JSONObject(image);
                                    String url = twitterImg.optString("url");
                                    post.setImgUrl(url);
                                } else {
                                    post.setImgUrl("");
                                }

                                post.setSource("pinterest");
                                postsArray.add(post);
                            }
                        }
                    }

                    //Instagram posts
                    String instagram = postsObj.optString("Instagram");
                    // Instagram entries read only likes and comments.
                    if(instagram.length() > 0){
                        JSONArray instagramArray = new JSONArray(instagram);
                        int instagramArraySize = instagramArray.length();
                        if(instagramArraySize > 0){
                            for (int j = 0; j < instagramArraySize; j++) {
                                Post post = new Post();
                                JSONObject c = instagramArray.getJSONObject(j);

                                String id = c.optString("id");
                                String title = c.optString("title");
                                String postLink = c.optString("post_link");
                                String publishedTime = c.optString("published_time");
                                String name = c.optString("name");
                                String counts = c.optString("counts");
                                String description = c.optString("description");
                                String image = c.optString("image");

                                if(counts.length() > 0) {
                                    JSONObject countsObj = new JSONObject(counts);
                                    String likes = countsObj.optString("likes");
                                    String comments = countsObj.optString("comments");

                                    post.setLikes(likes);
                                    post.setComments(comments);
                                }

                                post.setPostId(id);
                                post.setDescription(description);
                                post.setName(name);
                                post.setPostLink(postLink);
                                post.setPublishedTime(publishedTime);
                                post.setTitle(title);

                                if(image.length() > 0) {
                                    JSONObject twitterImg = new JSONObject(image);
                                    String url = twitterImg.optString("url");
                                    post.setImgUrl(url);
                                } else {
                                    post.setImgUrl("");
                                }

                                post.setSource("instagram");
                                postsArray.add(post);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Called on the background thread; handlePostsList posts its work to the UI thread,
            // and it runs whether the request and parsing succeeded or not.
            handlePostsList();

            return null;
        }



        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

        }

    }

    /**
     * Binds postsArray to the grid. It can be called from any thread, because all view work is
     * posted through runOnUiThread.
     */
    private void handlePostsList(){
        runOnUiThread(new Runnable() {
            public void run() {
                // Snapshot copy, so the adapter's list is unaffected when a later fetch clears and
                // refills postsArray.
                oldPostsArray = new ArrayList<Post>(postsArray);

                // Orders by the published-time string, descending. compareTo is lexicographic, so
                // of "120" and "115", "120" comes first. Collections.sort is stable, so posts with
                // equal times keep their service order from parsing.
                Collections.sort(oldPostsArray, new Comparator<Post>() {
                    @Override
                    public int compare(Post one, Post other) {
                        return other.getPublishedTime().compareTo(one.getPublishedTime());
                    }
                });

                // A new adapter is created on every load rather than updating the previous one.
                adapter = new SocialCardsAdapter(activity, oldPostsArray);
                grid.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                spinner.setVisibility(View.GONE);
                // Stops the pull-to-refresh indicator started by a swipe; on the initial load the
                // indicator is not running, and this call leaves it stopped.
                swipeLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Shows a short toast on the UI thread, using the static context c.
     */
    private void failedLoadingPosts(){
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(c, "Failed to load Posts. Have a look at LogCat.", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public void onRefresh() {
        // The Handler belongs to the UI thread and waits 250 ms before starting a new PostFetcher;
        // the refresh indicator keeps spinning until handlePostsList calls setRefreshing(false).
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PostFetcher fetcher = new PostFetcher();
                fetcher.execute();
            }
        }, 250);
    }


}
