/*
 * Rebuilds Tag values from a Parcel, including those inside an image page's tag list, and makes
 * typed arrays of them.
 */
package net.telmeza.wallbase.models;

import android.os.Parcel;
import android.os.Parcelable;

final class TagCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new AutoParcel_Tag(parcel, (byte) 0);
    }

    @Override
    public final Object[] newArray(int i) {
        return new AutoParcel_Tag[i];
    }

}
