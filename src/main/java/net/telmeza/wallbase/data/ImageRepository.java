/*
 * Gathers image data access behind one object: WallhavenApi requests, parsing into pages and
 * lists, a CacheStore for keyed values, and local or downloaded image files. Each search or fetch
 * method builds a fresh WallhavenApi and wraps the caller's listener in a callback. That callback
 * parses the body before handing it on. The requests run on the calling thread through OkHttp's
 * execute, so listeners fire before the method returns and the caller decides the thread. The
 * parser is built once from the EventCallback and shared with PageCallback.
 */
package net.telmeza.wallbase.data;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

import net.telmeza.wallbase.data.parser.ImageListParser;
import net.telmeza.wallbase.source.ImageLocation;
import net.telmeza.wallbase.models.EventCallback;
import net.telmeza.wallbase.models.ImagePage;
import net.telmeza.wallbase.models.ObjectPair;
import net.telmeza.wallbase.models.search.SearchParams;

public final class ImageRepository {
    /**
     * Built from the same Context as the download manager; the save and load methods below only
     * delegate to it.
     */
    private CacheStore cache;
    /**
     * Package-visible so PageCallback parses fetched pages with this same instance and its
     * EventCallback.
     */
    ImageListParser parser;
    private DownloadManager downloadManager;

    public ImageRepository(Context context, EventCallback callback) {
        this.cache = new CacheStore(context);
        this.parser = new ImageListParser(callback);

        this.downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public final CacheStore getCache() {
        return cache;
    }

    /**
     * Blocks until the request ends. If the request throws, fetchBody returns null, and that null
     * is passed to the parser as is.
     */
    public final ImagePage getImagePage(String url) {
        String body = WallhavenApi.fetchBody(url);
        return this.parser.parsePage(body, url);
    }

    /**
     * Results go through ListOrEmptyCallback, so an empty list arrives as onError with a local
     * no-content SourceInfo, not as onList.
     */
    public final void searchImages(String section, int page, SearchParams searchParams, ListListener callback) {
        new WallhavenApi().searchAsync(section, page, searchParams, new ListOrEmptyCallback(this, callback));
    }

    /**
     * Results go through ListCallback, so an empty result reaches onList as an empty list. Pass a
     * null color to leave out the color filter.
     */
    public final void searchByQuery(String section, String query, String color, int page, SearchParams searchParams, ListListener callback) {
        new WallhavenApi().searchAsyncByQuery(section, query, color, page, searchParams, new ListCallback(this, callback));
    }

    public final void fetchImagePage(String url, PageListener pageListener) {
        new WallhavenApi().fetchAsync(url, new PageCallback(this, pageListener));
    }

    public final void saveString(String key, String value) {
        this.cache.saveString(key, value);
    }

    public final void saveEntry(String key, ObjectPair objectPair) {
        this.cache.saveEntry(key, objectPair);
    }

    public final ObjectPair getEntry(String key) {
        return this.cache.getEntry(key);
    }

    public final String loadString(String key) {
        return this.cache.loadString(key);
    }

    // returns the saved file if present, otherwise queues a download into Pictures/Wallbase
    public final ImageLocation downloadImage(Uri imageUri, String id, String fileName) {
        ImageLocation result;
        // The id is matched against saved file names ignoring case and extension, so an earlier
        // download with any extension is reused.
        if (LocalStorage.isSaved(id)) {
            File local = LocalStorage.findSaved(id);
            result = new ImageLocation(local);
        } else {
            String uri = imageUri.getLastPathSegment();
            // Keeps the file name's extension including the dot, e.g. ".jpg"; with no dot in it,
            // ".png" is used.
            String extension = (uri.lastIndexOf(".") != -1) ? uri.substring(uri.lastIndexOf(".")) : ".png";
            DownloadManager.Request request = new DownloadManager.Request(imageUri);
            request.setTitle(fileName);
            // The download is kept out of the downloads list but shows a notification, and the
            // media scanner may index the finished file.
            request.setVisibleInDownloadsUi(false);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
            request.allowScanningByMediaScanner();
            // The path is the folder LocalStorage scans. For id abc and a segment ending in .jpg,
            // the file becomes Pictures/Wallbase/abc.jpg, which a later isSaved("abc") finds once
            // it is written.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_PICTURES, "/Wallbase/" + id + extension);
            // enqueue returns at once with the download's id. The file may not exist yet, so the
            // ImageLocation carries only that id.
            long downloadId = downloadManager.enqueue(request);
            result = new ImageLocation(downloadId);
        }
        return result;
    }
}
