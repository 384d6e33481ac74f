/*
 * Checks ImageRepository against the local WallhavenSite server that TestSite starts. Search pages
 * must become Image lists and an empty listing an error. A wallpaper page must become an
 * ImagePage, and filters must survive a save and reload. prepare() restarts the application, so
 * every test gets a new repository with default filters. search() only records what its listener
 * receives, and the assertions read list and error straight after the call, so they hold only if
 * the listener has run before searchImages returns.
 */
package net.telmeza.wallbase;

import static net.telmeza.wallbase.TestSite.site;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.SharedPreferences;

import net.telmeza.wallbase.base.WallbaseApplication;
import net.telmeza.wallbase.data.ImageRepository;
import net.telmeza.wallbase.data.ListListener;
import net.telmeza.wallbase.models.Image;
import net.telmeza.wallbase.models.ImagePage;
import net.telmeza.wallbase.models.ObjectPair;
import net.telmeza.wallbase.models.Tag;
import net.telmeza.wallbase.models.search.SearchParams;
import net.telmeza.wallbase.source.SourceInfo;
import net.telmeza.wallbase.source.SourceType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import standin.WallhavenSite;

@RunWith(RobolectricTestRunner.class)
public class RepositoryTest {
    /**
     * Set by the listener in search(): list on success, error on failure. JUnit builds a new
     * instance for each test, so both begin null.
     */
    ImageRepository repository;
    ArrayList list;
    SourceInfo error;

    @Before
    public void prepare() throws Exception {
        TestSite.prepare();
        // Taken after prepare() because restartProcess clears the application's static repository
        // and runs onCreate again; a reference taken earlier would point at the previous instance.
        repository = WallbaseApplication.getRepository();
    }

    void search(SearchParams params) {
        // Page 2 of the listing: at the server's 24 items per page it holds results 24 to 47,
        // which the first test mirrors with subList(24, 48).
        repository.searchImages("latest", 2, params, new ListListener() {
            @Override
            public void onList(ArrayList imageEntries) {
                list = imageEntries;
            }

            @Override
            public void onError(SourceInfo sourceInfo) {
                error = sourceInfo;
            }
        });
    }

    @Test
    public void aSearchPageIsParsedIntoItsImages() {
        // With nothing saved the filters give "110" for categories and purity and empty ratio and
        // resolution, so the expected list uses those two parameters and no ratio or resolution
        // filter.
        search(WallbaseApplication.loadFilters());
        Map<String, String> params = new HashMap<>();
        params.put("categories", "110");
        params.put("purity", "110");
        List<WallhavenSite.Wallpaper> expected = site.search(params).subList(24, 48);
        assertEquals(expected.stream().map(w -> String.valueOf(w.id)).collect(Collectors.toList()),
                ((List<Image>) list).stream().map(Image::getImageId).collect(Collectors.toList()));
        Image first = (Image) list.get(0);
        assertEquals(expected.get(0).resolution.replace("x", " x "), first.getResolution());
        assertEquals("http://" + TestSite.host + "/thumb/" + first.getImageId() + ".png", first.getThumbUrl());
        assertEquals("http://" + TestSite.host + "/wallpaper/" + first.getImageId(), first.getImagePageUrl());
    }

    @Test
    public void anEmptyListingArrivesAsTheLocalNoContentError() {
        SearchParams params = WallbaseApplication.loadFilters();
        // No catalogue wallpaper has the ratio 48x9, so the server sends a page with no items; the
        // repository has to report that through onError as a LOCAL error with code 204, leaving
        // list null.
        params.setRatio(new ObjectPair("48:9", "48x9"));
        search(params);
        assertNull(list);
        assertEquals(SourceType.LOCAL, error.getType());
        assertEquals(204, error.getCode());
    }

    @Test
    public void aWallpaperPageIsParsedWithItsDetailsAndTags() {
        // Index 4 builds id 1004 with category 4 % 3 = 1 (Anime), purity 1 because 4 % 5 == 4
        // (Sketchy), and tags TAGS[4] and TAGS[(4 * 5 + 3) % 12] = TAGS[11], which is why category
        // and rating are checked against fixed words.
        WallhavenSite.Wallpaper wallpaper = site.catalogue().get(4);
        ImagePage page = repository.getImagePage("http://" + TestSite.host + "/wallpaper/" + wallpaper.id);
        assertEquals(wallpaper.title, page.getTitle());
        assertEquals(String.valueOf(wallpaper.id), page.getImageId());
        // The page's img src is protocol-relative ("//host/full/..."), so the repository is
        // expected to add the http scheme itself.
        assertEquals("http://" + TestSite.host + "/full/" + wallpaper.id + ".png", page.getImagePath().toString());
        assertEquals(wallpaper.resolution.replace("x", " x "), page.getResolution());
        assertEquals(Arrays.asList("Anime", "Sketchy", wallpaper.uploader, wallpaper.date),
                Arrays.asList(page.getCategory(), page.getRating(), page.getUploader(), page.getUploadDate()));
        assertEquals(wallpaper.uploader, page.getAuthor().getName());
        assertEquals(wallpaper.tags, page.getTags().stream().map(Tag::getName).collect(Collectors.toList()));
        // Catalogue ids run from 1000 to 1599, so id 1 gets the server's 404 page and getImagePage
        // has to give null.
        assertNull(repository.getImagePage("http://" + TestSite.host + "/wallpaper/1"));
    }

    @Test
    public void theDrawersSavedFiltersAreReadBackAndDefaultsFillTheRest() {
        SearchParams defaults = WallbaseApplication.loadFilters();
        assertEquals(Arrays.asList("110", "110", "", ""), Arrays.asList(defaults.getCategories(), defaults.getPurity(),
                defaults.getRatio().getSecond(), defaults.getResolution().getSecond()));
        repository.saveString("categories", "011");
        repository.saveString("purity", "100");
        repository.saveEntry("ratios", new ObjectPair("4:3", "4x3"));
        // ObjectPair is compared with equals, so both texts and the third flag must come back from
        // storage unchanged.
        repository.saveEntry("resolutions", new ObjectPair("1280x720…", "1280x720", true));
        SearchParams saved = WallbaseApplication.loadFilters();
        assertEquals(Arrays.asList("011", "100"), Arrays.asList(saved.getCategories(), saved.getPurity()));
        assertEquals(new ObjectPair("4:3", "4x3"), saved.getRatio());
        assertEquals(new ObjectPair("1280x720…", "1280x720", true), saved.getResolution());
    }

    @Test
    public void startingWipesTheSettingsOfVersionOneOnlyAndStoresSeven() throws Exception {
        SharedPreferences preferences = repository.getCache().getPreferences();
        // commit() writes synchronously, so version 1 and a non-default purity are stored before
        // the restart reads them.
        preferences.edit().putInt("version", 1).putString("purity", "100").commit();
        TestSite.restartProcess();
        // Fetched again because the restart replaced the repository and its cache.
        preferences = WallbaseApplication.getRepository().getCache().getPreferences();
        assertEquals("110", WallbaseApplication.getRepository().loadString("purity"));
        assertEquals(7, preferences.getInt("version", 0));

        // Version 3 keeps the saved purity "100" while the version still becomes 7, so of the two
        // versions tried only 1 triggers the wipe.
        preferences.edit().putInt("version", 3).putString("purity", "100").commit();
        TestSite.restartProcess();
        assertEquals("100", WallbaseApplication.getRepository().loadString("purity"));
        assertEquals(7, WallbaseApplication.getRepository().getCache().getVersion(0));
    }
}
