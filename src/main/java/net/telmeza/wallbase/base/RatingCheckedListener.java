/*
 * Keeps at least one of the two rating switches on, in the same way CategoryCheckedListener does
 * for categories, but with its own hit counter and message.
 */
package net.telmeza.wallbase.base;

import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.widget.CompoundButton;

import net.telmeza.wallbase.R;

final class RatingCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final BaseNavigationActivity owner;

    RatingCheckedListener(BaseNavigationActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (owner.sfwRatingSwitch != null && owner.sketchyRatingSwitch != null) {
            // Turning off the last checked rating is undone at once; the second undo shows a short
            // snackbar and posts ResetRatingCountTask to zero the count after 2000 ms, while
            // further undos before then stay silent.
            if (!owner.sfwRatingSwitch.isChecked() && !owner.sketchyRatingSwitch.isChecked()) {
                buttonView.setChecked(true);
                owner.ratingLimitHits++;
                if (owner.ratingLimitHits == 2) {
                    Snackbar.make(buttonView.getRootView(), R.string.you_must_have_at_least_one_rating_checked, -1).show();
                    new Handler().postDelayed(new ResetRatingCountTask(this), 2000L);
                }
            }
        }
    }
}
