/*
 * Adapts an ApiCallback to a PageListener. The body and its URL are parsed into an ImagePage with
 * the repository's shared parser and passed to onPage. Errors pass through unchanged, and with a
 * null listener both outcomes are dropped.
 */
package net.telmeza.wallbase.data;

import net.telmeza.wallbase.source.SourceInfo;
import net.telmeza.wallbase.models.ImagePage;

final class PageCallback implements ApiCallback {
    private PageListener listener;
    private ImageRepository repository;

    PageCallback(ImageRepository repository, PageListener pageListener) {
        this.repository = repository;
        this.listener = pageListener;
    }

    @Override
    public final void onSuccess(String jsonBody, String url) {
        ImagePage imagePage = repository.parser.parsePage(jsonBody, url);
        if (listener != null)
            listener.onPage(imagePage);
    }

    @Override
    public final void onError(SourceInfo sourceInfo) {
        if (listener != null)
            listener.onError(sourceInfo);
    }
}
