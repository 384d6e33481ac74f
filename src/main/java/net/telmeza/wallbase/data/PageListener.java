/*
 * Receives either a parsed ImagePage or the SourceInfo describing why the fetch failed.
 */
package net.telmeza.wallbase.data;

import net.telmeza.wallbase.source.SourceInfo;
import net.telmeza.wallbase.models.ImagePage;

public interface PageListener {
    void onPage(ImagePage imagePage);

    void onError(SourceInfo sourceInfo);
}
