/*
 * Keeps at least one of the three category switches on by turning the just-changed switch back on
 * whenever all three end up off, and warns the user with a short snackbar on the second such
 * attempt.
 */
package net.telmeza.wallbase.base;

import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.widget.CompoundButton;

import net.telmeza.wallbase.R;

final class CategoryCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final BaseNavigationActivity owner;

    CategoryCheckedListener(BaseNavigationActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (owner.generalBoardsSwitch != null && owner.animeBoardsSwitch != null && owner.peopleBoardsSwitch != null) {
            // setChecked(true) calls this listener again, but one switch is then on, so it stops
            // there. Example: with anime and people off, unchecking general is undone and the
            // count becomes 1; a second attempt makes it 2, shows the snackbar and posts a reset
            // that clears the count 2000 ms later. Attempts before that reset raise the count past
            // 2 and show nothing. The duration -1 is Snackbar.LENGTH_SHORT.
            if (!owner.generalBoardsSwitch.isChecked() && !owner.animeBoardsSwitch.isChecked() && !owner.peopleBoardsSwitch.isChecked()) {
                buttonView.setChecked(true);
                owner.categoryLimitHits++;
                if (owner.categoryLimitHits == 2) {
                    Snackbar.make(buttonView.getRootView(), R.string.you_must_have_at_least_one_category_checked, -1).show();
                    new Handler().postDelayed(new ResetCategoryCountTask(this), 2000L);
                }
            }
        }
    }
}
