/*
 * Abstract Parcelable description of an image page. create does no validation itself but returns
 * an implementation whose constructor rejects any null argument, and the getters expose the stored
 * values.
 */
package net.telmeza.wallbase.models;

import android.net.Uri;
import android.os.Parcelable;

import java.util.ArrayList;

public abstract class ImagePage implements Parcelable {
    public static ImagePage create(String title,
            String imageId,
            Uri imagePath,
            String resolution,
            String category,
            String rating,
            String uploader,
            String uploadDate,
            Author author,
            ArrayList<Tag> tags) {
        // Arguments pass straight through in the same order, so swapping two String parameters
        // still compiles but stores the values under the wrong fields.
        return new AutoParcel_ImagePage(title,
                imageId,
                imagePath,
                resolution,
                category,
                rating,
                uploader,
                uploadDate,
                author,
                tags);
    }

    public abstract String getTitle();

    public abstract String getImageId();

    public abstract Uri getImagePath();

    public abstract String getResolution();

    public abstract String getCategory();

    public abstract String getRating();

    public abstract String getUploader();

    public abstract String getUploadDate();

    public abstract Author getAuthor();

    public abstract ArrayList<Tag> getTags();
}
