/*
 * Application class that holds process-wide state shared by the app's screens through static
 * members: the application context, the image repository, pending downloads, search results and a
 * shared bitmap. onCreate stores the context, registers an OkHttp-based loader with Glide and
 * checks the stored cache version, wiping the preferences when it is 1. Most getters create their
 * object lazily on first use, but loadFilters reads the repository field directly.
 */
package net.telmeza.wallbase.base;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import okhttp3.OkHttpClient;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;

import net.telmeza.wallbase.data.ImageRepository;
import net.telmeza.wallbase.glide.OkHttpLoaderFactory;
import net.telmeza.wallbase.models.search.SearchParams;

import java.io.InputStream;
import java.util.HashMap;

public class WallbaseApplication extends Application {

    /**
     * These statics live as long as the process; they start null and are not saved, so they are
     * empty again after the process is recreated.
     */
    private static HashMap searchResults;
    private static HashMap pendingDownloads;
    private static ImageRepository repository;
    private static Bitmap sharedBitmap;
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Only the "Wallbase.SearchFragment" id receives data: the stored results are copied into a
     * new map and the shared map is cleared, so a second call returns an empty map. Any other id
     * gets an empty map and leaves the results in place.
     */
    public static HashMap drainSearchResults(String contextId) {
        HashMap drainedData = new HashMap();
        if (contextId.equals("Wallbase.SearchFragment")) {
            // getSearchResults creates the map if needed, so the putAll and clear below never see
            // a null field.
            if (!WallbaseApplication.getSearchResults().isEmpty()) {
                drainedData.putAll(searchResults);
                searchResults.clear();
            }
        }
        return drainedData;
    }

    public static void setSharedBitmap(Bitmap bitmap) {
        WallbaseApplication.sharedBitmap = bitmap;
    }

    /**
     * Built on the first call from the stored application context, so calls must come after
     * onCreate has set appContext.
     */
    public static ImageRepository getRepository() {
        if (repository == null) {
            repository = new ImageRepository(appContext, new ErrorLogger());
        }
        return repository;
    }

    public static HashMap getPendingDownloads() {
        if (pendingDownloads == null) {
            pendingDownloads = new HashMap();
        }
        return pendingDownloads;
    }

    /**
     * Reads the repository field directly, so it needs getRepository() to have run already or the
     * field is still null.
     */
    public static SearchParams loadFilters() {
        SearchParams filters = new SearchParams();
        filters.setCategories(repository.loadString("categories"));
        filters.setPurity(repository.loadString("purity"));
        filters.setRatio(repository.getEntry("ratios"));
        filters.setResolution(repository.getEntry("resolutions"));
        return filters;
    }

    public static Bitmap getSharedBitmap() {
        return sharedBitmap;
    }

    public static HashMap getSearchResults() {
        if (WallbaseApplication.searchResults == null) {
            WallbaseApplication.searchResults = new HashMap();
        }
        return WallbaseApplication.searchResults;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // From here on, Glide loads GlideUrl models as InputStreams through this OkHttp client.
        Glide.get(this).register(GlideUrl.class, InputStream.class, new OkHttpLoaderFactory(new OkHttpClient()));
        // Set before the getRepository calls below, because the repository is built from this
        // context.
        appContext = getApplicationContext();
        int baseVersion = getRepository().getCache().getVersion(1);
        int newVersion = 7;
        // Only a stored version of exactly 1 clears all cache preferences, and any other stored
        // value keeps them; the version is then written as 7 in every case, so the next start sees
        // 7 and keeps the preferences.
        if (baseVersion < newVersion && baseVersion == 1) {
            getRepository().getCache().getPreferences().edit().clear().apply();
        }
        getRepository().getCache().setVersion(newVersion);
    }
}
