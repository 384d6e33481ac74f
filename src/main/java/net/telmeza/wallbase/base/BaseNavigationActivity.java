/*
 * Base activity with a navigation drawer whose switches and spinners hold the search filters:
 * board categories, ratings, aspect ratio and resolution. onCreate wires up the toolbar, the
 * navigation view and the drawer toggle. onCreateOptionsMenu finds the filter views once, loads
 * their saved values from the repository and attaches listeners. CategoryCheckedListener and
 * RatingCheckedListener keep at least one switch per group on, and ResolutionSelectedListener
 * handles the custom resolution entry. When the drawer closes, NavigationDrawerToggle calls
 * saveFilters, which writes only changed values and reports whether anything changed;
 * onSaveInstanceState also saves and keeps that flag across recreation.
 */
package net.telmeza.wallbase.base;

import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;

import net.telmeza.wallbase.R;
import net.telmeza.wallbase.models.NamedPairList;
import net.telmeza.wallbase.models.ObjectPair;
import net.telmeza.wallbase.models.search.CategoryFlags;
import net.telmeza.wallbase.models.search.PurityFlags;
import net.telmeza.wallbase.models.search.RatioFilters;
import net.telmeza.wallbase.models.search.ResolutionOptions;

public abstract class BaseNavigationActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * These switches, like the two hit counters below, are package-private so the check listeners
     * in this package can read the switches and update the counts.
     */
    SwitchCompat generalBoardsSwitch; // The switch for the general board.
    SwitchCompat animeBoardsSwitch; // The switch for the anime category.
    SwitchCompat peopleBoardsSwitch; // The switch for the people category.
    SwitchCompat sfwRatingSwitch; // The switch for the sfw rating.
    SwitchCompat sketchyRatingSwitch; // The switch for the sketchy rating.
    private AppCompatSpinner aspectRatioSpinner; // The aspect ratio spinner.
    private AppCompatSpinner resolutionSpinner; // The resolution spinner.
    private DrawerLayout drawerLayout;
    /**
     * Holds the result of the latest saveFilters call and is restored from saved instance state;
     * it does not accumulate across calls, because saveFilters clears it first.
     */
    private boolean hasAnythingChanged = false;
    /**
     * Count how often the category or rating listener has turned a switch back on; that listener
     * shows a snackbar when its count reaches 2, and a reset task sets the count back to 0 two
     * seconds later.
     */
    int categoryLimitHits = 0;
    int ratingLimitHits = 0;
    /**
     * One shared listener per group, so every switch of a group goes through the same at-least-one
     * check.
     */
    private CompoundButton.OnCheckedChangeListener categoryCheckListener = new CategoryCheckedListener(this);
    private CompoundButton.OnCheckedChangeListener ratingCheckListener = new RatingCheckedListener(this);

    /**
     * True once the three category switches and both spinners are found; the rating switches are
     * not part of this check, so code that uses them tests them separately.
     */
    private boolean areFilterViewsReady() {
        return generalBoardsSwitch != null && animeBoardsSwitch != null && peopleBoardsSwitch != null &&
            aspectRatioSpinner != null && resolutionSpinner != null;
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_licenses:
                new de.psdev.licensesdialog.LicensesDialogFragment.Builder(this)
                    .setNotices(R.raw.notices)
                    .setShowFullLicenseText(false)
                    .setThemeResourceId(R.style.LicensesDialogTheme)
                    .build()
                    .show(getSupportFragmentManager(), null);
                break;
        }
        drawerLayout.closeDrawers();
        return true;
    }

    /**
     * Compares each filter group with its stored value and writes only the groups that differ,
     * returning true when at least one write happened. Groups whose views are missing are skipped,
     * and a spinner with no selection leaves its stored entry alone. For example, if only the
     * sketchy switch changed, only "purity" is rewritten and the result is true; if nothing
     * changed, nothing is written and the result is false.
     */
    public final boolean saveFilters() {
        hasAnythingChanged = false;
        if (generalBoardsSwitch != null && animeBoardsSwitch != null && peopleBoardsSwitch != null) {
            final CategoryFlags newCategories = new CategoryFlags(generalBoardsSwitch.isChecked(), animeBoardsSwitch.isChecked(), peopleBoardsSwitch.isChecked());
            // The stored bit string is rebuilt into CategoryFlags so that the comparison is
            // between flag objects, not raw text; purity below is compared the same way.
            final CategoryFlags oldCategories = new CategoryFlags(WallbaseApplication.getRepository().loadString("categories"));
            if (!newCategories.equals(oldCategories)) {
                WallbaseApplication.getRepository().saveString("categories", newCategories.toBitString());
                hasAnythingChanged = true;
            }
        }
        if (sfwRatingSwitch != null && sketchyRatingSwitch != null) {
            final PurityFlags newRatings = new PurityFlags(sfwRatingSwitch.isChecked(), sketchyRatingSwitch.isChecked());
            final PurityFlags oldRatings = new PurityFlags(WallbaseApplication.getRepository().loadString("purity"));
            if (!newRatings.equals(oldRatings)) {
                WallbaseApplication.getRepository().saveString("purity", newRatings.toBitString());
                hasAnythingChanged = true;
            }
        }
        if (aspectRatioSpinner != null) {
            ObjectPair newRatio = (ObjectPair) aspectRatioSpinner.getSelectedItem();
            if (newRatio != null) {
                ObjectPair oldRatio = WallbaseApplication.getRepository().getEntry("ratios");
                // Expects getEntry to return a non-null pair when one is saved or a default
                // exists.
                if (!oldRatio.equals(newRatio)) {
                    WallbaseApplication.getRepository().saveEntry("ratios", newRatio);
                    hasAnythingChanged = true;
                }
            }
        }
        if (resolutionSpinner != null) {
            ObjectPair newRes = (ObjectPair) resolutionSpinner.getSelectedItem();
            if (newRes != null) {
                ObjectPair oldRes = WallbaseApplication.getRepository().getEntry("resolutions");
                if (!oldRes.equals(newRes)) {
                    WallbaseApplication.getRepository().saveEntry("resolutions", newRes);
                    hasAnythingChanged = true;
                }
            }
        }
        return hasAnythingChanged;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag from a previous instance is restored here, but the next saveFilters call
        // overwrites it.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("BaseNavigationActivity.state.hasAnythingChanged")) {
                this.hasAnythingChanged = savedInstanceState.getBoolean("BaseNavigationActivity.state.hasAnythingChanged");
            }
        }
        // The toolbar, navigation view and drawer layout are looked up here, so the subclass's
        // layout must already be set when this runs; a missing navigation view or drawer layout
        // makes the calls on them throw.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setToolbar(toolbar);
        NavigationView navigationView = (NavigationView) findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.setBackgroundColor(ContextCompat.getColor(this, R.color.AppBar_Primary));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(12.0f);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle saves the filters and broadcasts a change each time the drawer closes;
        // syncState matches its icon to the drawer's current open or closed state.
        android.support.v7.app.ActionBarDrawerToggle toggle = new NavigationDrawerToggle(this, this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The filter views live in the drawer, not in the menu; this callback is used as the point
        // at which to find and fill them, and the guard repeats that work until all five views
        // checked by areFilterViewsReady are found, normally just once. No menu items are added,
        // and returning true still lets the menu be shown.
        if (!areFilterViewsReady()) {
            // Find the filter views in the navigation drawer.
            this.generalBoardsSwitch = (SwitchCompat) findViewById(R.id.switch_filter_boards_general);
            this.animeBoardsSwitch = (SwitchCompat) findViewById(R.id.switch_filter_boards_anime);
            this.peopleBoardsSwitch = (SwitchCompat) findViewById(R.id.switch_filter_boards_people);
            this.sfwRatingSwitch = (SwitchCompat) findViewById(R.id.switch_filter_rating_sfw);
            this.sketchyRatingSwitch = (SwitchCompat) findViewById(R.id.switch_filter_rating_sketchy);
            this.aspectRatioSpinner = (AppCompatSpinner) findViewById(R.id.filter_aspect_ratio_spinner);
            this.resolutionSpinner = (AppCompatSpinner) findViewById(R.id.filter_resolution_spinner);
            if (areFilterViewsReady()) {
                // Saved values are applied before the listeners are attached, so restoring them
                // does not run the at-least-one checks or count as limit hits.
                if (generalBoardsSwitch != null && animeBoardsSwitch != null && peopleBoardsSwitch != null) {
                    // Retrieve the saved categories from preferences.
                    CategoryFlags categories = new CategoryFlags(WallbaseApplication.getRepository().loadString("categories"));
                    // Initialise the switches from the saved categories from preferences.
                    generalBoardsSwitch.setChecked(categories.getGeneral());
                    animeBoardsSwitch.setChecked(categories.getAnime());
                    peopleBoardsSwitch.setChecked(categories.getPeople());
                    // Listen to changes on the switches to prevent having none enabled.
                    generalBoardsSwitch.setOnCheckedChangeListener(categoryCheckListener);
                    animeBoardsSwitch.setOnCheckedChangeListener(categoryCheckListener);
                    peopleBoardsSwitch.setOnCheckedChangeListener(categoryCheckListener);
                }
                if (sfwRatingSwitch != null && sketchyRatingSwitch != null) {
                    // Retrieve the saved rating flags from preferences.
                    PurityFlags ratings = new PurityFlags(WallbaseApplication.getRepository().loadString("purity"));
                    // Initialise the switches from the saved ratings from preferences.
                    sfwRatingSwitch.setChecked(ratings.getSafe());
                    sketchyRatingSwitch.setChecked(ratings.getNsfw());
                    // Listen to changes on the switches to prevent having none enabled.
                    sfwRatingSwitch.setOnCheckedChangeListener(ratingCheckListener);
                    sketchyRatingSwitch.setOnCheckedChangeListener(ratingCheckListener);
                }
                // indexOf relies on ObjectPair equality to find the saved pair among the options,
                // and it gives -1 when the pair is absent; resolutions below use the same lookup.
                if (aspectRatioSpinner != null) {
                    // Retrieve the ratio options for filtering.
                    NamedPairList ratioList = new NamedPairList("ratios", RatioFilters.getRatios());
                    // Stage the ratios into an adapter.
                    ArrayAdapter adapter = new ArrayAdapter<>(this, R.layout.view_filter_list_item, ratioList.getItems());
                    // Load the ratios into the spinner.
                    aspectRatioSpinner.setAdapter(adapter);
                    // Get the current selection.
                    ObjectPair savedRatioPair = WallbaseApplication.getRepository().getEntry(ratioList.getLabel());
                    // Determine the position of the current selection.
                    int position = ratioList.getItems().indexOf(savedRatioPair);
                    // Force the current selection onto the spinner.
                    aspectRatioSpinner.setSelection(position);
                }
                // The selection is set without animation, and the selection listener is attached
                // only after the adapter and the selection are in place.
                if (resolutionSpinner != null) {
                    // Retrieve the list of resolutions.
                    NamedPairList resList = new NamedPairList("resolutions", ResolutionOptions.getResolutions());
                    // Retrieve the current selection from the preferences.
                    ObjectPair savedResPair = WallbaseApplication.getRepository().getEntry(resList.getLabel());
                    // A custom resolution is labelled with its value followed by an ellipsis.
                    if (savedResPair.isFlagged()) {
                        // This rewrites the label of the pair returned by getEntry; for example, a
                        // saved value X gets the label X…, and that label and value are copied
                        // into ResolutionOptions.CustomResolutionState.
                        savedResPair.setFirst(savedResPair.getSecond() + "…");
                        ResolutionOptions.CustomResolutionState.setLabel(savedResPair.getFirst());
                        ResolutionOptions.CustomResolutionState.setValue(savedResPair.getSecond());
                    }
                    // Stage the resolutions into an adapter.
                    ArrayAdapter adapter = new ArrayAdapter<>(this, R.layout.view_filter_list_item, resList.getItems());
                    // Load the list of options into the spinner.
                    resolutionSpinner.setAdapter(adapter);
                    // Determine the position of the current selection.
                    int position = resList.getItems().indexOf(savedResPair);
                    // Force the current selection onto the spinner without animation.
                    resolutionSpinner.setSelection(position, false);
                    // Listen to selections to prompt a dialog should "Custom…" get selected.
                    resolutionSpinner.setOnItemSelectedListener(new ResolutionSelectedListener(this,
                        resList, adapter));
                }
            }
        }
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Filters are persisted before the flag is written, so the stored flag reflects this save;
        // the guard skips saving until onCreateOptionsMenu has found the views.
        if (areFilterViewsReady()) saveFilters();
        // The key matches the one read back in onCreate.
        outState.putBoolean("BaseNavigationActivity.state.hasAnythingChanged", hasAnythingChanged);
        super.onSaveInstanceState(outState);
    }
}
