/*
 * Mutable width-by-height pair with value equality and a WIDTHxHEIGHT string form.
 */
package net.telmeza.wallbase.models;

public final class Dimensions {
    private int width, height;

    public Dimensions(int wide, int tall) {
        width = wide;
        height = tall;
    }

    public final int getHeight() {
        return height;
    }

    /**
     * Changing the height also changes hashCode, so change it only while the object is outside
     * hash-based collections.
     */
    public final void setHeight(int height) {
        this.height = height;
    }

    public final int getWidth() {
        return width;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Dimensions)) return false;

        Dimensions that = (Dimensions) o;

        if (height != that.height) return false;
        return width == that.width;
    }

    @Override
    public final int hashCode() {
        // Example: 1920 by 1080 gives 31 * 1080 + 1920 = 35400.
        int result = height;
        result = 31 * result + width;
        return result;
    }

    @Override
    public final String toString() {
        // For 1920 by 1080 this yields 1920x1080.
        return String.valueOf(width) + "x" + String.valueOf(height);
    }
}
