/*
 * Receives the outcome of a WallhavenApi request: either the response body with its URL, or a
 * SourceInfo describing the failure.
 */
package net.telmeza.wallbase.data;

import net.telmeza.wallbase.source.SourceInfo;

public interface ApiCallback {
    void onSuccess(String jsonBody, String url);

    void onError(SourceInfo sourceInfo);
}
