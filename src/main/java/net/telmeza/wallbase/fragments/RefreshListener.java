package net.telmeza.wallbase.fragments;

import net.telmeza.wallbase.models.Image;

/**
 * Receives the save button taps of a grid item.
 */
public interface RefreshListener {
    /**
     * Given the tapped item's Image, not its position.
     */
    void onImageSave(Image image);
}
