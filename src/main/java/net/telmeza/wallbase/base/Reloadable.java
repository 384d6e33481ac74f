/*
 * Declares one no-argument, no-result method, reload, for implementing classes.
 */
package net.telmeza.wallbase.base;

public interface Reloadable {
    void reload();
}
