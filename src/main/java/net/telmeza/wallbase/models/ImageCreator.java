/*
 * Rebuilds Image values from a Parcel through the implementation's package-private Parcel
 * constructor, and makes typed arrays of them.
 */
package net.telmeza.wallbase.models;

import android.os.Parcel;
import android.os.Parcelable;

final class ImageCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new AutoParcel_Image(parcel, (byte) 0);
    }

    @Override
    public final Object[] newArray(int i) {
        return new AutoParcel_Image[i];
    }

}
