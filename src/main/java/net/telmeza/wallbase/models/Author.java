/*
 * Abstract Parcelable author value, a name plus a page Uri, whose create factory returns the
 * implementation that rejects nulls.
 */
package net.telmeza.wallbase.models;

import android.net.Uri;
import android.os.Parcelable;

public abstract class Author implements Parcelable {
    public static Author create(String name, Uri page) {
        return new AutoParcel_Author(name, page);
    }

    public abstract String getName();

    public abstract Uri getPage();
}
