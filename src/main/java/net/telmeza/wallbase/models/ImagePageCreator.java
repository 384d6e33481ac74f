/*
 * Rebuilds ImagePage values, including their nested author and tags, from a Parcel, and makes
 * typed arrays of them.
 */
package net.telmeza.wallbase.models;

import android.os.Parcel;
import android.os.Parcelable;

final class ImagePageCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new AutoParcel_ImagePage(parcel, (byte) 0);
    }

    @Override
    public final Object[] newArray(int i) {
        return new AutoParcel_ImagePage[i];
    }

}
