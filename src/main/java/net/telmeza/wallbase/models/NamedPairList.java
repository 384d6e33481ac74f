/*
 * Labelled list of ObjectPair entries: the constructor sets the inherited label field and keeps
 * the given list itself, which getItems and getItem then read.
 */
package net.telmeza.wallbase.models;

import net.telmeza.wallbase.models.search.LabelledItem;

import java.util.List;

public final class NamedPairList extends LabelledItem {

    private List<ObjectPair> items;

    public NamedPairList(String labelName, List<ObjectPair> names) {
        label = labelName;
        items = names;
    }

    public final List<ObjectPair> getItems() {
        return items;
    }

    public final ObjectPair getItem(int index) {
        return items.get(index);
    }
}
