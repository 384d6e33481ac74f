package net.telmeza.wallbase.models.search;

import net.telmeza.wallbase.models.ObjectPair;

/**
 * Mutable holder for a search: query text, tags, ratio filter and time range. Every field stays
 * null until its setter is called.
 */
public final class SearchParams {
    private String query;
    /**
     * Expected to hold one of the RatioFilters pairs.
     */
    private ObjectPair ratio;
    private String tags;
    /**
     * Expected to hold a TimeRanges pair.
     */
    private ObjectPair time;

    /**
     * Get query
     *
     * @return query
     */
    public final String getQuery() {
        return query;
    }

    /**
     * Set query string.
     *
     * @param query string query
     */
    public final void setQuery(String query) {
        this.query = query;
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
     * Get tags to filter on
     *
     * @return tags
     */
    public final String getTags() {
        return tags;
    }

    /**
     * Set tags to filter on
     *
     * @param tags String to filter on
     */
    public final void setTags(String tags) {
        this.tags = tags;
    }

    /**
     * Set time range
     *
     * @param time ObjectPair
     */
    public final void setTime(ObjectPair time) {
        this.time = time;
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
     * Get time range
     *
     * @return time range
     */
    public final ObjectPair getTime() {
        return time;
    }
}
