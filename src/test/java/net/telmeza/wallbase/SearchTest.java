/*
 * Exercises the search page of MainActivity, pager item 4, and the tag links on
 * ImageDetailsActivity against the local WallhavenSite server. matching() runs the server's own
 * search with the parameters the app is expected to send for a word query, so its ids give the
 * expected order. shown() reads the ids the adapter holds, and requested() checks the query
 * strings the server recorded. Results arrive on later looper turns, so each check waits with
 * await first.
 */
package net.telmeza.wallbase;

import static net.telmeza.wallbase.TestSite.await;
import static net.telmeza.wallbase.TestSite.requested;
import static net.telmeza.wallbase.TestSite.site;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import net.telmeza.wallbase.activities.ImageDetailsActivity;
import net.telmeza.wallbase.activities.MainActivity;
import net.telmeza.wallbase.adapters.ImagePagerAdapter;
import net.telmeza.wallbase.base.GridFragment;
import net.telmeza.wallbase.fragments2.ImageListFragment;
import net.telmeza.wallbase.models.Image;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    ActivityController<MainActivity> main;
    ViewPager pager;
    ImagePagerAdapter pages;
    GridFragment search;

    @Before
    public void open() throws Exception {
        TestSite.prepare();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        pager = (ViewPager) main.get().findViewById(R.id.fragment_pager);
        pages = (ImagePagerAdapter) pager.getAdapter();
        search = (GridFragment) pages.getCachedFragment(4);
    }

    /**
     * Relevance sorts by how many query words match, descending because no order parameter is
     * given. For a one-word query every hit scores 1, and List.sort is stable, so hits keep
     * catalogue order, ids rising from 1000.
     */
    static List<String> matching(String q) {
        Map<String, String> params = new HashMap<>();
        params.put("q", q);
        params.put("categories", "110");
        params.put("purity", "110");
        params.put("sorting", "relevance");
        return site.search(params).stream().map(w -> String.valueOf(w.id)).collect(Collectors.toList());
    }

    List<String> shown() {
        return search.adapter.getImages().stream().map(Image::getImageId).collect(Collectors.toList());
    }

    @Test
    public void aSubmittedWordShowsJustTheMatchingWallpapersAndPagesOn() throws Exception {
        ((EditText) search.getView().findViewById(R.id.search_field)).setText("ocean");
        search.getView().findViewById(R.id.search_submit).performClick();
        assertEquals(View.VISIBLE, search.getView().findViewById(R.id.search_layout).getVisibility());
        // 24 items is one full page of the server's listing.
        await(() -> search.adapter != null && search.adapter.getItemCount() == 24);
        List<String> all = matching("ocean");
        // More than 24 matches means a second page exists to load, and fewer than half the
        // catalogue shows the word really filters.
        assertTrue(all.size() > 24 && all.size() < site.catalogue().size() / 2);
        assertEquals(all.subList(0, 24), shown());
        assertTrue(requested("sorting=relevance&order=desc&page=1&q=ocean"));

        // Scrolling to the last item of the first page is expected to make the fragment ask for
        // page 2.
        search.gridView.scrollToPosition(23);
        await(() -> search.adapter.getItemCount() > 24);
        // Only the loaded prefix is compared, since page 2 may hold fewer than 24 remaining
        // matches.
        assertEquals(all.subList(0, search.adapter.getItemCount()), shown());
        assertTrue(requested("sorting=relevance&order=desc&page=2&q=ocean"));
    }

    @Test
    public void aWordThatNothingHoldsShowsTheEmptyMessage() throws Exception {
        ((EditText) search.getView().findViewById(R.id.search_field)).setText("volcano");
        search.getView().findViewById(R.id.search_submit).performClick();
        await(() -> search.adapter != null);
        assertEquals(0, search.adapter.getItemCount());
        assertEquals(View.VISIBLE, search.getView().findViewById(R.id.search_empty).getVisibility());
    }

    @Test
    public void aTagTappedOnTheDetailsOfAGridThumbnailShowsItsResultsOnTheSearchPage() throws Exception {
        GridFragment latest = (GridFragment) pages.getCachedFragment(0);
        await(() -> latest.adapter != null && latest.gridView.getChildCount() > 0);
        latest.gridView.getChildAt(0).performClick();
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        ImageDetailsActivity details = Robolectric.buildActivity(ImageDetailsActivity.class, started).setup().get();
        ViewGroup tags = (ViewGroup) details.findViewById(R.id.image_details_tags_layout);
        // Every catalogue wallpaper carries exactly two tags, so two children mean the tag list is
        // complete; the second tag is used.
        await(() -> tags.getChildCount() == 2);
        TextView tag = (TextView) tags.getChildAt(1);
        tag.performClick();
        assertTrue(details.isFinishing());

        // The result of the separately built details activity is handed to main by hand with
        // receiveResult, between pause and resume as when returning from another activity.
        main.pause();
        shadowOf(main.get()).receiveResult(started, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        main.resume();
        assertTrue(pages.getCachedFragment(pager.getCurrentItem()) instanceof ImageListFragment);
        await(() -> search.adapter != null && search.adapter.getItemCount() > 0);
        // The first character of the tag's text is dropped before it is used as the query.
        assertEquals(matching(tag.getText().toString().substring(1)).subList(0, search.adapter.getItemCount()), shown());
    }
}
