/*
 * Immutable Image value with four required strings: id, thumbnail URL, page URL and resolution.
 * The constructor rejects any null, and equals and hashCode use all four fields. The Parcel
 * methods write and read the fields in one fixed order, so a round trip yields an equal image.
 */
package net.telmeza.wallbase.models;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoParcel_Image extends Image {
    private final String imageId;
    private final String thumbUrl;
    private final String imagePageUrl;
    private final String resolution;

    AutoParcel_Image(
            String imageId,
            String thumbUrl,
            String imagePageUrl,
            String resolution) {
        // Each null check throws before its field is set, and the message names the field, e.g.
        // "Null thumbURL" for a missing thumbnail URL.
        if (imageId == null) {
            throw new NullPointerException("Null imageId");
        }
        this.imageId = imageId;
        if (thumbUrl == null) {
            throw new NullPointerException("Null thumbURL");
        }
        this.thumbUrl = thumbUrl;
        if (imagePageUrl == null) {
            throw new NullPointerException("Null imagePageURL");
        }
        this.imagePageUrl = imagePageUrl;
        if (resolution == null) {
            throw new NullPointerException("Null resolution");
        }
        this.resolution = resolution;
    }

    @Override
    public String getImageId() {
        return imageId;
    }

    @Override
    public String getThumbUrl() {
        return thumbUrl;
    }

    @Override
    public String getImagePageUrl() {
        return imagePageUrl;
    }

    @Override
    public String getResolution() {
        return resolution;
    }

    @Override
    public String toString() {
        return "Image{"
            + "imageId=" + imageId + ", "
            + "thumbURL=" + thumbUrl + ", "
            + "imagePageURL=" + imagePageUrl + ", "
            + "resolution=" + resolution
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof Image) {
            Image that = (Image) o;
            // Compares field by field through the getters, so another Image subclass with the same
            // four strings is equal.
            return (this.imageId.equals(that.getImageId()))
                && (this.thumbUrl.equals(that.getThumbUrl()))
                && (this.imagePageUrl.equals(that.getImagePageUrl()))
                && (this.resolution.equals(that.getResolution()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Starts at 1, and for each field multiplies by 1000003 and then XORs in that field's
        // hash, so the order of the fields matters.
        int h = 1;
        h *= 1000003;
        h ^= this.imageId.hashCode();
        h *= 1000003;
        h ^= this.thumbUrl.hashCode();
        h *= 1000003;
        h ^= this.imagePageUrl.hashCode();
        h *= 1000003;
        h ^= this.resolution.hashCode();
        return h;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Class loader handed to readValue so it can resolve value classes while unparcelling.
     */
    private static final ClassLoader loader = AutoParcel_Image.class.getClassLoader();

    /**
     * Reads the four values in exactly the order writeToParcel wrote them; reordering either side
     * would shuffle the fields.
     */
    private AutoParcel_Image(Parcel in) {
        this(
            (String) in.readValue(loader),
            (String) in.readValue(loader),
            (String) in.readValue(loader),
            (String) in.readValue(loader)
        );
    }

    // Used by ImageCreator
    AutoParcel_Image(Parcel in, byte unused) {
        // Package-private bridge for ImageCreator; the byte argument only distinguishes it from
        // the private Parcel constructor.
        this(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.imageId);
        dest.writeValue(this.thumbUrl);
        dest.writeValue(this.imagePageUrl);
        dest.writeValue(this.resolution);
    }

    public static final Parcelable.Creator CREATOR = new ImageCreator();
}
