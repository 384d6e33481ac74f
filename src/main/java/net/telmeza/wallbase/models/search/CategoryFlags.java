package net.telmeza.wallbase.models.search;

/**
 * Search category flags that round-trip through a three-character bitstring of general, anime and
 * people.
 */
public final class CategoryFlags {
    private boolean general = true;
    private boolean anime = true;
    private boolean people = false;

    /**
     * Constructor for parsing bitstrings like 110
     *
     * @param categories 3 character bitstring
     */
    public CategoryFlags(String categories) {
        // Each position counts as set only when it is exactly "1"; any other character is false. A
        // string shorter than three characters throws.
        this.general = "1".equals(categories.subSequence(0, 1));
        this.anime = "1".equals(categories.subSequence(1, 2));
        this.people = "1".equals(categories.subSequence(2, 3));
    }

    /**
     * Constructor for setting initial values
     *
     * @param general boolean value
     * @param anime   boolean value
     * @param people  boolean value
     */
    public CategoryFlags(boolean general, boolean anime, boolean people) {
        this.general = general;
        this.anime = anime;
        this.people = people;
    }

    /**
     * Returns the general category flag
     *
     * @return flag
     */
    public final boolean getGeneral() {
        return general;
    }

    /**
     * Returns the anime category flag
     *
     * @return flag
     */
    public final boolean getAnime() {
        return anime;
    }

    /**
     * Returns the people category flag
     *
     * @return flag
     */
    public final boolean getPeople() {
        return people;
    }

    /**
     * Converts the object to a bitstring
     *
     * @return bitstring representing the flags.
     */
    public final String toBitString() {
        // Order is general, anime, people, matching the parsing constructor; flags of true, true,
        // false give "110".
        String categories = "";
        categories = categories + (this.general ? "1" : "0");
        categories = categories + (this.anime ? "1" : "0");
        categories = categories + (this.people ? "1" : "0");
        return categories;
    }

    /**
     * Determines if equality can be decided between this objects and another object.
     * Equality between the objects will be true if the objects have the same anime boolean,
     * general boolean and people boolean fields. Equality will be false if any of those
     * fields are not the same, or if they are not both CategoryFlags instances.
     *
     * @param object Object to check equivelance to.
     * @return Wether the objects are equal.
     */
    @Override
    public final boolean equals(Object object) {
        boolean result = true;

        if (this == object) return true;
        if (!(object instanceof CategoryFlags)) return false;

        final CategoryFlags that = (CategoryFlags) object;

        // All three flags are compared, so flags built from "110" equal flags built from true,
        // true, false.
        if (anime != that.anime) result = false;
        if (general != that.general) result = false;
        if (people != that.people) result = false;

        return result;
    }

    /**
     * Combines the flags into a hash code, multiplying by 31 between flags.
     *
     * @return Hash code for object.
     */
    @Override
    public final int hashCode() {
        int result;
        result = (general ? 1 : 0); // boolean becomes either 1 or 0
        // Encodes the flags as a base-31 number, so every combination hashes differently; "110"
        // gives 31*31 + 31 = 992.
        result = 31 * result + (anime ? 1 : 0);
        result = 31 * result + (people ? 1 : 0);
        return result;
    }
}
