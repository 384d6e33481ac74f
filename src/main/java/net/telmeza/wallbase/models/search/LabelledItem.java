/*
 * Abstract base whose subclasses set the protected label, which getLabel returns.
 */
package net.telmeza.wallbase.models.search;

public abstract class LabelledItem {
    protected String label;

    /**
     * Get label
     *
     * @return label
     */
    public final String getLabel() {
        return label;
    }
}
