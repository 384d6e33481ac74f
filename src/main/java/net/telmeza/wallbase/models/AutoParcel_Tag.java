/*
 * Immutable Tag holding one required name, with name-based equality and a one-value Parcel round
 * trip.
 */
package net.telmeza.wallbase.models;

import android.os.Parcel;
import android.os.Parcelable;

final class AutoParcel_Tag extends Tag {
  private final String name;

  AutoParcel_Tag(
      String name) {
    // Rejecting null keeps equals and hashCode free of null checks.
    if (name == null) {
      throw new NullPointerException("Null name");
    }
    this.name = name;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public String toString() {
    return "Tag{"
         + "name=" + name
        + "}";
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof Tag) {
      Tag that = (Tag) o;
      // Any Tag with the same name, compared case-sensitively, is equal.
      return (this.name.equals(that.getName()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Example: the name "a" hashes to 97, so h becomes 1000003 XOR 97, which is 999970.
    int h = 1;
    h *= 1000003;
    h ^= this.name.hashCode();
    return h;
  }

  @Override
  public int describeContents() {
      return 0;
  }

  private static final ClassLoader loader = AutoParcel_Tag.class.getClassLoader();

  private AutoParcel_Tag(Parcel in) {
      this(
          (String) in.readValue(loader)
      );
  }

  // Used by TagCreator
  AutoParcel_Tag(Parcel in, byte unused) {
      this(in);
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
      dest.writeValue(this.name);
  }

  /**
   * Found by name when a Tag inside an ImagePage's tag list is unparcelled.
   */
  public static final Parcelable.Creator CREATOR = new TagCreator();
}
