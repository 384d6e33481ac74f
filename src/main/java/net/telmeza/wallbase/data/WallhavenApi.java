/*
 * Builds search URLs for the wallhaven search endpoint and performs GET requests with OkHttp.
 * buildSearchUri turns a section name and SearchParams into query parameters. fetchBody returns
 * the body text or null, while fetchAsync reports through an ApiCallback. Each request makes a new
 * OkHttpClient with 10-second connect and read timeouts and blocks the calling thread with
 * execute, so the callback runs on that thread before fetchAsync returns. Only thrown exceptions
 * count as errors: any HTTP response, whatever its status code, has its body handed to onSuccess.
 */
package net.telmeza.wallbase.data;

import android.net.Uri;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.util.concurrent.TimeUnit;

import net.telmeza.wallbase.source.SourceInfo;
import net.telmeza.wallbase.source.SourceType;
import net.telmeza.wallbase.models.search.SearchParams;

public final class WallhavenApi {
    /**
     * Sorting follows the section name, compared ignoring case. A null or unrecognised section
     * falls back to views.
     */
    private static Uri buildSearchUri(int pageNumber, String section, SearchParams searchParams) {
        String sortingString;
        if ("search".equalsIgnoreCase(section)) {
            sortingString = "relevance";
        } else if ("random".equalsIgnoreCase(section)) {
            sortingString = "random";
        } else if ("latest".equalsIgnoreCase(section)) {
            sortingString = "date_added";
        } else if ("favorite".equalsIgnoreCase(section)) {
            sortingString = "favorites";
        } else {
            sortingString = "views";
        }
        Uri.Builder builder = new Uri.Builder();
        // The host can be overridden through the wallbase.host system property. searchParams must
        // not be null, and the second values of its resolution and ratio pairs are sent cast to
        // String. For section latest and page 2, the query ends
        // sorting=date_added&order=desc&page=2, after categories, resolutions, purity and ratios.
        builder
                .scheme("http")
                .encodedAuthority(System.getProperty("wallbase.host", "alpha.wallhaven.cc"))
                .appendEncodedPath("search")
                .appendQueryParameter("categories", searchParams.getCategories())
                .appendQueryParameter("resolutions", (String) searchParams.getResolution().getSecond())
                .appendQueryParameter("purity", searchParams.getPurity())
                .appendQueryParameter("ratios", (String) searchParams.getRatio().getSecond())
                .appendQueryParameter("sorting", sortingString)
                .appendQueryParameter("order", "desc")
                .appendQueryParameter("page", pageNumber + "");
        return builder.build();
    }

    /**
     * Returns null when the call throws IOException. Otherwise it returns the body of any
     * response, successful or not, as text.
     */
    public static String fetchBody(String url) {
        String body = null;
        try {
            body = new OkHttpClient.Builder()
                    .connectTimeout(10L, TimeUnit.SECONDS)
                    .readTimeout(10L, TimeUnit.SECONDS)
                    .build()
                    .newCall(new Request.Builder()
                            .url(url)
                            .build())
                    .execute()
                    .body()
                    .string();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return body;
    }

    public static void fetchAsync(String url, final ApiCallback callback) {
        try {
            Response response = new OkHttpClient.Builder()
                    .connectTimeout(10L, TimeUnit.SECONDS)
                    .readTimeout(10L, TimeUnit.SECONDS)
                    .build()
                    .newCall(new Request.Builder()
                            .url(url)
                            .build())
                    .execute();
            // Reading the body can also throw IOException; that case lands in the catch below and
            // becomes onError instead of onSuccess.
            if (callback != null)
                callback.onSuccess(response.body().string(), url);
        } catch (MalformedURLException e) {
            if (callback != null) {
                // Failures are reported as NETWORK with code 400 and the exception's class name as
                // the message, whatever the actual cause.
                SourceInfo sourceInfo = new SourceInfo(SourceType.NETWORK, HttpURLConnection.HTTP_BAD_REQUEST, "MalformedURLException");
                callback.onError(sourceInfo);
            }
            e.printStackTrace();
        } catch (IOException e) {
            if (callback != null) {
                SourceInfo sourceInfo = new SourceInfo(SourceType.NETWORK, HttpURLConnection.HTTP_BAD_REQUEST, "IOException");
                callback.onError(sourceInfo);
            }
            e.printStackTrace();
        }
    }

    /**
     * Blocking form of searchAsync; returns null if the request throws.
     */
    public final String fetchSearchBody(String section, int page, SearchParams searchParams) {
        return fetchBody(buildSearchUri(page, section, searchParams).toString());
    }

    public final void searchAsync(String section, int page, SearchParams searchParams, ApiCallback callback) {
        fetchAsync(buildSearchUri(page, section, searchParams).toString(), callback);
    }

    /**
     * The section selects the sorting; color, when not null, is sent as the color filter.
     */
    public final void searchAsyncByQuery(String section, String query, String color, int page, SearchParams searchParams, ApiCallback callback) {
        Uri uri = buildSearchUri(page, section, searchParams);

        // The color parameter is appended after page, and only when color is not null.
        if (color != null)
            uri = uri.buildUpon().appendQueryParameter("color", color).build();

        Uri.Builder builder = uri.buildUpon();
        // q always comes last. The builder percent-encodes the query, so a section of search with
        // a color ends page=N&color=...&q=... in that order.
        builder.appendQueryParameter("q", query);
        uri = builder.build();

        fetchAsync(uri.toString(), callback);
    }
}
