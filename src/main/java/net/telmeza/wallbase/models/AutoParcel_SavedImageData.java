/*
 * Immutable pairing of a saved image's Uri with its Bitmap, both required. Instances round-trip
 * through a Parcel in path-then-bitmap order. The two-value constructor is private, so the Parcel
 * path through SavedImageDataCreator is the only way shown to build one.
 */
package net.telmeza.wallbase.models;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

final class AutoParcel_SavedImageData extends SavedImageData {
  private final Uri path;
  private final Bitmap bitmap;

  private AutoParcel_SavedImageData(
      Uri path,
      Bitmap bitmap) {
    // A null path or bitmap, including one read back from a Parcel, throws before the object
    // exists.
    if (path == null) {
      throw new NullPointerException("Null path");
    }
    this.path = path;
    if (bitmap == null) {
      throw new NullPointerException("Null bitmap");
    }
    this.bitmap = bitmap;
  }

  @Override
  public Uri getPath() {
    return path;
  }

  @Override
  public Bitmap getBitmap() {
    return bitmap;
  }

  @Override
  public String toString() {
    return "SavedImageData{"
         + "path=" + path + ", "
         + "bitmap=" + bitmap
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof SavedImageData) {
      SavedImageData that = (SavedImageData) o;
      return (this.path.equals(that.getPath()))
           && (this.bitmap.equals(that.getBitmap()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    int h = 1;
    h *= 1000003;
    h ^= this.path.hashCode();
    h *= 1000003;
    // The bitmap's hash is folded in after the path's, using the same 1000003 multiply-then-XOR
    // step.
    h ^= this.bitmap.hashCode();
    return h;
  }

  @Override
  public int describeContents() {
      return 0;
  }

  private static final ClassLoader loader = AutoParcel_SavedImageData.class.getClassLoader();

  private AutoParcel_SavedImageData(Parcel in) {
      this(
          (Uri) in.readValue(loader),
          (Bitmap) in.readValue(loader)
      );
  }

  // Used by SavedImageDataCreator
  AutoParcel_SavedImageData(Parcel in, byte unused) {
      this(in);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
      dest.writeValue(this.path);
      // The Bitmap is written as a Parcelable value, so its pixels travel inside the Parcel.
      dest.writeValue(this.bitmap);
  }

  public static final Parcelable.Creator CREATOR = new SavedImageDataCreator();
}
