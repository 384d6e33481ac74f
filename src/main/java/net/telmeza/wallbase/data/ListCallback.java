/*
 * Adapts an ApiCallback to a ListListener. A successful body is parsed into a list and passed on,
 * even when empty, and errors are forwarded unchanged. With a null listener both outcomes are
 * dropped.
 */
package net.telmeza.wallbase.data;

import java.util.ArrayList;

import net.telmeza.wallbase.data.parser.ImageListParser;
import net.telmeza.wallbase.source.SourceInfo;

final class ListCallback implements ApiCallback {
    private ListListener listener;
    private ImageRepository repository;

    ListCallback(ImageRepository repository, ListListener listener) {
        this.repository = repository;
        this.listener = listener;
    }

    @Override
    public final void onSuccess(String jsonBody, String url) {
        // parseList is static, so the repository's parser and its EventCallback play no part here;
        // parsing runs even when no listener is set.
        ArrayList result = ImageListParser.parseList(jsonBody);
        if (listener != null)
            listener.onList(result);
    }

    @Override
    public final void onError(SourceInfo sourceInfo) {
        if (listener != null)
            listener.onError(sourceInfo);
    }
}
