package net.telmeza.wallbase.models;

import android.os.Parcelable;

/**
 * One wallpaper of a search listing: its id, thumbnail, page URL and resolution.
 */
public abstract class Image implements Parcelable {
    public static Image create(String imageId,
            String thumbUrl,
            String imagePageUrl,
            String resolution) {
        // Argument order is id, thumbnail URL, page URL, resolution, the order ImageListParser
        // passes.
        return new AutoParcel_Image(imageId,
                thumbUrl,
                imagePageUrl,
                resolution);
    }

    public abstract String getImageId();

    public abstract String getThumbUrl();

    public abstract String getImagePageUrl();

    public abstract String getResolution();
}
