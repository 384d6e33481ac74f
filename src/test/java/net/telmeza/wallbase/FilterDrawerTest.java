/*
 * Robolectric tests of MainActivity's filter drawer. They check that the category and rating
 * switches refuse to empty their group and warn in a snackbar, and that closing the drawer stores
 * the filters and makes both grids request with them. They also check that the custom resolution
 * dialog feeds the spinner and the request, and that the licences item opens its dialog.
 */
package net.telmeza.wallbase;

import static net.telmeza.wallbase.TestSite.await;
import static net.telmeza.wallbase.TestSite.requested;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.SwitchCompat;
import android.widget.EditText;
import android.widget.TextView;

import net.telmeza.wallbase.activities.MainActivity;
import net.telmeza.wallbase.base.WallbaseApplication;
import net.telmeza.wallbase.models.ObjectPair;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilterDrawerTest {
    MainActivity activity;

    @Before
    public void open() throws Exception {
        TestSite.prepare();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Running the main looper's queued work lets setup finish what it posted before a test
        // touches views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    SwitchCompat toggle(int id) {
        SwitchCompat view = (SwitchCompat) activity.findViewById(id);
        // setChecked fires the switch's change listener, and the returned view shows whether the
        // flip was kept or reverted.
        view.setChecked(!view.isChecked());
        return view;
    }

    String snackbar() {
        // Idling first lets a snackbar queued by the last change appear; when none is on screen
        // the lookup gives null.
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = (TextView) activity.findViewById(android.support.design.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    void closeDrawer() {
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // Opening and then closing without animation takes the drawer through a full close at
        // once, and that close is where the next test expects the filters to be saved.
        drawer.openDrawer(GravityCompat.START, false);
        drawer.closeDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theLastCategoryAndTheLastRatingStayOnAndTheSecondBlockWarns() throws Exception {
        toggle(R.id.switch_filter_boards_general);
        SwitchCompat anime = toggle(R.id.switch_filter_boards_anime);
        assertTrue(anime.isChecked());
        assertNull(snackbar());
        // The test expects this uncheck of the last checked category to be reverted and explained.
        toggle(R.id.switch_filter_boards_anime);
        assertTrue(anime.isChecked());
        assertEquals(activity.getString(R.string.you_must_have_at_least_one_category_checked), snackbar());

        toggle(R.id.switch_filter_rating_sfw);
        SwitchCompat sketchy = toggle(R.id.switch_filter_rating_sketchy);
        toggle(R.id.switch_filter_rating_sketchy);
        assertTrue(sketchy.isChecked());
        // snackbar() idles the main looper on every call, so each check made through await sees
        // fresh snackbar text.
        await(() -> activity.getString(R.string.you_must_have_at_least_one_rating_checked).equals(snackbar()));
    }

    @Test
    public void closingTheDrawerSavesTheFiltersAndTheGridsReloadWithThem() throws Exception {
        toggle(R.id.switch_filter_rating_sketchy);
        AppCompatSpinner ratios = (AppCompatSpinner) activity.findViewById(R.id.filter_aspect_ratio_spinner);
        // Position 4 is expected to store ObjectPair("16:9", "16x9"), and its second half is what
        // the requests carry.
        ratios.setSelection(4);
        closeDrawer();
        assertEquals("100", WallbaseApplication.getRepository().loadString("purity"));
        assertEquals(new ObjectPair("16:9", "16x9"), WallbaseApplication.getRepository().getEntry("ratios"));
        // Both the date_added grid and the views grid must reload with the stored purity and
        // ratio.
        await(() -> requested("sorting=date_added") && requested("purity=100&ratios=16x9&sorting=date_added"));
        await(() -> requested("purity=100&ratios=16x9&sorting=views"));
    }

    @Test
    public void aCustomResolutionFromTheDialogIsShownAndSent() throws Exception {
        AppCompatSpinner resolutions = (AppCompatSpinner) activity.findViewById(R.id.filter_resolution_spinner);
        // Choosing the last resolution entry opens the custom resolution dialog, which is then
        // found by its fragment tag.
        resolutions.setSelection(resolutions.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("CustomResolutionDialogFragment");
        Dialog dialog = fragment.getDialog();
        ((EditText) dialog.findViewById(R.id.custom_res_width)).setText("1234");
        ((EditText) dialog.findViewById(R.id.custom_res_height)).setText("567");
        dialog.findViewById(R.id.dialog_button_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The spinner shows the entered size followed by an ellipsis.
        assertEquals("1234x567…", resolutions.getSelectedItem().toString());
        closeDrawer();
        await(() -> requested("resolutions=1234x567&"));
    }

    @Test
    public void theLicencesItemOpensTheLicencesDialog() {
        NavigationView navigation = (NavigationView) activity.findViewById(R.id.navigation_view);
        navigation.getMenu().performIdentifierAction(R.id.menu_item_licenses, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The licences dialog is found by its type among all fragments because no tag is used for
        // it.
        DialogFragment licences = (DialogFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof de.psdev.licensesdialog.LicensesDialogFragment).findFirst().orElse(null);
        assertNotNull(licences);
        assertTrue(licences.getDialog().isShowing());
    }
}
