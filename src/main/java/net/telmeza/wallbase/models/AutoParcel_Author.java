/*
 * Immutable Author value whose two fields are null-checked at construction. Equality and hashing
 * cover both fields, and the instance writes and reads itself through a Parcel in a fixed order.
 */
package net.telmeza.wallbase.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

final class AutoParcel_Author extends Author {
    private final String name;
    private final Uri page;

    AutoParcel_Author(
            String name,
            Uri page) {
        // Null fields are rejected here, so equals, hashCode and writeToParcel can dereference
        // them without checks.
        if (name == null) {
            throw new NullPointerException("Null name");
        }
        this.name = name;
        if (page == null) {
            throw new NullPointerException("Null page");
        }
        this.page = page;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Uri getPage() {
        return page;
    }

    @Override
    public String toString() {
        return "Author{"
            + "name=" + name + ", "
            + "page=" + page
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof Author) {
            Author that = (Author) o;
            // Compares through the getters, so any Author subclass with the same name and page
            // counts as equal.
            return (this.name.equals(that.getName()))
                && (this.page.equals(that.getPage()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Multiplies by 1000003 and then XORs in each field's hash, in the same order equals
        // checks them, so equal authors hash equally.
        int h = 1;
        h *= 1000003;
        h ^= this.name.hashCode();
        h *= 1000003;
        h ^= this.page.hashCode();
        return h;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    private static final ClassLoader loader = AutoParcel_Author.class.getClassLoader();

    /**
     * Reads must follow the order writeToParcel uses: name, then page.
     */
    private AutoParcel_Author(Parcel in) {
        this(
            (String) in.readValue(loader),
            (Uri) in.readValue(loader)
        );
    }

    // Used by AuthorCreator
    AutoParcel_Author(Parcel in, byte unused) {
        // The extra byte only sets this overload apart from the private one, so AuthorCreator can
        // reach it.
        this(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.name);
        dest.writeValue(this.page);
    }

    public static final Parcelable.Creator CREATOR = new AuthorCreator();
}
