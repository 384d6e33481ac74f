/*
 * SparseBooleanArray that can be written to a Parcel, with CREATOR reading it back.
 */
package net.telmeza.wallbase.util;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseBooleanArray;

public class SparseBooleanArrayParcelable
        extends SparseBooleanArray
        implements Parcelable {

    public static Parcelable.Creator CREATOR = new SparseBooleanArrayCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Copies entries in index order into parallel arrays, so entries 3 to true and 7 to false
        // give keys {3, 7} and values {true, false}.
        int[] keys = new int[size()];
        boolean[] vals = new boolean[size()];

        for (int i = 0; i < size(); i++) {
            keys[i] = keyAt(i);
            vals[i] = valueAt(i);
        }

        // The size goes first so the creator can allocate arrays of matching length, and these
        // three writes must stay in the order the creator reads them.
        dest.writeInt(size());
        dest.writeIntArray(keys);
        dest.writeBooleanArray(vals);
    }
}
