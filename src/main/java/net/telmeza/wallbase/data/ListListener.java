/*
 * Receives either the list of image entries parsed from a response or the SourceInfo describing a
 * failure.
 */
package net.telmeza.wallbase.data;

import java.util.ArrayList;

import net.telmeza.wallbase.source.SourceInfo;

public interface ListListener {
    void onList(ArrayList imageEntries);

    void onError(SourceInfo sourceInfo);
}
