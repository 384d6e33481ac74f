/*
 * Callback with no arguments, run when a filters-changed broadcast arrives.
 */
package net.telmeza.wallbase.observers;

public interface FilterListener {
    public void onFiltersChanged();
}
