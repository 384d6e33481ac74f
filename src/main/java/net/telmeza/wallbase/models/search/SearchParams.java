package net.telmeza.wallbase.models.search;

import net.telmeza.wallbase.models.ObjectPair;

/**
 * Mutable holder for a search's filters: categories, purity, ratio and resolution. Every field
 * stays null until its setter is called.
 */
public final class SearchParams {
    private String categories;
    /**
     * Expected to hold one of the RatioFilters pairs.
     */
    private ObjectPair ratio;
    private String purity;
    /**
     * Expected to hold one of the ResolutionOptions pairs.
     */
    private ObjectPair resolution;

    /**
     * Get categories
     *
     * @return categories as a bit string
     */
    public final String getCategories() {
        return categories;
    }

    /**
     * Set categories.
     *
     * @param categories bit string of categories
     */
    public final void setCategories(String categories) {
        this.categories = categories;
    }

    /**
     * Set ratio filter
     *
     * @param ratio ObjectPair
     */
    public final void setRatio(ObjectPair ratio) {
        this.ratio = ratio;
    }

    /**
     * Get purity to filter on
     *
     * @return purity
     */
    public final String getPurity() {
        return purity;
    }

    /**
     * Set purity to filter on
     *
     * @param purity bit string to filter on
     */
    public final void setPurity(String purity) {
        this.purity = purity;
    }

    /**
     * Set resolution
     *
     * @param resolution ObjectPair
     */
    public final void setResolution(ObjectPair resolution) {
        this.resolution = resolution;
    }

    /**
     * Get ratio filter
     *
     * @return ratio filter
     */
    public final ObjectPair getRatio() {
        return this.ratio;
    }

    /**
     * Get resolution
     *
     * @return resolution
     */
    public final ObjectPair getResolution() {
        return resolution;
    }
}
