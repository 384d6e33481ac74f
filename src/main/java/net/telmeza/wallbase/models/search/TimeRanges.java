package net.telmeza.wallbase.models.search;

import net.telmeza.wallbase.models.ObjectPair;

/**
 * Only the three-day range is exposed; the other pairs are built but never kept.
 */
public final class TimeRanges {
    public static final ObjectPair threeDays;

    static {
        // only the three-day range is kept; the others are created and discarded
        new ObjectPair("1 day (24h)", "1d");
        // Pair of display label and query code "3d".
        threeDays = new ObjectPair("3 days", "3d");
        new ObjectPair("1 week", "1w");
        new ObjectPair("2 weeks", "2w");
        new ObjectPair("1 month", "1m");
        new ObjectPair("2 months", "2m");
        new ObjectPair("3 months", "3m");
        new ObjectPair("All time", "1");
    }
}
