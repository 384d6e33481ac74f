/*
 * Adapts an ApiCallback to a ListListener like ListCallback, but never delivers an empty list. A
 * body that parses to no entries becomes an onError carrying a LOCAL SourceInfo with HTTP 204 and
 * the message No images. GridFragment.showError returns early for exactly that type and code, so
 * an empty search shows no error panel. Network errors are forwarded unchanged.
 */
package net.telmeza.wallbase.data;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import net.telmeza.wallbase.data.parser.ImageListParser;
import net.telmeza.wallbase.source.SourceInfo;
import net.telmeza.wallbase.source.SourceType;

final class ListOrEmptyCallback implements ApiCallback {
    private ListListener listener;
    private ImageRepository repository;

    ListOrEmptyCallback(ImageRepository repository, ListListener listener) {
        this.repository = repository;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(String jsonBody, String url) {
        ArrayList result = ImageListParser.parseList(jsonBody);
        // parseList must return a non-null list, since isEmpty is called on it. With a null
        // listener the parsed result is dropped.
        if (listener != null)
            if (!result.isEmpty()) {
                listener.onList(result);
            } else {
                // an empty result is reported as a local "no content" error
                SourceInfo sourceInfo = new SourceInfo(SourceType.LOCAL, HttpURLConnection.HTTP_NO_CONTENT, "No images");
                listener.onError(sourceInfo);
            }
    }

    @Override
    public final void onError(SourceInfo sourceInfo) {
        if (listener != null)
            listener.onError(sourceInfo);
    }
}
