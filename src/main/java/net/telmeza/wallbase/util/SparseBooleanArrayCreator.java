/*
 * Rebuilds a SparseBooleanArrayParcelable from a parcel laid out as writeToParcel writes it: a
 * count, then the keys array, then the values array.
 */
package net.telmeza.wallbase.util;

import android.os.Parcel;
import android.os.Parcelable;

final class SparseBooleanArrayCreator
        implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel src) {
        SparseBooleanArrayParcelable sparseBooleanArrayParcelable =
                new SparseBooleanArrayParcelable();
        // The count sizes both arrays before they are read, because readIntArray and
        // readBooleanArray expect the destination length to match the written one.
        int size = src.readInt();

        int[] keys = new int[size];
        boolean[] vals = new boolean[size];

        src.readIntArray(keys);
        src.readBooleanArray(vals);

        // Entries go back in through put, so keys {2, 5} with values {true, false} restore 2 to
        // true and 5 to false.
        for (int i = 0; i < size; i++)
            sparseBooleanArrayParcelable.put(keys[i], vals[i]);

        return sparseBooleanArrayParcelable;
    }

    @Override
    public final Object[] newArray(int size) {
        return new SparseBooleanArrayParcelable[size];
    }

}
