/*
 * Shows points of interest as clustered markers on a map and, when one is tapped, fills a sliding
 * detail panel with its photos, nearby photos, description and contact entries. When a location
 * permission is held, onCreate starts GetMarkers, which fetches the marker list (falling back to
 * the copy cached in map.txt), fills parallel lists by index and hands them to setUpClusterer. A
 * tap on a single item goes through onClusterItemClick, which checks connectivity, clears the
 * previous item's state and starts GetMarkerImages. That task fills the static URL and caption
 * lists in the background, then shows the allowed tabs and builds ScreenSlidePagerAdapter
 * instances that read those lists.
 */
package com.dalrotor.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.dalrotor.DalroTorApplication;
import com.dalrotor.adapter.ContactList;
import com.dalrotor.adapter.PanoramioSlideFragment;
import com.dalrotor.adapter.ViewPagerSlideFragment;
import com.dalrotor.aicep.R;
import com.dalrotor.animation.DepthPageTransformer;
import com.dalrotor.animation.SlideAnimation;
import com.dalrotor.database.ServiceHandler;
import com.dalrotor.storage.Images;
import com.dalrotor.storage.MySQLiteImages;
import com.dalrotor.utils.MyItem;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapActivityDetail extends FragmentActivity implements

        ClusterManager.OnClusterClickListener<MyItem>,
        ClusterManager.OnClusterInfoWindowClickListener<MyItem>,
        ClusterManager.OnClusterItemClickListener<MyItem>,
        ClusterManager.OnClusterItemInfoWindowClickListener<MyItem>, View.OnClickListener {

    /**
     * spinner is shown while GetMarkers runs; detailSpinner and switchSpinner are shown while
     * GetMarkerImages runs. All three are assigned in onCreate.
     */
    public static ProgressBar spinner, detailSpinner, switchSpinner;
    private static View v;

    /**
     * 1 while the list view lv (or the fade button alone) is shown and 0 once hidden; getList,
     * getFadeList, populateList, populateFade and the list and fade click handlers keep it in
     * step.
     */
    public static int listFlag;

    /**
     * Assigned only in populateFade, so getList and fadeClickListener need that call to have run
     * first.
     */
    public Button fade;

    /**
     * Assigned by initializeMap; stays null if the map fragment gives no map.
     */
    public GoogleMap mMap;
    public ListView lv;
    /**
     * Both stay null until the first GetMarkerImages finishes, and each later run replaces them
     * with adapters sized to the new item's lists.
     */
    private PagerAdapter mPagerAdapter;
    private PagerAdapter nearbyPagerAdapter;
    public ViewPager mPager;
    /**
     * Set to this activity in onCreate; the file helpers, getActionBarSize and the pager adapter
     * setup reach the activity through it.
     */
    public static Context c;
    /**
     * Held so stopAsyncs can cancel a running load before the activity finishes or before another
     * item's details are loaded.
     */
    public GetMarkers markersTask;
    public GetMarkerImages markerImagesTask;
    private RelativeLayout detailPanelRl, previewPanel, photoDetailPanel, nearbyImagesPanel;
    private RelativeLayout descriptionTab;
    /**
     * The darkened copy of the tapped item's logo that addMarker places over the cluster marker;
     * removed on the next tap or on a zoom change seen by the onCreate camera listener.
     */
    private Marker previousMarker;
    private RelativeLayout contactsTab;

    private ListView list;

    private DisplayImageOptions options;
    private ImageView img;

    /**
     * Filled on the GetMarkerImages background thread and reset to empty strings by
     * onClusterItemClick before each new detail load.
     */
    private String emailStr, addressStr, phoneStr, faxStr, description, poiUrl, timeFrom, timeTo;

    private TextView email, address, phone, fax, descriptionTv, previewTitle;
    private MySQLiteImages dbImg;

    private SlidingUpPanelLayout detailPanel;
    private WebView webview;
    private WebSettings webSettings;

    /**
     * coordsList and the title, type, id, image URL, logo URL and logo lists are parallel: index i
     * in each belongs to the i-th entry of the marker response, and addItems depends on their
     * equal length.
     */
    public ArrayList<LatLng> coordsList = new ArrayList<>();

    public ArrayList<String> titleList = new ArrayList<>();
    public ArrayList<String> typeList = new ArrayList<>();
    public ArrayList<String> idList = new ArrayList<>();
    public ArrayList<String> imagePathList = new ArrayList<>();
    /**
     * populateList removes duplicates from this list in place before showing it in lv.
     */
    public ArrayList<String> poiTypeList = new ArrayList<>();
    /**
     * GetMarkerImages appends one description for each language entry of the tapped item.
     */
    public ArrayList<String> descriptionList = new ArrayList<>();
    public ArrayList<Bitmap> logoList = new ArrayList<>();
    public ArrayList<Integer> activeList = new ArrayList<>();
    public ArrayList<Bitmap> imageList = new ArrayList<>();
    public ArrayList<String> markersList = new ArrayList<>();
    public ArrayList<String> typeDescriptionList = new ArrayList<>();
    public ArrayList<String> imageUrl = new ArrayList<>();
    public ArrayList<String> logoUrl = new ArrayList<>();
    /**
     * onClusterItemClick and GetMarkerImages.onPreExecute both clear these before each detail
     * load.
     */
    public static ArrayList<Bitmap> sliderImages = new ArrayList<>();
    public static ArrayList<Bitmap> nearbyImages = new ArrayList<>();
    private ArrayList<String> contactList = new ArrayList<>();
    private ArrayList<String> contactIcons = new ArrayList<>();

    /**
     * The static nested ScreenSlidePagerAdapter can read these only because they are static.
     * poiImagesUrlList feeds the main pager; poiNearbyUrlList, photoTitleList and photoOwnerList
     * are parallel lists for the nearby pager and its caption.
     */
    public static ArrayList<String> poiImagesUrlList = new ArrayList<>();
    public static ArrayList<String> poiNearbyUrlList = new ArrayList<>();
    public static ArrayList<String> photoTitleList = new ArrayList<>();
    public static ArrayList<String> photoOwnerList = new ArrayList<>();

    /**
     * Screen size in pixels, refreshed only by isPortrait.
     */
    private float heightPx;
    private float widthPx;

    /**
     * Keys of each marker entry in the Poi_getPoisWithIcons response, read by GetMarkers.
     */
    private static final String TAG_MARKERS = "Poi_getPoisWithIcons";
    private static final String TAG_LAT = "lat";
    private static final String TAG_LNG = "lng";
    private static final String TAG_TITLE = "title";
    private static final String TAG_TYPE_ID = "poi_type_id";
    private static final String TAG_ICON = "icon";
    private static final String TAG_IMAGE = "image";
    private static final String TAG_ID = "poi_id";

    private Button viewDetails;
    private RadioButton slideBtn, infoBtn, contactBtn, panoramioBtn;
    private Button backHomeBtn, mapTypeBtn, setTypeBtn;

    private static TextView photoTitleTv, photoOwnerTv;

    public static boolean flag = false;

    public static String[] poiList;

    /**
     * Marker list response text or its cached copy; GetMarkers.onPostExecute builds the clusterer
     * only when it is non-null.
     */
    private String jsonStr = null;
    private String jsonStrImg = null;

    /**
     * Tab visibility values copied from the last detail response and read by
     * GetMarkerImages.onPostExecute.
     */
    private String tabImagesFlag, tabInfoFlag, tabContactsFlag, tabNearbyImagesFlag;

    /**
     * Pages through the tapped item's nearby photos; its page listener keeps the caption in step.
     */
    public static ViewPager nearbyPager;
    private MyItem marker;
    /**
     * The last tapped item; onPanelExpanded recentres the map on it.
     */
    private MyItem currentItem;

    /**
     * Kept from onCreateOptionsMenu so a selected map mode item can find and show its sibling.
     */
    private Menu actionBarMenu;

    /**
     * Position of the tapped item, used by the directions entry of the contact list.
     */
    private double contactLat;
    private double contactLng;

    /**
     * Set true when writing or reading map.txt fails, false after a successful write or read.
     */
    private boolean fnf = false;
    private boolean fnfImg = false;
    public static int currentPage;

    /**
     * The JSON query is URL-encoded into the q parameter of the service URL. urlDetails is the
     * same base with "/?q=", to which GetMarkerImages appends an encoded Poi_getDetail query.
     */
    private static String url = DalroTorApplication.getAmazonServerUrlWithServices() + "?q=" + URLEncoder.encode("{\"Poi_getPoisWithIcons\":{}}");
    private static String urlDetails = DalroTorApplication.getAmazonServerUrlWithServices() + "/?q=";
    private static String urlTypes = DalroTorApplication.getAmazonServerUrlWithServices() + "/?q=" + URLEncoder.encode("{\"Poi_getTypes\":{}}");

    /**
     * Parsed arrays kept as fields; each parse replaces them.
     */
    JSONArray markers = null;
    JSONArray imageDetails = null;
    JSONArray nearbyImageDetails = null;
    JSONArray typeArray = null;
    JSONArray types = null;
    JSONArray languagesArray = null;

    public List<Images> ImagesDbList;

    /**
     * The item whose details the latest GetMarkerImages is loading.
     */
    private MyItem clickedItem;

    /**
     * Created in setUpClusterer once the marker list is loaded; null before that.
     */
    private ClusterManager<MyItem> mClusterManager;

    public int iterator;

    /**
     * Builds the screen: sets up the image loader, looks up views, sizes the detail panel for the
     * orientation and positions the map. The marker load and the camera, nearby pager and panel
     * listeners are set up only with a location permission.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_with_detail_test);
        overridePendingTransition(R.anim.flip_right_in, R.anim.fade_out);
        c = this;
        getResources().getIdentifier("action_bar_title", "id", "android");

        // The loader singleton must be initialised before GetMarkers calls loadImageSync and
        // before any displayImage call; options caches each image in memory and on disk so repeat
        // taps reuse the downloaded file.
        options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).build();
        ImageLoader.getInstance().init(config);

        // UI hooks
        detailPanelRl = (RelativeLayout) findViewById(R.id.detailPanel);
        photoDetailPanel = (RelativeLayout) findViewById(R.id.photoDetailPanel);
        nearbyImagesPanel = (RelativeLayout) findViewById(R.id.nearbyImagesPanel);
        previewPanel = (RelativeLayout) findViewById(R.id.previewPanel);
        spinner = (ProgressBar) findViewById(R.id.progressBarMap);
        v = getLayoutInflater().inflate(R.layout.custom_infowindow, null);
        detailPanel = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);
        detailPanel.setOverlayed(true);
        previewTitle = (TextView) findViewById(R.id.previewTitle);

        mPager = (ViewPager) findViewById(R.id.pager);
        // mPagerAdapter is still null here, so the pager starts empty;
        // GetMarkerImages.onPostExecute installs the real adapters for both pagers.
        mPager.setAdapter(mPagerAdapter);
        // The true argument asks the pager to draw its pages in reverse order while
        // DepthPageTransformer animates page changes.
        mPager.setPageTransformer(true, new DepthPageTransformer());
        nearbyPager = (ViewPager) findViewById(R.id.nearbyPager);
        nearbyPager.setAdapter(nearbyPagerAdapter);
        nearbyPager.setAdapter(mPagerAdapter);
        nearbyPager.setPageTransformer(true, new DepthPageTransformer());
        detailSpinner = (ProgressBar) findViewById(R.id.detailSpinner);
        switchSpinner = (ProgressBar) findViewById(R.id.switchSpinner);
        img = (ImageView) findViewById(R.id.markerImg);
        photoTitleTv = (TextView) findViewById(R.id.photoTitle);
        photoOwnerTv = (TextView) findViewById(R.id.photoOwner);
        email = (TextView) findViewById(R.id.email);
        address = (TextView) findViewById(R.id.address);
        phone = (TextView) findViewById(R.id.phone);
        fax = (TextView) findViewById(R.id.fax);
        viewDetails = (Button) findViewById(R.id.viewDetails);
        // Every tab button, the back button and both map type buttons share this activity's
        // onClick, which switches on the view id.
        viewDetails.setOnClickListener(this);
        slideBtn = (RadioButton) findViewById(R.id.slideBtn);
        slideBtn.setOnClickListener(this);
        infoBtn = (RadioButton) findViewById(R.id.infoBtn);
        infoBtn.setOnClickListener(this);
        contactBtn = (RadioButton) findViewById(R.id.contactBtn);
        contactBtn.setOnClickListener(this);
        panoramioBtn = (RadioButton) findViewById(R.id.panoramioBtn);
        panoramioBtn.setOnClickListener(this);
        backHomeBtn = (Button) findViewById(R.id.backHome);
        backHomeBtn.setOnClickListener(this);
        mapTypeBtn = (Button) findViewById(R.id.mapType);
        mapTypeBtn.setOnClickListener(this);
        setTypeBtn = (Button) findViewById(R.id.setType);
        setTypeBtn.setOnClickListener(this);
        descriptionTab = (RelativeLayout) findViewById(R.id.tabDescription);
        contactsTab = (RelativeLayout) findViewById(R.id.contactsPanel);
        webview = (WebView) findViewById(R.id.descriptionWv);
        // Only previewPanel drags the sliding panel, so touches on the tab contents are not taken
        // as panel drags.
        detailPanel.setDragView(previewPanel);
        webSettings = webview.getSettings();
        webSettings.setDefaultFontSize(14);


        list = (ListView) findViewById(R.id.contactsListView);

        dbImg = new MySQLiteImages(c);

        // isPortrait is called first because it fills heightPx and widthPx, which are 0 until
        // then. Portrait gives the panel the full width and half the height when
        // NauRecyclerActivity.phone is false, otherwise 65%, so a 1920-pixel-tall phone gets 1248
        // pixels. Landscape hides the marker image.
        if (isPortrait() == true) {
            if (NauRecyclerActivity.phone == false) {
                detailPanelRl.getLayoutParams().height = (int) (heightPx * 0.5);
                img.setVisibility(View.VISIBLE);
            } else {
                img.setVisibility(View.VISIBLE);
                detailPanelRl.getLayoutParams().height = (int) (heightPx * 0.65);
            }
            detailPanelRl.getLayoutParams().width = (int) widthPx;
            img.setVisibility(View.VISIBLE);
        } else if (isPortrait() == false) {
            // Landscape takes half the width and the full height less the action bar and 25
            // pixels: a 1080-pixel-tall screen with a 168-pixel bar gives 1080 - 168 - 25 = 887.
            detailPanelRl.getLayoutParams().height = (int) (heightPx) - getActionBarSize() - 25;
            img.setVisibility(View.INVISIBLE);
            detailPanelRl.getLayoutParams().width = (int) (widthPx * 0.5);
        }

        // Any exception from the map lookup is only printed, leaving mMap null for the calls
        // below.
        try {
            initializeMap();
        } catch (Exception e) {
            e.printStackTrace();
        }

        setInitialConfiguration();

        // Either fine or coarse location is enough. The permission is checked, not requested, so
        // without either one no markers are fetched and none of the listeners below are attached.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);

            markersTask = new GetMarkers();
            markersTask.execute();
            // Drops the highlighted marker whenever the zoom level changes. currentZoom starts at
            // -1, so the first camera callback always counts as a change. setUpClusterer later
            // makes the cluster manager the camera listener, which replaces this one once the
            // markers have loaded.
            mMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                private float currentZoom = -1;

                @Override
                public void onCameraChange(CameraPosition pos) {
                    if (pos.zoom != currentZoom) {
                        currentZoom = pos.zoom;
                        System.out.println(currentZoom);
                        if (previousMarker != null) {
                            removeMarker();
                        }
                    }
                }
            });


            // Captions come from the title and owner lists at the selected page's index;
            // GetMarkerImages fills them together with the nearby URLs, so they match the page
            // count.
            nearbyPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    photoTitleTv.setText(photoTitleList.get(position));
                    photoOwnerTv.setText("by " + photoOwnerList.get(position));
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int menuItem) {
                }
            });
            // dx, dy and dz stay 0, so the recentring on expand moves the map along one axis only
            // and keeps its zoom.
            detailPanel.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
                float originalZoom;
                int dx = 0;
                int dy = 0;
                float dz = 0;

                @Override
                public void onPanelSlide(View panel, float slideOffset) {
                }

                @Override
                public void onPanelCollapsed(View panel) {

                }

                @Override
                public void onPanelExpanded(View panel) {
                    // Recentres the map so the chosen item sits clear of the open detail panel.
                    // This needs currentItem, which onClusterItemClick sets; before any item is
                    // chosen there is nothing to recentre.
                    if (currentItem == null)
                        return;
                    CameraPosition position = mMap.getCameraPosition();
                    Projection projection = mMap.getProjection();
                    LatLng mapTarget = currentItem.getPosition();
                    contactLat = currentItem.getPosition().latitude;
                    contactLng = currentItem.getPosition().longitude;
                    originalZoom = position.zoom;
                    Point mapPoint = projection.toScreenLocation(mapTarget);

                    // In portrait the target moves a quarter of the screen height below the item,
                    // so on a 1920-pixel-tall screen the item lands at y 480, midway down the top
                    // half. In landscape the target moves a quarter of the width to the left, so on
                    // a 1920-pixel-wide screen the item lands at x 1440.
                    if (isPortrait() == true) {
                        mapPoint.x += dx; //+100 for dx to move right(+) and left(-) (-100)
                        mapPoint.y += (int) (heightPx * 0.25); //+100 for dy to upward(-) and downward(+) (-100)
                        mapTarget = projection.fromScreenLocation(mapPoint);
                        CameraPosition newPosition = new CameraPosition(mapTarget,
                                originalZoom + dz, 0, 0);
                        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(newPosition));

                    } else {
                        mapPoint.x += (int) -(widthPx * 0.25);
                        mapPoint.y += dy;
                        mapTarget = projection.fromScreenLocation(mapPoint);
                        CameraPosition newPosition = new CameraPosition(mapTarget,
                                originalZoom + dz, 0, 0);
                        mMap.animateCamera(CameraUpdateFactory.newCameraPosition(newPosition));
                    }
                }

                @Override
                public void onPanelAnchored(View panel) {

                }

                @Override
                public void onPanelHidden(View panel) {

                }
            });
        }
    }

    /**
     * Takes the map from the layout's map fragment, and shows an error message if there is none.
     */
    private void initializeMap() {

        // Once mMap is set, later calls from onResume return at once.
        if (mMap == null) {
            mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
            if (mMap == null) {
                Toast.makeText(getApplicationContext(),
                        "Unable to create maps", Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * The anchor (0.5, 1) puts the bottom centre of the bitmap on the coordinate. The new marker
     * replaces previousMarker, so a caller must remove the old one first or it stays on the map
     * untracked.
     */
    public void addMarker(LatLng coords, Bitmap logo) {

        previousMarker = mMap.addMarker(new MarkerOptions().position(coords).icon(BitmapDescriptorFactory.fromBitmap(logo)).anchor(0.5f, 1f));
    }

    /**
     * Callers must check previousMarker for null first. The reference is kept after removal, so
     * those checks still pass on later calls.
     */
    public void removeMarker() {
        previousMarker.remove();

    }

    @Override
    protected void onResume() {
        super.onResume();
        initializeMap();
    }


    /**
     * A startup position of exactly (0, 0) is read as unknown and gives a world view at zoom 2;
     * any other position is shown at zoom 14. The padding of 160 pixels at the top and 75 at the
     * bottom keeps map controls and camera targets clear of those bands.
     */
    public void setInitialConfiguration() {
        if (StartupActivity.lat == 0 && StartupActivity.lng == 0) {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(0, 0), 2));
        } else {
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(StartupActivity.lat, StartupActivity.lng), 14));
        }
        mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mMap.setPadding(0, 160, 0, 75);
    }

    /**
     * A flag of 0 shows the list and its fade overlay; any other value hides both. lv and fade
     * must have been set by populateList and populateFade.
     */
    public void getList(int flag) {
        //toggle listview with animation
        if (flag == 0) {
            lv.startAnimation(SlideAnimation.slideRight());
            lv.setVisibility(View.VISIBLE);
            fade.startAnimation(SlideAnimation.fadeIn());
            fade.setVisibility(View.VISIBLE);
            listFlag = 1;
        } else {
            lv.startAnimation(SlideAnimation.slideLeft());
            lv.setVisibility(View.GONE);
            fade.startAnimation(SlideAnimation.fadeOut());
            fade.setVisibility(View.GONE);
            listFlag = 0;
        }
    }

    /**
     * Same toggle for the fade button alone, with slide animations in place of fades; lv is left
     * as it is.
     */
    public void getFadeList(int flag) {
        //toggle fade button with animation
        if (flag == 0) {
            fade.startAnimation(SlideAnimation.slideRight());
            fade.setVisibility(View.VISIBLE);
            listFlag = 1;
        } else {
            fade.startAnimation(SlideAnimation.slideLeft());
            fade.setVisibility(View.GONE);
            listFlag = 0;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu items for use in the action bar
        getMenuInflater().inflate(R.menu.options_map, menu);
        actionBarMenu = menu;
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Home cancels the running loads before finishing. The satellite and map items swap: selecting
     * one sets that map type, hides itself and shows the other, so only the item for the mode not
     * in use stays visible. Unknown items go to the superclass; handled ones return true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // app icon in action bar clicked; go home
                stopAsyncs();

                finish();

                overridePendingTransition(R.anim.flip_left_in, R.anim.flip_right_out);
                break;

            case R.id.satelliteMode:
                MenuItem mapBtn = actionBarMenu.findItem(R.id.mapMode);
                mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                mapBtn.setVisible(true);
                item.setVisible(false);
                break;
            case R.id.mapMode:
                MenuItem satBtn = actionBarMenu.findItem(R.id.satelliteMode);
                mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                satBtn.setVisible(true);
                item.setVisible(false);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Collapses poiTypeList through a HashSet, which also drops its order, then shows it in lv at
     * about two fifths of the screen width. screenWidth / 5 is integer division: 1080 gives 1080 -
     * 216 * 3 = 432, and 1082 gives 434. Tapping any row only hides the list again.
     */
    public void populateList() {
        //remove any duplicates
        HashSet<String> hs = new HashSet<>();

        hs.addAll(poiTypeList);
        poiTypeList.clear();
        poiTypeList.addAll(hs);

        listFlag = 0;
        lv = (ListView) findViewById(R.id.listView);

        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();

        ViewGroup.LayoutParams params = lv.getLayoutParams();
        params.width = screenWidth - ((screenWidth / 5) * 3);
        lv.setLayoutParams(params);

        // Assign adapter to ListView
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.map_listview, poiTypeList);

        lv.setAdapter(arrayAdapter);
        lv.setClickable(true);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                lv.getItemAtPosition(position);
                lv.startAnimation(SlideAnimation.slideLeft());
                lv.setVisibility(View.GONE);
                fade.startAnimation(SlideAnimation.fadeOut());
                fade.setVisibility(View.GONE);
                listFlag = 0;
            }
        });
    }

    /**
     * Must run before getList, getFadeList or the list click handler touch fade.
     */
    public void populateFade() {
        listFlag = 0;
        fade = (Button) findViewById(R.id.fadeListView);

        fade.setOnClickListener(fadeClickListener);
    }

    /**
     * Tapping the fade overlay hides the list and itself, the same as getList(1).
     */
    View.OnClickListener fadeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            lv.startAnimation(SlideAnimation.slideLeft());
            lv.setVisibility(View.GONE);
            fade.startAnimation(SlideAnimation.fadeOut());
            fade.setVisibility(View.GONE);
            listFlag = 0;
        }
    };


    /**
     * The activity finishes through the home menu item and the backHome button, both of which call
     * finish.
     */
    @Override
    public void onBackPressed() {
        //disable back
    }

    /**
     * Runs on the main thread from GetMarkers.onPostExecute, after the parallel lists are filled.
     * The cluster manager becomes the map's camera, marker click and info window listener,
     * replacing the camera listener set in onCreate, and forwards cluster and item events to this
     * activity. cluster() computes and draws the first grouping.
     */
    private void setUpClusterer() {
        // Initialize the manager with the context and the map.
        mClusterManager = new ClusterManager<>(this, mMap);

        // Point the map's listeners at the listeners implemented by the cluster
        // manager.
        mMap.setOnCameraChangeListener(mClusterManager);
        mClusterManager.setRenderer(new MyClusterRenderer(this, mMap, mClusterManager));

        mMap.setOnCameraChangeListener(mClusterManager);
        mMap.setOnMarkerClickListener(mClusterManager);

        mMap.setOnCameraChangeListener(mClusterManager);
        mMap.setOnMarkerClickListener(mClusterManager);
        mMap.setOnInfoWindowClickListener(mClusterManager);

        mClusterManager.setOnClusterClickListener(this);
        mClusterManager.setOnClusterInfoWindowClickListener(this);
        mClusterManager.setOnClusterItemClickListener(this);
        mClusterManager.setOnClusterItemInfoWindowClickListener(this);

        // Add cluster items (markers) to the cluster manager.
        addItems();
        mClusterManager.cluster();
    }

    /**
     * Builds one MyItem per index of the parallel lists. The marker field is overwritten on each
     * pass and ends pointing at the last item.
     */
    private void addItems() {

        for (int i = 0; i < coordsList.size(); i++) {

            marker = new MyItem(coordsList.get(i).latitude, coordsList.get(i).longitude, idList.get(i), titleList.get(i), typeList.get(i), logoList.get(i), imageUrl.get(i));
            mClusterManager.addItem(marker);
        }
    }

    /**
     * Fits the camera at once, without animation, to every item in the tapped cluster, with 125
     * pixels of padding inside the full display size. Returning false leaves the click unconsumed,
     * so the map's default marker handling can still run.
     */
    @Override
    public boolean onClusterClick(Cluster<MyItem> cluster) {

        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (MyItem item : cluster.getItems()) {
            builder.include(item.getPosition());
        }

        LatLngBounds bounds = builder.build();

        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(
                bounds,
                getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels,
                125);
        mMap.moveCamera(cu);

        return false;
    }

    @Override
    public void onClusterInfoWindowClick(Cluster<MyItem> cluster) {

        System.out.println("onClusterInfoWindowClick");
    }

    /**
     * Handles a tap on a single item. resp and taskComplete are reset and the connectivity check
     * is started on NauRecyclerActivity; resp then says whether a connection exists. With one, the
     * previous load is cancelled and per-item state cleared before the item is highlighted and its
     * details loaded; without one only a toast appears. Returns true in both cases, so the tap
     * counts as consumed.
     */
    @Override
    public boolean onClusterItemClick(final MyItem item) {

        NauRecyclerActivity.resp = false;
        NauRecyclerActivity.taskComplete = false;

        ((NauRecyclerActivity) NauRecyclerActivity.c).isInternetAccessible(NauRecyclerActivity.c);

        // wait until the connectivity check has finished
        while (!NauRecyclerActivity.taskComplete) {

        }
        NauRecyclerActivity.taskComplete = false;

        if (NauRecyclerActivity.resp) {
            // Cancelling first lets an older detail load stop before it refills the lists cleared
            // below; the isCancelled check in its doInBackground relies on this.
            stopAsyncs();

            //stop and reset slider
            poiImagesUrlList.clear();
            poiNearbyUrlList.clear();
            contactList.clear();
            contactIcons.clear();
            sliderImages.clear();
            nearbyImages.clear();
            photoTitleList.clear();
            photoOwnerList.clear();

            emailStr = "";
            phoneStr = "";
            addressStr = "";
            faxStr = "";
            poiUrl = "";
            timeFrom = "";
            timeTo = "";

            // Views and adapters are dropped so no page of the previous item stays on screen; new
            // adapters are set only in GetMarkerImages.onPostExecute.
            mPager.removeAllViews();
            mPager.setAdapter(null);

            nearbyPager.removeAllViews();
            nearbyPager.setAdapter(null);

            // Tab buttons and panels stay hidden until onPostExecute shows the ones the new item's
            // flags allow.
            slideBtn.setVisibility(View.GONE);
            infoBtn.setVisibility(View.GONE);
            contactBtn.setVisibility(View.GONE);
            panoramioBtn.setVisibility(View.GONE);

            mPager.setVisibility(View.GONE);
            nearbyPager.setVisibility(View.GONE);
            descriptionTab.setVisibility(View.GONE);
            contactsTab.setVisibility(View.GONE);

            // currentItem lets onPanelExpanded recentre on this item later.
            currentItem = item;
            CameraPosition position = mMap.getCameraPosition();
            Projection projection = mMap.getProjection();
            LatLng mapTarget = item.getPosition();

            contactLat = item.getPosition().latitude;
            contactLng = item.getPosition().longitude;

            float zoom = position.zoom;

            Point mapPoint = projection.toScreenLocation(mapTarget);

            // Removing first keeps at most one highlighted marker on the map.
            if (previousMarker != null) {
                removeMarker();
            }

            // changePoiColor gives a darker copy of the item's logo, added as a separate marker at
            // the item's position.
            addMarker(item.getPosition(), changePoiColor(item.getLogo()));

            // Loads the item's image into the preview asynchronously, using the cached copy when
            // there is one.
            ImageLoader.getInstance().displayImage(item.getImageUrl(), img, options);

            previewTitle.setText(item.getTitle());

            markerImagesTask = new GetMarkerImages();
            markerImagesTask.execute(item);

        } else {

            Toast.makeText(NauRecyclerActivity.c, NauRecyclerActivity.c.getString(R.string.unable_to_connect), Toast.LENGTH_SHORT).show();
        }

        return true;
    }

    @Override
    public void onClusterItemInfoWindowClick(MyItem item) {

        System.out.println("onClusterItemInfoWindowClick");
    }

    /**
     * The four tab buttons each show their content and hide the rest; the nearby tab shows two
     * views, the nearby images panel and the photo caption panel. mapType reveals setTypeBtn
     * labelled with the other mode, and setType switches to it.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.slideBtn:
                mPager.setVisibility(View.VISIBLE);
                nearbyImagesPanel.setVisibility(View.GONE);
                photoDetailPanel.setVisibility(View.GONE);
                descriptionTab.setVisibility(View.GONE);
                contactsTab.setVisibility(View.GONE);
                break;

            case R.id.infoBtn:
                mPager.setVisibility(View.GONE);
                nearbyImagesPanel.setVisibility(View.GONE);
                photoDetailPanel.setVisibility(View.GONE);
                descriptionTab.setVisibility(View.VISIBLE);
                contactsTab.setVisibility(View.GONE);
                break;

            case R.id.contactBtn:
                mPager.setVisibility(View.GONE);
                nearbyImagesPanel.setVisibility(View.GONE);
                photoDetailPanel.setVisibility(View.GONE);
                descriptionTab.setVisibility(View.GONE);
                contactsTab.setVisibility(View.VISIBLE);
                break;

            case R.id.panoramioBtn:
                mPager.setVisibility(View.GONE);
                nearbyImagesPanel.setVisibility(View.VISIBLE);
                photoDetailPanel.setVisibility(View.VISIBLE);
                descriptionTab.setVisibility(View.GONE);
                contactsTab.setVisibility(View.GONE);
                break;

            case R.id.backHome:
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.flip_right_out);
                break;

            case R.id.mapType:
                // setTypeBtn offers the other mode.
                if (mMap.getMapType() == GoogleMap.MAP_TYPE_NORMAL) {
                    setTypeBtn.setText(getString(R.string.satellite_btn));
                } else {
                    setTypeBtn.setText(getString(R.string.normal_btn));
                }

                setTypeBtn.startAnimation(SlideAnimation.fadeIn());
                setTypeBtn.setVisibility(View.VISIBLE);
                break;

            case R.id.setType:
                // Switches to the mode setTypeBtn offered and hides the button again.
                if (mMap.getMapType() == GoogleMap.MAP_TYPE_NORMAL) {
                    setTypeBtn.startAnimation(SlideAnimation.fadeOut());
                    setTypeBtn.setVisibility(View.GONE);
                    mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                } else {
                    setTypeBtn.startAnimation(SlideAnimation.fadeOut());
                    setTypeBtn.setVisibility(View.GONE);
                    mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                }

                break;
        }
    }

    /**
     * Loads the marker list off the main thread, started with no parameters, and hands the result
     * to setUpClusterer on the main thread.
     */
    private class GetMarkers extends AsyncTask<Integer, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            spinner.setVisibility(View.VISIBLE);

        }

        @Override
        protected Void doInBackground(Integer... params) {

            jsonStr = null;

            ServiceHandler sh = new ServiceHandler();

            // A non-null response is cached to map.txt; on null the cached copy is read instead.
            // readFromFile returns an empty string when no cache exists, and parsing that throws a
            // JSONException, which is caught and leaves the lists empty.
            jsonStr = sh.makeServiceCall(url, 1);

            System.out.println("JSON: " + jsonStr);

            if (jsonStr != null) {
                writeToFile(jsonStr);
            } else {
                jsonStr = readFromFile();
            }

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Getting JSON Array node
                    markers = jsonObj.getJSONArray(TAG_MARKERS);

                    int markersSize = markers.length();

                    for (int i = 0; i < markersSize; i++) {
                        // c here is a local JSON object that shadows the static context field.
                        JSONObject c = markers.getJSONObject(i);

                        // All reads and parsing for an entry come before the first add, so an
                        // entry that throws stops the loop without leaving the parallel lists at
                        // different lengths.
                        String lat = c.getString(TAG_LAT);
                        String lng = c.getString(TAG_LNG);
                        String title = c.getString(TAG_TITLE);
                        String type = c.getString(TAG_TYPE_ID);
                        String icon = c.getString(TAG_ICON);
                        String image = c.getString(TAG_IMAGE);
                        String poiId = c.getString(TAG_ID);

                        // A float keeps about seven significant digits: for values from 32 to 64
                        // degrees the step between floats is 2^-18, about 0.0000038 degrees,
                        // before LatLng widens it to double.
                        float latitude = Float.parseFloat(lat);
                        float longitude = Float.parseFloat(lng);

                        imageUrl.add(image);

                        LatLng coords = new LatLng(latitude, longitude);
                        coordsList.add(coords);
                        titleList.add(title);
                        idList.add(poiId);
                        typeList.add(type);
                        logoUrl.add(icon);

                        // Downloads the icon synchronously, which is allowed here because
                        // doInBackground runs off the main thread; options caches it for later
                        // runs.
                        Bitmap bmp = ImageLoader.getInstance().loadImageSync(icon, options);
                        logoList.add(bmp);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            spinner.setVisibility(View.GONE);

            // setUpClusterer touches the map, so it runs here on the main thread rather than in
            // doInBackground.
            if (jsonStr != null) {
                setUpClusterer();
            } else {

                Toast.makeText(NauRecyclerActivity.c, NauRecyclerActivity.c.getString(R.string.unable_to_connect), Toast.LENGTH_SHORT).show();
            }
        }

    }


    /**
     * cancel(true) also interrupts a running doInBackground, and a cancelled AsyncTask skips
     * onPostExecute, so its view updates do not run.
     */
    private void stopAsyncs() {
        if (markersTask != null) {
            markersTask.cancel(true);
        }

        if (markerImagesTask != null) {
            markerImagesTask.cancel(true);
        }
    }

    /**
     * Loads the tapped item's details off the main thread, then shows them; it is also the click
     * listener for the contact list it fills.
     */
    private class GetMarkerImages extends AsyncTask<MyItem, Void, Void> implements AdapterView.OnItemClickListener {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            detailSpinner.setVisibility(View.VISIBLE);
            switchSpinner.setVisibility(View.VISIBLE);
            sliderImages.clear();
            nearbyImages.clear();
        }


        @Override
        protected Void doInBackground(MyItem... params) {

            // The item is also stored in clickedItem; only the first parameter is read.
            clickedItem = params[0];
            String id = clickedItem.getId();


            ServiceHandler sh = new ServiceHandler();
            jsonStrImg = null;
            try {
                // The id is inserted unquoted as a JSON number and lang quoted as a string, so id
                // 42 and lang en give {"Poi_getDetail":{"poi_id":42,"lang":"en"}} before UTF-8 URL
                // encoding.
                jsonStrImg = sh.makeServiceCall(urlDetails + URLEncoder.encode("{\"Poi_getDetail\":{\"poi_id\":" + id + ",\"lang\":\"" + StartupActivity.lang + "\"}}", "UTF-8"), 1);
                System.out.println("JSONSTRIMG: " + jsonStrImg);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // A task cancelled by a newer marker tap leaves the cleared lists to the new task.
            if (jsonStrImg != null && !isCancelled()) {

                try {
                    JSONObject jsonObj = new JSONObject(jsonStrImg);
                    JSONObject c = jsonObj.getJSONObject("Poi_getDetail");
                    // length() counts the top-level keys of the response, so a response holding
                    // only Poi_getDetail runs the body once.
                    int detailsSize = jsonObj.length();

                    for (int i = 0; i < detailsSize; i++) {

                        emailStr = c.getString("email");
                        phoneStr = c.getString("phone");
                        addressStr = c.getString("address");
                        faxStr = c.getString("fax");
                        // images, nearby_images and languages are read as text and parsed again as
                        // arrays; the local nearbyImages string shadows the static bitmap list of
                        // the same name.
                        String images = c.getString("images");
                        String nearbyImages = c.getString("nearby_images");
                        String languages = c.getString("languages");
                        poiUrl = c.getString("url");
                        timeFrom = c.getString("opening");
                        timeTo = c.getString("close");

                        tabImagesFlag = c.getString("tab_images");
                        tabInfoFlag = c.getString("tab_info");
                        tabContactsFlag = c.getString("tab_contacts");
                        tabNearbyImagesFlag = c.getString("tab_nearby_images");

                        imageDetails = new JSONArray(images);

                        int imagesSize = imageDetails.length();

                        for (int j = 0; j < imagesSize; j++) {
                            // img here is a local JSON object that shadows the preview ImageView
                            // field.
                            JSONObject img = imageDetails.getJSONObject(j);

                            String poiImageUrl = img.getString("image");

                            poiImagesUrlList.add(poiImageUrl);
                        }

                        nearbyImageDetails = new JSONArray(nearbyImages);
                        int nearbyImagesSize = nearbyImageDetails.length();

                        for (int j = 0; j < nearbyImagesSize; j++) {
                            JSONObject img = nearbyImageDetails.getJSONObject(j);

                            String poiImageUrl = img.getString("image");
                            String photoTitle = img.getString("photo_title");
                            String photoOwner = img.getString("owner_name");

                            // The three lists are appended together, so index i in each describes
                            // the same nearby photo.
                            photoTitleList.add(photoTitle);
                            photoOwnerList.add(photoOwner);
                            poiNearbyUrlList.add(poiImageUrl);
                        }


                        languagesArray = new JSONArray(languages);
                        int languagesArraySize = languagesArray.length();

                        for (int j = 0; j < languagesArraySize; j++) {
                            JSONObject desc = languagesArray.getJSONObject(j);

                            // Every description is appended to the list, but the field keeps only
                            // the last one, which is what the WebView shows.
                            String poiDescription = desc.getString("description");
                            descriptionList.add(poiDescription);

                            description = poiDescription;
                        }

                        // Six entries in a fixed order, each with its label at the same index in
                        // contactIcons: email, address, phone, fax, link and opening time.
                        // onItemClick picks its action by this position.
                        contactList.add(emailStr);
                        contactIcons.add(getApplicationContext().getResources().getString(R.string.email));

                        contactList.add(addressStr);
                        contactIcons.add(getApplicationContext().getResources().getString(R.string.address));

                        contactList.add(phoneStr);
                        contactIcons.add(getApplicationContext().getResources().getString(R.string.phone));

                        contactList.add(faxStr);
                        contactIcons.add(getApplicationContext().getResources().getString(R.string.fax));

                        contactList.add(poiUrl);
                        contactIcons.add(getApplicationContext().getResources().getString(R.string.link));

                        // Keeps the first five characters, so "09:30:00" becomes "09:30". A value
                        // shorter than five characters throws, and then both times are blanked,
                        // leaving " - " as the entry.
                        try {
                            timeFrom = timeFrom.substring(0, 5);
                            timeTo = timeTo.substring(0, 5);
                        } catch (RuntimeException e) {
                            timeFrom = "";
                            timeTo = "";
                        }


                        contactList.add(timeFrom + " - " + timeTo);
                        contactIcons.add(getApplicationContext().getResources().getString(R.string.time));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                Log.e("ServiceHandler", "Couldn't get any data from the url");
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            detailSpinner.setVisibility(View.GONE);
            switchSpinner.setVisibility(View.GONE);

            // A tab flag of "0", or none when the detail request failed, hides both its button
            // and its panel. Any other value shows the button, checks it and shows its panel.
            if (tabNearbyImagesFlag == null || tabNearbyImagesFlag.equals("0")) {
                panoramioBtn.setVisibility(View.GONE);
                nearbyPager.setVisibility(View.GONE);
            } else {
                panoramioBtn.setVisibility(View.VISIBLE);
                panoramioBtn.setChecked(true);

                if (panoramioBtn.isChecked()) {
                    nearbyPager.setVisibility(View.VISIBLE);
                }
            }

            if (tabContactsFlag == null || tabContactsFlag.equals("0")) {
                contactBtn.setVisibility(View.GONE);
                contactsTab.setVisibility(View.GONE);
            } else {
                contactBtn.setVisibility(View.VISIBLE);
                contactBtn.setChecked(true);

                if (contactBtn.isChecked()) {
                    contactsTab.setVisibility(View.VISIBLE);
                }
            }

            if (tabInfoFlag == null || tabInfoFlag.equals("0")) {
                infoBtn.setVisibility(View.GONE);
                descriptionTab.setVisibility(View.GONE);
            } else {
                infoBtn.setVisibility(View.VISIBLE);
                infoBtn.setChecked(true);

                if (infoBtn.isChecked()) {
                    descriptionTab.setVisibility(View.VISIBLE);
                }
            }

            if (tabImagesFlag == null || tabImagesFlag.equals("0")) {
                slideBtn.setVisibility(View.GONE);
                mPager.setVisibility(View.GONE);
            } else {
                slideBtn.setVisibility(View.VISIBLE);
                slideBtn.setChecked(true);

                if (slideBtn.isChecked()) {
                    mPager.setVisibility(View.VISIBLE);
                }
            }

            ContactList adapter = new ContactList(MapActivityDetail.this, contactList, contactIcons);
            // JavaScript stays off for the description HTML, which is loaded from a string with an
            // empty base URL.
            webview.getSettings().setJavaScriptEnabled(false);
            webview.loadDataWithBaseURL("", description, "text/html", "UTF-8", "");
            list.setAdapter(adapter);
            list.setOnItemClickListener(this);

            // Adapters are built only now because the constructor copies the list sizes; a list
            // grown later would not change the page count.
            mPagerAdapter = new ScreenSlidePagerAdapter(((FragmentActivity) c).getSupportFragmentManager(), "main");
            mPager.setAdapter(mPagerAdapter);

            nearbyPagerAdapter = new ScreenSlidePagerAdapter(((FragmentActivity) c).getSupportFragmentManager(), "nearby");
            nearbyPager.setAdapter(nearbyPagerAdapter);

            // onPageSelected does not fire for the first page, so its caption is set here.
            if (poiNearbyUrlList.size() > 0) {
                photoTitleTv.setText(photoTitleList.get(0));
                photoOwnerTv.setText("by " + photoOwnerList.get(0));
            }
        }

        /**
         * Positions follow the contact list order built in doInBackground. Email opens a mail
         * chooser addressed to the entry, address opens directions to the item's stored
         * coordinates rather than the text, phone dials at once through ACTION_CALL, which needs
         * the CALL_PHONE permission, and the link opens in WebViewActivity; opening time has no
         * action.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            String selectedFromList = (String) (list.getItemAtPosition(position));

            if (position == 0) {
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", selectedFromList, null));
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Subject");
                startActivity(Intent.createChooser(emailIntent, "Send email..."));

            } else if (position == 1) {

                Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                        //uri location
                        Uri.parse("http://maps.google.com/maps?daddr=" + contactLat + "," + contactLng));
                startActivity(intent);

            } else if (position == 2) {

                Uri number = Uri.parse("tel:" + selectedFromList);
                Intent callIntent = new Intent(Intent.ACTION_CALL, number);
                startActivity(callIntent);
            } else if (position == 3) {
                // fax entry has no action

            } else if (position == 4) {

                WebViewActivity.startWithUrl(c, selectedFromList);
            }
        }
    }

    /**
     * Also refreshes heightPx and widthPx from the display, so code that reads them must call this
     * first. A square screen counts as landscape.
     */
    public boolean isPortrait() {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        heightPx = displayMetrics.heightPixels;
        widthPx = displayMetrics.widthPixels;

        System.out.println("Width: " + widthPx);

        if (widthPx < heightPx) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Re-sizes the detail panel for the new orientation; portrait here always takes half the
     * height and the full width. The platform calls this only for configuration changes the
     * activity declares it handles; other changes recreate the activity and run onCreate.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (isPortrait() == true) {
            detailPanelRl.getLayoutParams().height = (int) (heightPx * 0.5);
            detailPanelRl.getLayoutParams().width = (int) widthPx;
        } else {
            detailPanelRl.getLayoutParams().height = (int) (heightPx) - getActionBarSize() - 25;
            detailPanelRl.getLayoutParams().width = (int) (widthPx * 0.5);
        }
    }

    /**
     * Serves one slide fragment per image URL from the static lists: the "main" adapter uses
     * poiImagesUrlList, and any other arrayType uses poiNearbyUrlList. Both counts are copied in
     * the constructor, so a new adapter is needed after the lists change.
     */
    private static class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        private int mCount, nearbyCount;
        private String arrayType;

        public ScreenSlidePagerAdapter(FragmentManager fm, String arrayType) {
            super(fm);

            this.mCount = poiImagesUrlList.size();
            this.nearbyCount = poiNearbyUrlList.size();
            this.arrayType = arrayType;
        }

        /**
         * The pager asks only for positions below getCount, so the list index stays in range while
         * the lists keep at least their counted size.
         */
        @Override
        public Fragment getItem(int position) {

            if (arrayType == "main") {
                System.out.println("position: " + position);
                return ViewPagerSlideFragment.newInstance(poiImagesUrlList.get(position));
            }

            return PanoramioSlideFragment.newInstance(poiNearbyUrlList.get(position));
        }

        @Override
        public int getCount() {

            if (arrayType == "main") {

                return mCount;
            } else {
                return nearbyCount;
            }
        }
    }


    /**
     * Reads the theme's actionBarSize attribute in pixels, or 0 if the theme does not define it; a
     * 56dp bar at density 3 gives 168. The TypedArray is recycled so the platform can reuse it.
     */
    @SuppressWarnings("deprecation")
    private int getActionBarSize() {
        TypedArray styledAttributes = c.getTheme().obtainStyledAttributes(
                new int[]{android.R.attr.actionBarSize});
        int mActionBarSize = (int) styledAttributes.getDimension(0, 0);
        styledAttributes.recycle();

        return mActionBarSize;
    }

    /**
     * Returns a darkened copy one pixel narrower and shorter than the source, so a 48 by 48 logo
     * gives 47 by 47. The filter multiplies each colour channel by 0x88/0xFF, about 0.53, and adds
     * 1 to blue: a red channel of 255 becomes 136.
     */
    private Bitmap changePoiColor(Bitmap sourceBitmap) {
        // The cropped copy is made mutable, since a Canvas can only draw into a mutable bitmap.
        Bitmap resultBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
                sourceBitmap.getWidth() - 1, sourceBitmap.getHeight() - 1).copy(Bitmap.Config.ARGB_8888, true);
        Paint p = new Paint();
        ColorFilter filter = new LightingColorFilter(0xFF888888, 1);
        p.setColorFilter(filter);
        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(resultBitmap, 0, 0, p);
        return resultBitmap;

    }

    /**
     * MODE_PRIVATE replaces any earlier map.txt in the app's private storage, so the cache holds
     * the latest response written.
     */
    private void writeToFile(String data) {
        try {
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(c.openFileOutput("map.txt", Context.MODE_PRIVATE));
            outputStreamWriter.write(data);
            outputStreamWriter.close();
            fnf = false;
        } catch (IOException e) {
            Log.e("Exception", "File write failed: " + e.toString());

            fnf = true;
        }
    }

    /**
     * Returns the cached response, or an empty string when the file is missing or unreadable;
     * those cases also set jsonStr to null and fnf to true. Lines are joined without their line
     * breaks, and a valid JSON document still parses because JSON allows no raw line breaks inside
     * strings.
     */
    private String readFromFile() {
        String ret = "";
        try {
            InputStream inputStream = c.openFileInput("map.txt");
            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                String receiveString = "";
                StringBuilder stringBuilder = new StringBuilder();

                while ((receiveString = bufferedReader.readLine()) != null) {
                    stringBuilder.append(receiveString);
                }

                inputStream.close();
                ret = stringBuilder.toString();

                fnf = false;
            }
        } catch (FileNotFoundException e) {
            Log.e("activity", "File not found: " + e.toString());
            jsonStr = null;
            fnf = true;
        } catch (IOException e) {
            Log.e("activity", "Can not read file: " + e.toString());
            jsonStr = null;
            fnf = true;
        } catch (NullPointerException e) {

        }

        return ret;
    }
}
