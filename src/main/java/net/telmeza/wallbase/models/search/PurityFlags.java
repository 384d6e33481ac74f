package net.telmeza.wallbase.models.search;

/**
 * Purity flags that round-trip through a bitstring; parsing reads two characters, but toBitString
 * writes three.
 */
public final class PurityFlags {
    private boolean safe = true;
    private boolean nsfw = true;

    /**
     * Constructor for parsing bitstrings like 11
     *
     * @param purity 2 character bitstring
     */
    public PurityFlags(String purity) {
        // Only the first two characters are read, and a string shorter than two throws. The
        // comparison ignores case, but only "1" counts as true.
        this.safe = String.valueOf(purity.charAt(0)).equalsIgnoreCase("1");
        this.nsfw = String.valueOf(purity.charAt(1)).equalsIgnoreCase("1");
    }

    /**
     * Constructor for setting initial values
     *
     * @param safe boolean value
     * @param nsfw boolean value
     */
    public PurityFlags(boolean safe, boolean nsfw) {
        this.safe = safe;
        this.nsfw = nsfw;
    }

    /**
     * Returns the safe purity flag
     *
     * @return flag
     */
    public final boolean getSafe() {
        return safe;
    }

    /**
     * Returns the nsfw purity flag
     *
     * @return flag
     */
    public final boolean getNsfw() {
        return nsfw;
    }

    /**
     * Converts the object to a bitstring
     *
     * @return bitstring
     */
    public final String toBitString() {
        // The output always ends in "0", so safe and nsfw give "110". Parsing that output back
        // reads only the first two characters and ignores the third.
        String purity = "";
        purity = purity + (this.safe ? "1" : "0");
        purity = purity + (this.nsfw ? "1" : "0");
        purity = purity + "0"; // third flag is always 0
        return purity;
    }

    /**
     * Determines if equality can be decided between this objects and another object.
     * Equality between the objects will be true if the objects have the same nsfw boolean,
     * and safe boolean fields. Equality will be false if any of those
     * fields are not the same, or if they are not both PurityFlags instances.
     *
     * @param object Object to check equivelance to.
     * @return Wether the objects are equal.
     */
    @Override
    public final boolean equals(Object object) {
        boolean result = true;

        if (this == object) return true;
        if (!(object instanceof PurityFlags)) return false;

        final PurityFlags that = (PurityFlags) object;

        // The constant third bit is not stored, so equality depends only on safe and nsfw.
        if (nsfw != that.nsfw) result = false;
        if (safe != that.safe) result = false;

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
        result = (safe ? 1 : 0); // boolean becomes either 1 or 0
        result = 31 * result + (nsfw ? 1 : 0);
        return result;
    }
}
