/*
 * Robolectric tests of MainActivity's tabbed grids against the test site. They cover the tab count
 * and ad unit, the first and next pages of the latest, toplist and favourites grids, and a new
 * random page from a pull or the refresh button. They also cover the error view and its retry,
 * opening and saving a thumbnail, and a denied storage permission. Loads are checked through the
 * requests that site.requests() records.
 */
package net.telmeza.wallbase;

import static net.telmeza.wallbase.TestSite.await;
import static net.telmeza.wallbase.TestSite.site;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import net.telmeza.wallbase.activities.ImageDetailsActivity;
import net.telmeza.wallbase.activities.MainActivity;
import net.telmeza.wallbase.adapters.ImagePagerAdapter;
import net.telmeza.wallbase.base.GridFragment;
import net.telmeza.wallbase.base.RandomGridFragment;
import net.telmeza.wallbase.base.WallbaseApplication;
import net.telmeza.wallbase.models.Image;
import net.telmeza.wallbase.views.swipeclearlayout.SwipeClearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;

import standin.DownloadStandIn;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    MainActivity activity;

    @Before
    public void open() throws Exception {
        TestSite.prepare();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    GridFragment page(int position) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.fragment_pager);
        // Fragments come from the pager adapter's cache, so only pages the pager has created can
        // be fetched; positions 0, 1 and 2 are used here as the date_added, views and favorites
        // grids.
        return (GridFragment) ((ImagePagerAdapter) pager.getAdapter()).getCachedFragment(position);
    }

    static boolean loaded(String sorting, int page) {
        // contains lets the sorting parameter sit anywhere in the query, while endsWith keeps a
        // request for page 12 from counting as page 1.
        return site.requests().stream().anyMatch(r -> r.contains("sorting=" + sorting) && r.endsWith("&page=" + page));
    }

    @Test
    public void mainScreenShowsTabsAdAndTheLatestGridWithItsNextPage() throws Exception {
        assertEquals(5, ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabCount());
        assertEquals(activity.getString(R.string.admob_banner_id), ((AdView) activity.findViewById(R.id.mainAdView)).getAdUnitId());
        GridFragment latest = page(0);
        await(() -> latest.adapter != null && latest.adapter.getItemCount() == 24);
        // The first page is read from RandomGridFragment's static state rather than assumed to be
        // 1.
        int first = RandomGridFragment.getPageNumber();
        assertTrue(loaded("date_added", first));
        // A first page fills 24 items, so scrolling to position 23, the last one, loads the next
        // page and brings the count to 48.
        latest.gridView.scrollToPosition(23);
        await(() -> latest.adapter.getItemCount() == 48);
        assertTrue(loaded("date_added", first + 1));
    }

    @Test
    public void toplistAndFavoritesFillFromTheSiteAndLoadTheirNextPages() throws Exception {
        // Read before the grids load, because both tabs are expected to start from this same page
        // number.
        int first = RandomGridFragment.getPageNumber();
        await(() -> page(1).adapter != null && page(2).adapter != null);
        assertTrue(loaded("views", first) && loaded("favorites", first));
        page(1).gridView.scrollToPosition(23);
        page(2).gridView.scrollToPosition(23);
        await(() -> page(1).adapter.getItemCount() == 48 && page(2).adapter.getItemCount() == 48);
        assertTrue(loaded("views", first + 1) && loaded("favorites", first + 1));
    }

    @Test
    public void pullAndTheRefreshButtonLoadAnotherRandomPage() throws Exception {
        GridFragment latest = page(0);
        await(() -> latest.adapter != null);
        int first = RandomGridFragment.getPageNumber();
        ((SwipeClearLayout) latest.getView().findViewById(R.id.swipe_container)).onRefresh();
        // The direct onRefresh call skips the pull gesture; the page number must still change, and
        // that page must be requested.
        int pulled = RandomGridFragment.getPageNumber();
        assertNotEquals(first, pulled);
        await(() -> loaded("date_added", pulled));

        // The refresh button must also pick a page different from the one just pulled.
        activity.findViewById(R.id.refresh_button).performClick();
        int clicked = RandomGridFragment.getPageNumber();
        assertNotEquals(pulled, clicked);
        await(() -> loaded("date_added", clicked) && latest.adapter != null && latest.adapter.getItemCount() > 0);
    }

    @Test
    public void aFailedLoadShowsTheErrorWhoseRetryLoadsAgain() throws Exception {
        GridFragment latest = page(0);
        await(() -> latest.adapter != null);
        // Nothing listens on the freed port, so the refresh below fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("wallbase.host", "127.0.0.1:" + closed.getLocalPort());
        }
        activity.findViewById(R.id.refresh_button).performClick();
        View error = latest.getView().findViewById(R.id.error_layout);
        await(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, latest.gridView.getVisibility());
        assertEquals("400 IOException", ((TextView) error.findViewById(R.id.error_backend_textview_status)).getText().toString());

        // The host is restored before the retry so that the retry can succeed.
        System.setProperty("wallbase.host", TestSite.host);
        TextView message = (TextView) error.findViewById(R.id.error_backend_textview_message);
        ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class)[0].onClick(message);
        // The retry is the first clickable span in the error message; clicking it must show the
        // grid again with items and hide the error.
        await(() -> latest.gridView.getVisibility() == View.VISIBLE && latest.adapter.getItemCount() > 0);
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void tappingAThumbnailOpensItsDetails() throws Exception {
        GridFragment latest = page(0);
        await(() -> latest.adapter != null && latest.gridView.getChildCount() > 0);
        latest.gridView.getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageDetailsActivity.class.getName(), intent.getComponent().getClassName());
        Image image = intent.getParcelableExtra("net.telmeza.wallbase.ImageDetailsActivity.Intent.Image");
        // The Image must come through the intent equal to the adapter's first item.
        assertEquals(latest.adapter.getImage(0), image);
        assertEquals(image.getImagePageUrl(), intent.getDataString());
    }

    @Test
    public void savingFromTheGridMarksTheThumbnailSavedOnceDownloaded() throws Exception {
        GridFragment latest = page(0);
        await(() -> latest.adapter != null && latest.gridView.getChildCount() > 0);
        Image image = latest.adapter.getImage(0);
        latest.gridView.getChildAt(0).findViewById(R.id.thumb_save_button).performClick();
        await(() -> !WallbaseApplication.getPendingDownloads().isEmpty());
        long id = (Long) WallbaseApplication.getPendingDownloads().keySet().iterator().next();
        // The pending map pairs the download id with the image id, and completion must both
        // disable that thumbnail's save button and remove the entry.
        assertEquals(image.getImageId(), WallbaseApplication.getPendingDownloads().get(id));
        DownloadStandIn.finish(activity, id);
        await(() -> !latest.gridView.getChildAt(0).findViewById(R.id.thumb_save_button).isEnabled());
        assertTrue(WallbaseApplication.getPendingDownloads().isEmpty());
    }

    @Test
    public void aDeniedStoragePermissionOffersToAskAgain() throws Exception {
        // Denying the permission on the shadow application makes later checks report it missing,
        // matching the callback below.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The callback is invoked directly with request code 9001 and a denial, as the system
        // would deliver a refused request.
        activity.onRequestPermissionsResult(9001, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(!MainActivity.storagePermissionGranted);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView retry = (TextView) activity.findViewById(android.support.design.R.id.snackbar_action);
        assertEquals("RETRY", retry.getText().toString());
        retry.performClick();
        // Tapping RETRY must request the permission again with the same code.
        assertEquals(9001, shadowOf(activity).getLastRequestedPermission().requestCode);
    }
}
