/*
 * Holds a fixed set of aspect-ratio filters, each pairing a display name with a value string, and
 * hands them out as an ordered list.
 */
package net.telmeza.wallbase.models.search;

import net.telmeza.wallbase.models.ObjectPair;

import java.util.ArrayList;
import java.util.List;

public final class RatioFilters {
    public static final ObjectPair all = new ObjectPair("All", "");
    /**
     * Portrait packs many ratios into one comma-separated value, running from 24x32 down to 12x32.
     */
    private static ObjectPair portrait = new ObjectPair("Portrait", "24x32,23x32,22x32,21x32,20x32,19x32,18x32,17x32,16x32,15x32,14x32,13x32,12x32");
    private static ObjectPair ratio43 = new ObjectPair("4:3", "4x3");
    private static ObjectPair ratio54 = new ObjectPair("5:4", "5x4");
    private static ObjectPair ratio169 = new ObjectPair("16:9", "16x9");
    private static ObjectPair ratio1610 = new ObjectPair("16:10", "16x10");
    private static ObjectPair ratio329 = new ObjectPair("32:9", "32x9");
    private static ObjectPair ratio489 = new ObjectPair("48:9", "48x9");

    /**
     * Builds a new list on each call, so a caller changing it does not affect other callers; the
     * order is All, then Portrait, then the landscape ratios as declared.
     */
    public static List getRatios() {
        ArrayList ratios = new ArrayList();
        ratios.add(all);
        ratios.add(portrait);
        ratios.add(ratio43);
        ratios.add(ratio54);
        ratios.add(ratio169);
        ratios.add(ratio1610);
        ratios.add(ratio329);
        ratios.add(ratio489);
        return ratios;
    }
}
