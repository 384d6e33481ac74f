package net.telmeza.wallbase.muzei;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.android.a.a.a.b_2;
import com.google.android.a.a.a.f;
import com.google.android.a.a.a.g;

import java.util.ArrayList;
import java.util.Random;

import net.telmeza.wallbase.base.WallbaseApplication;
import net.telmeza.wallbase.data.WallhavenApi;
import net.telmeza.wallbase.api.parsers.ImageListParser;
import net.telmeza.wallbase.models.Image;
import net.telmeza.wallbase.models.ImagePage;
import net.telmeza.wallbase.models.search.SearchParams;

public class WallbaseArtSource extends f {
    public WallbaseArtSource() {
        super("WallbaseArtSource");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registers custom command id 1001 with the base source.
        a(new int[]{1001});
    }

    @Override
    protected final void d() throws g {
        // Null means the fetch gave no body; an empty list means the toplist had no results.
        final ArrayList<Image> images;

        WallbaseApplication.getPrefs();
        SearchParams searchParams = WallbaseApplication.loadFilters();
        final WallhavenApi api = new WallhavenApi();
        String pageString = api.fetchSearchBody("toplist", 1, searchParams);

        if (pageString != null) {
            final ArrayList<Image> images2 = ImageListParser.parse(pageString);
            images = images2;
        } else {
            images = null;
        }

        if (null == images) {
            Log.e("WallbaseArtSource", "images was null");
            // Throwing here lets the base class treat this update as failed.
            throw new g();
        }

        if (images.size() == 0) {
            // Three hours is 3 * 60 * 60 * 1000 = 10,800,000 ms; an empty result schedules the
            // next try without publishing anything.
            a(System.currentTimeMillis() + 3 * 60 * 60 * 1000); // Try again in 3 hours
            return;
        }
        // Picks uniformly from the page; the size is known to be nonzero here.
        Image next = images.get(new Random().nextInt(images.size()));
        String address = next.getTitle();

        ImagePage imagePage = WallbaseApplication.getPrefs().drainSearchResults(next.getPageUrl());

        if (null == imagePage) {
            throw new g();
        }

        // The view intent reuses the page URL with its scheme swapped to "wallbase".
        b_2 builder = new b_2()
                .a(imagePage.getTitle())
                .b(next.getPageUrl())
                .a(imagePage.getImagePath())
                .c(address)
                .a(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(next.getPageUrl()).buildUpon()
                                .scheme("wallbase")
                                .build()));

        a(builder.a());

        // Set up the next update
        a(System.currentTimeMillis() + 3 * 60 * 60 * 1000);
    }
}
