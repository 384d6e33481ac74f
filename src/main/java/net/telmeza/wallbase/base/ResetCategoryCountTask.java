/*
 * Posted by CategoryCheckedListener two seconds after it shows its snackbar; it sets the owner's
 * category hit count back to zero so that a later second hit warns again.
 */
package net.telmeza.wallbase.base;

final class ResetCategoryCountTask implements Runnable {

    private CategoryCheckedListener categoryListener;

    ResetCategoryCountTask(CategoryCheckedListener categoryListener) {
        this.categoryListener = categoryListener;
    }

    @Override
    public final void run() {
        categoryListener.owner.categoryLimitHits = 0;
    }
}
