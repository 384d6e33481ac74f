/*
 * Muzei art source that, on each update, fetches page one of the toplist search with the saved
 * filters, picks one result at random, loads its image page and publishes it as artwork. A null
 * response body, a null parse result or a null image page throws RetryException so Muzei retries.
 * An empty result list and a successful publish both schedule the next update three hours ahead.
 */
package net.telmeza.wallbase.muzei;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.android.apps.muzei.api.Artwork;
import com.google.android.apps.muzei.api.RemoteMuzeiArtSource;
import com.google.android.apps.muzei.api.RemoteMuzeiArtSource.RetryException;

import java.util.ArrayList;
import java.util.Random;

import net.telmeza.wallbase.base.WallbaseApplication;
import net.telmeza.wallbase.data.WallhavenApi;
import net.telmeza.wallbase.data.parser.ImageListParser;
import net.telmeza.wallbase.models.Image;
import net.telmeza.wallbase.models.ImagePage;
import net.telmeza.wallbase.models.search.SearchParams;

public class WallbaseArtSource extends RemoteMuzeiArtSource {
    public WallbaseArtSource() {
        super("WallbaseArtSource");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registers a single user command with id 1001.
        setUserCommands(new int[]{1001});
    }

    @Override
    protected final void onTryUpdate(int reason) throws RetryException {
        final ArrayList<Image> images;

        WallbaseApplication.getRepository();
        SearchParams searchParams = WallbaseApplication.loadFilters();
        final WallhavenApi api = new WallhavenApi();
        // Requests page 1 of the toplist listing; a null body is then handled the same way as a
        // failed parse.
        String pageString = api.fetchSearchBody("toplist", 1, searchParams);

        if (pageString != null) {
            images = ImageListParser.parseList(pageString);
        } else {
            images = null;
        }

        if (null == images) {
            Log.e("WallbaseArtSource", "images was null");
            throw new RetryException();
        }

        // No results is not treated as an error: instead of retrying, it schedules another
        // attempt, since 3 * 60 * 60 * 1000 = 10,800,000 ms is three hours.
        if (images.size() == 0) {
            scheduleUpdate(System.currentTimeMillis() + 3 * 60 * 60 * 1000); // Try again in 3 hours
            return;
        }
        // nextInt(size) yields 0 to size - 1, a valid index here because size is at least 1 at
        // this point.
        Image next = images.get(new Random().nextInt(images.size()));
        String address = next.getImageId();

        ImagePage imagePage = WallbaseApplication.getRepository().getImagePage(next.getImagePageUrl());

        if (null == imagePage) {
            throw new RetryException();
        }

        // The image id becomes the artwork token, and the view intent reuses the image page URL
        // with its scheme replaced by wallbase.
        Artwork.Builder builder = new Artwork.Builder()
                .title(imagePage.getTitle())
                .byline(next.getImagePageUrl())
                .imageUri(imagePage.getImagePath())
                .token(address)
                .viewIntent(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(next.getImagePageUrl()).buildUpon()
                                .scheme("wallbase")
                                .build()));

        publishArtwork(builder.build());

        // Set up the next update
        scheduleUpdate(System.currentTimeMillis() + 3 * 60 * 60 * 1000);
    }
}
