package net.telmeza.wallbase;

import static net.telmeza.wallbase.TestSite.await;
import static net.telmeza.wallbase.TestSite.requested;
import static net.telmeza.wallbase.TestSite.site;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import net.telmeza.wallbase.activities.ImageDetailsActivity;
import net.telmeza.wallbase.activities.MainActivity;
import net.telmeza.wallbase.adapters.ImagePagerAdapter;
import net.telmeza.wallbase.base.GridFragment;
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
    GridFragment search;

    @Before
    public void open() throws Exception {
        TestSite.prepare();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        ViewPager pager = (ViewPager) main.get().findViewById(R.id.fragment_pager);
        search = (GridFragment) ((ImagePagerAdapter) pager.getAdapter()).getCachedFragment(3);
    }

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
        await(() -> search.adapter != null && search.adapter.getItemCount() == 24);
        List<String> all = matching("ocean");
        assertTrue(all.size() > 24 && all.size() < site.catalogue().size() / 2);
        assertEquals(all.subList(0, 24), shown());
        assertTrue(requested("sorting=relevance&order=desc&page=1&q=ocean"));

        search.gridView.scrollToPosition(23);
        await(() -> search.adapter.getItemCount() > 24);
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
    public void aTagTappedOnTheDetailsScreenComesBackAsASearch() throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + TestSite.host + "/wallpaper/1003"));
        ImageDetailsActivity details = Robolectric.buildActivity(ImageDetailsActivity.class, view).setup().get();
        ViewGroup tags = (ViewGroup) details.findViewById(R.id.image_details_tags_layout);
        await(() -> tags.getChildCount() == 2);
        tags.getChildAt(1).performClick();
        assertTrue(details.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());

        main.pause().resume();
        await(() -> search.adapter != null && search.adapter.getItemCount() > 0);
        assertTrue(requested("q=night"));
        assertEquals(matching("night").subList(0, search.adapter.getItemCount()), shown());
    }
}
