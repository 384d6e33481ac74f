/*
 * Turns a tap on a tag into a search. The tag name is stored in the shared search results under
 * the search fragment's key, then the detail activity finishes with RESULT_OK and an empty intent.
 */
package net.telmeza.wallbase.activities;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import net.telmeza.wallbase.base.WallbaseApplication;
import net.telmeza.wallbase.models.Tag;

/**
 * Listener for clicking on tag
 *
 * Stores the selected tag name and finishes with RESULT_OK
 */
final class TagClickListener implements View.OnClickListener {

    private ImageDetailsActivity activity;
    private Tag tag;

    TagClickListener(ImageDetailsActivity activity, Tag tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public final void onClick(View view) {
        WallbaseApplication.getSearchResults().put("Wallbase.SearchFragment.Extra.Tag.Name", tag.getName());

        Intent resultIntent = new Intent();
        this.activity.setResult(Activity.RESULT_OK, resultIntent);
        // The result intent carries no data, so the receiving side must read the tag name from the
        // shared search results.
        this.activity.finish();
    }
}
