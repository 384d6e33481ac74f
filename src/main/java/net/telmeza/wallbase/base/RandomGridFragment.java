package net.telmeza.wallbase.base;

import android.view.View;

import java.util.Random;

/**
 * A base class for {@link android.support.v4.app.Fragment Fragments} that require random page generation.
 * Randomly generates the page value the first time views are initialized.
 * The page number can be obtained via the {@link #getPageNumber() getPageNumber()} function.
 */
public abstract class RandomGridFragment extends GridFragment {
    /**
     * Static, so the random page is picked once per process and shared by all subclasses, not once
     * per fragment.
     */
    private static boolean regenerate = true;
    private static int pageNumber = 1;

    public static int getPageNumber() {
        return pageNumber;
    }

    // picks a page from 1 to 10 that differs from the current one
    public static void regenerateRandomPage() {
        int page;
        do {
            page = new Random().nextInt(10) + 1;
        } while (page == pageNumber);
        pageNumber = page;
    }

    public abstract void onPageSelected(int position);

    @Override
    protected final void initViews(View rootView) {
        super.initViews(rootView);

        if (regenerate) {
            regenerateRandomPage();
            regenerate = false;
        }
    }
}
