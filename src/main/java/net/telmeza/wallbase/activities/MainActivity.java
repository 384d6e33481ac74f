/*
 * Hosts the tabbed image browser: a ViewPager of ImagePagerAdapter fragments linked to a
 * TabLayout, a banner ad, and a refresh button shown only for RandomGridFragment tabs. On creation
 * it asks for external-storage read access and records the result in a static flag. Two broadcast
 * receivers are created in onCreate, registered in onResume and unregistered in onPause. Fragments
 * subscribe to them through setDataListener and setFilterListener. The current fragment's app bar
 * colours are saved across recreation, and a tag-search result moves the pager to the search tab.
 */
package net.telmeza.wallbase.activities;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import net.telmeza.wallbase.R;
import net.telmeza.wallbase.adapters.ImagePagerAdapter;
import net.telmeza.wallbase.base.BaseFragment;
import net.telmeza.wallbase.base.BaseNavigationActivity;
import net.telmeza.wallbase.base.RandomGridFragment;
import net.telmeza.wallbase.base.Reloadable;
import net.telmeza.wallbase.base.WallbaseApplication;
import net.telmeza.wallbase.observers.DataListener;
import net.telmeza.wallbase.observers.DownloadReceiver;
import net.telmeza.wallbase.observers.FilterListener;
import net.telmeza.wallbase.observers.FilterReceiver;

public class MainActivity extends BaseNavigationActivity {
    /**
     * Pager position of the search tab. It must match the page order in ImagePagerAdapter.
     */
    private static final int SEARCH_FRAGMENT_INDEX = 4;

    /**
     * Package-private so that TabSelectedListener can move it when a tab is picked.
     */
    ViewPager viewPager;

    /**
     * Created lazily by initPagerAdapter, so later calls reuse the same adapter and its cached
     * fragments.
     */
    private ImagePagerAdapter pagerAdapter;
    private DownloadReceiver downloadReceiver;
    private FilterReceiver filterReceiver;

    /**
     * Hidden at creation until a tab selection calls updateRefreshButton.
     */
    private FloatingActionButton refreshButton;

    /**
     * Static and volatile, so all instances and threads read the latest value. In this class it is
     * set only by requestStoragePermission and onRequestPermissionsResult.
     */
    public static volatile boolean storagePermissionGranted = false;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 9001 must match the request code passed in requestStoragePermission. Other codes are
        // handled only by the superclass.
        if (requestCode == 9001) {
            // An empty results array, as happens when the request is interrupted, counts as a
            // denial. The flag is cleared and an indefinite snackbar offers a retry.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                MainActivity.storagePermissionGranted = true;
            } else {
                MainActivity.storagePermissionGranted = false;
                Snackbar snackbar = Snackbar.make(findViewById(R.id.coordinatorLayout), R.string.allow_application_to_read_from_external_storage, Snackbar.LENGTH_INDEFINITE);
                snackbar.setAction("RETRY", new RetryPermissionClickListener(this));
                snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.AppBar_Primary_Accent));
                snackbar.show();
            }
        }
    }

    /**
     * Below Android M, read access is granted at install time, so the flag is set at once. From M
     * on, the flag is set at once only if access is already granted; otherwise the answer arrives
     * later in onRequestPermissionsResult with code 9001.
     */
    final void requestStoragePermission() {
        // check for permissions
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // check if we have read access
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 9001);
            } else {
                MainActivity.storagePermissionGranted = true;
            }
        } else {
            MainActivity.storagePermissionGranted = true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);

        super.onCreate(savedInstanceState);

        this.requestStoragePermission();

        // initialize AdMob
        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.admob_app_id));
        // A new banner ad request is made each time the activity is created.
        AdRequest adRequest = new AdRequest.Builder().build();
        AdView adView = (AdView) this.findViewById(R.id.mainAdView);
        adView.loadAd(adRequest);

        // Receivers are created here but registered only in onResume. Listeners added through
        // setDataListener and setFilterListener attach to these same instances.
        this.downloadReceiver = new DownloadReceiver();
        this.filterReceiver = new FilterReceiver();

        this.refreshButton = (FloatingActionButton) findViewById(R.id.refresh_button);
        this.refreshButton.hide();

        // setup viewPager
        this.viewPager = (ViewPager) findViewById(R.id.fragment_pager);
        initPagerAdapter();
        this.viewPager.setAdapter(this.pagerAdapter);
        // A limit of 5 keeps up to five pages on each side of the current one alive, so with six
        // or fewer tabs swiping never destroys a tab's fragment.
        this.viewPager.setOffscreenPageLimit(5);

        // setup tab layout
        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabSelectedListener(this));
        setTabLayout(tabLayout);

        if (savedInstanceState != null) {
            // Both keys must be present. Only the primary colour is applied to the toolbar here.
            if (savedInstanceState.containsKey("Wallbase.MainActivity.AppBar.Color") && savedInstanceState.containsKey("Wallbase.MainActivity.AppBar.AccentColor")) {
                int primaryColor = savedInstanceState.getInt("Wallbase.MainActivity.AppBar.Color"),
                        primaryAccentColor = savedInstanceState.getInt("Wallbase.MainActivity.AppBar.AccentColor");
                MainActivity.this.animateToolbarColor(primaryColor);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Colours are saved only when the adapter has a cached fragment for the current page. The
        // cast requires that fragment to be a BaseFragment.
        if (this.pagerAdapter != null && this.pagerAdapter.getCachedFragment(this.viewPager.getCurrentItem()) != null) {
            outState.putInt("Wallbase.MainActivity.AppBar.Color", ((BaseFragment) this.pagerAdapter.getCachedFragment(this.viewPager.getCurrentItem())).getPrimaryColor());
            outState.putInt("Wallbase.MainActivity.AppBar.AccentColor", ((BaseFragment) this.pagerAdapter.getCachedFragment(this.viewPager.getCurrentItem())).getAccentColor());
        }

        super.onSaveInstanceState(outState);
    }

    /**
     * Creates the adapter only on the first call, so calling it again keeps the existing adapter
     * and its fragment cache.
     */
    private void initPagerAdapter() {
        if (this.pagerAdapter == null) {
            this.pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        this.initPagerAdapter();

        // Requires every position to have a cached fragment that implements Reloadable; otherwise
        // the reload call throws.
        for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
            ((Reloadable) this.pagerAdapter.getCachedFragment(i)).reload();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Paired with registration in onResume, so the receivers get broadcasts only while the
        // activity is in the foreground.
        this.unregisterReceiver(this.downloadReceiver);
        this.unregisterReceiver(this.filterReceiver);

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // These are the actions the receivers handle. MediaScanCompletionListener sends GET_FILES
        // after a scan.
        this.registerReceiver(this.downloadReceiver, new IntentFilter("net.telmeza.wallbase.observers.GET_FILES"));
        this.registerReceiver(this.filterReceiver, new IntentFilter("net.telmeza.wallbase.observers.FILTERS_CHANGED"));
    }

    @Override
    protected final void onReceiveBroadcast(Context context, Intent intent) {
        // A missing extra gives 0, which matches only if a pending download is stored under id 0.
        long downloadId = intent.getLongExtra("extra_download_id", 0L);

        // Only downloads listed as pending are acted on. Each is removed first, so a repeated
        // broadcast for the same id does nothing.
        if (WallbaseApplication.getPendingDownloads().containsKey(downloadId)) {
            WallbaseApplication.getPendingDownloads().remove(downloadId);

            if (this.downloadReceiver != null) {
                Intent reloadIntent = new Intent("net.telmeza.wallbase.observers.GET_FILES");
                // The receiver is called directly with a GET_FILES intent, not through a
                // broadcast, so its listeners reload right away whether or not it is registered.
                this.downloadReceiver.onReceive(context, reloadIntent);
            }
        }
    }

    /**
     * Listeners attach to the receiver created in onCreate; a call made before onCreate is dropped
     * without notice.
     */
    public final void setDataListener(DataListener listener) {
        if (this.downloadReceiver != null) {
            this.downloadReceiver.addListener(listener);
        }
    }

    public final void setFilterListener(FilterListener listener) {
        if (this.filterReceiver != null) {
            this.filterReceiver.addListener(listener);
        }
    }

    /**
     * The button is shown only when the cached fragment at this position is a RandomGridFragment.
     * Any other fragment type makes the cast throw, and the catch hides the button. A null
     * fragment leaves the button as it was.
     */
    public final void updateRefreshButton(int position) {
        try {
            RandomGridFragment selectedItem = (RandomGridFragment) this.pagerAdapter.getCachedFragment(position);

            if (this.refreshButton != null && selectedItem != null) {
                this.refreshButton.show();
                this.refreshButton.setOnClickListener(new ShowSelectedClickListener(this, selectedItem));
            }
        } catch (Exception e) {
            if (this.refreshButton != null) {
                this.refreshButton.hide();
            }
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Back first closes an open navigation drawer; only the next press goes on to the
        // superclass.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // On RESULT_OK with request code 13134, the pager jumps to the search tab without
            // animating.
            if (requestCode == 13134) {
                // Index 4 is the fifth page, and the pager may still be null if this result
                // arrives before onCreate has set it.
                if (this.viewPager != null) {
                    this.viewPager.setCurrentItem(SEARCH_FRAGMENT_INDEX, false);
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
