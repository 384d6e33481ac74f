/*
 * Abstract Parcelable tag name; create returns the implementation that rejects null names.
 */
package net.telmeza.wallbase.models;

import android.os.Parcelable;

public abstract class Tag implements Parcelable {
    public static Tag create(String name) {
        return new AutoParcel_Tag(name);
    }

    public abstract String getName();
}
