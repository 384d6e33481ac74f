/*
 * Immutable ImagePage value holding a page's title, id, image Uri, resolution, category, rating,
 * uploader, upload date, Author and Tag list. All ten fields are required, and the constructor
 * throws a NullPointerException naming the first null one it meets. Equality and hashing cover all
 * ten fields. The Parcel methods write and read them in one fixed order, and the nested Author and
 * tags travel as Parcelable values that their own CREATOR fields rebuild.
 */
package net.telmeza.wallbase.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

final class AutoParcel_ImagePage extends ImagePage {
    private final String title;
    private final String imageId;
    private final Uri imagePath;
    private final String resolution;
    private final String category;
    private final String rating;
    private final String uploader;
    private final String uploadDate;
    private final Author author;
    /**
     * The list given to the constructor is kept as is, so later changes to it show through
     * getTags, equals and hashCode.
     */
    private final ArrayList<Tag> tags;

    AutoParcel_ImagePage(
            String title,
            String imageId,
            Uri imagePath,
            String resolution,
            String category,
            String rating,
            String uploader,
            String uploadDate,
            Author author,
            ArrayList<Tag> tags) {
        // Checks run in parameter order, so when both title and tags are null the error reports
        // title.
        if (title == null) {
            throw new NullPointerException("Null title");
        }
        this.title = title;
        if (imageId == null) {
            throw new NullPointerException("Null imageId");
        }
        this.imageId = imageId;
        if (imagePath == null) {
            throw new NullPointerException("Null imagePath");
        }
        this.imagePath = imagePath;
        if (resolution == null) {
            throw new NullPointerException("Null resolution");
        }
        this.resolution = resolution;
        if (category == null) {
            throw new NullPointerException("Null category");
        }
        this.category = category;
        if (rating == null) {
            throw new NullPointerException("Null rating");
        }
        this.rating = rating;
        if (uploader == null) {
            throw new NullPointerException("Null uploader");
        }
        this.uploader = uploader;
        if (uploadDate == null) {
            throw new NullPointerException("Null uploadDate");
        }
        this.uploadDate = uploadDate;
        if (author == null) {
            throw new NullPointerException("Null author");
        }
        this.author = author;
        if (tags == null) {
            throw new NullPointerException("Null tags");
        }
        // An empty tag list passes; only null is rejected.
        this.tags = tags;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getImageId() {
        return imageId;
    }

    @Override
    public Uri getImagePath() {
        return imagePath;
    }

    @Override
    public String getResolution() {
        return resolution;
    }

    @Override
    public String getCategory() {
        return category;
    }

    @Override
    public String getRating() {
        return rating;
    }

    @Override
    public String getUploader() {
        return uploader;
    }

    @Override
    public String getUploadDate() {
        return uploadDate;
    }

    @Override
    public Author getAuthor() {
        return author;
    }

    @Override
    public ArrayList<Tag> getTags() {
        // Returns the stored list itself, so callers that add or remove tags change this page.
        return tags;
    }

    @Override
    public String toString() {
        // Author and tags render through their own toString, e.g. author=Author{name=...,
        // page=...}.
        return "ImagePage{"
            + "title=" + title + ", "
            + "imageId=" + imageId + ", "
            + "imagePath=" + imagePath + ", "
            + "resolution=" + resolution + ", "
            + "category=" + category + ", "
            + "rating=" + rating + ", "
            + "uploader=" + uploader + ", "
            + "uploadDate=" + uploadDate + ", "
            + "author=" + author + ", "
            + "tags=" + tags
            + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof ImagePage) {
            ImagePage that = (ImagePage) o;
            // Compares against any ImagePage through its getters; author and tags use their own
            // equals, so tag lists must match in both order and content.
            return (this.title.equals(that.getTitle()))
                && (this.imageId.equals(that.getImageId()))
                && (this.imagePath.equals(that.getImagePath()))
                && (this.resolution.equals(that.getResolution()))
                && (this.category.equals(that.getCategory()))
                && (this.rating.equals(that.getRating()))
                && (this.uploader.equals(that.getUploader()))
                && (this.uploadDate.equals(that.getUploadDate()))
                && (this.author.equals(that.getAuthor()))
                && (this.tags.equals(that.getTags()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Applies the same multiply-by-1000003-then-XOR step to each field, in the order equals
        // checks them; the nested author and tag hashes come from their own hashCode.
        int h = 1;
        h *= 1000003;
        h ^= this.title.hashCode();
        h *= 1000003;
        h ^= this.imageId.hashCode();
        h *= 1000003;
        h ^= this.imagePath.hashCode();
        h *= 1000003;
        h ^= this.resolution.hashCode();
        h *= 1000003;
        h ^= this.category.hashCode();
        h *= 1000003;
        h ^= this.rating.hashCode();
        h *= 1000003;
        h ^= this.uploader.hashCode();
        h *= 1000003;
        h ^= this.uploadDate.hashCode();
        h *= 1000003;
        h ^= this.author.hashCode();
        h *= 1000003;
        h ^= this.tags.hashCode();
        return h;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Loader passed to every readValue so the nested Author and Tag classes in this package can be
     * resolved.
     */
    private static final ClassLoader loader = AutoParcel_ImagePage.class.getClassLoader();

    private AutoParcel_ImagePage(Parcel in) {
        // Performs ten reads in the order writeToParcel uses; the casts assume that order, so a
        // mismatch fails with a ClassCastException or puts values in the wrong fields.
        this(
            (String) in.readValue(loader),
            (String) in.readValue(loader),
            (Uri) in.readValue(loader),
            (String) in.readValue(loader),
            (String) in.readValue(loader),
            (String) in.readValue(loader),
            (String) in.readValue(loader),
            (String) in.readValue(loader),
            (Author) in.readValue(loader),
            (ArrayList<Tag>) in.readValue(loader)
        );
    }

    // Used by ImagePageCreator
    AutoParcel_ImagePage(Parcel in, byte unused) {
        // Package-private entry point for ImagePageCreator; the byte exists only to give it a
        // different signature from the private Parcel constructor.
        this(in);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.title);
        dest.writeValue(this.imageId);
        dest.writeValue(this.imagePath);
        dest.writeValue(this.resolution);
        dest.writeValue(this.category);
        dest.writeValue(this.rating);
        dest.writeValue(this.uploader);
        dest.writeValue(this.uploadDate);
        // The author is written as a Parcelable value and the tag list as a list of Parcelable
        // values, each restored through its class's CREATOR.
        dest.writeValue(this.author);
        dest.writeValue(this.tags);
    }

    /**
     * Static field Android looks up by name to rebuild ImagePage values from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new ImagePageCreator();
}
