/*
 * Mutable pair of two arbitrary objects plus a selection flag fixed at construction. Equality
 * covers all three values, while toString shows only the first.
 */
package net.telmeza.wallbase.models;

public final class ObjectPair {

    private Object first, second;
    /**
     * Stays false when the two-argument constructor is used.
     */
    private boolean flagged = false;

    public ObjectPair(Object strFirst, Object strSecond) {
        first = strFirst;
        second = strSecond;
    }

    public ObjectPair(Object firstName, Object secondName, boolean selected) {
        first = firstName;
        second = secondName;
        flagged = selected;
    }

    public final Object getFirst() {
        return first;
    }

    public final void setFirst(Object first) {
        this.first = first;
    }

    public final Object getSecond() {
        return second;
    }

    public final void setSecond(Object second) {
        this.second = second;
    }

    public final boolean isFlagged() {
        return flagged;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ObjectPair)) return false;

        ObjectPair that = (ObjectPair) o;

        if (flagged != that.flagged) return false;
        // Either element may be null; two nulls count as equal.
        if (first != null ? !first.equals(that.first) : that.first != null)
            return false;
        return !(second != null ? !second.equals(that.second) : that.second != null);

    }

    @Override
    public final int hashCode() {
        int result = first != null ? first.hashCode() : 0;
        result = 31 * result + (second != null ? second.hashCode() : 0);
        // The flag adds 1 when set, so pairs that differ only in their flag always hash one apart.
        result = 31 * result + (flagged ? 1 : 0);
        return result;
    }

    @Override
    public final String toString() {
        // Shows only the first element, e.g. a pair of "Wide" and 16 prints Wide, and a null first
        // element prints null.
        return "" + first;
    }

}
