/*
 * Posted by RatingCheckedListener after its snackbar; it zeroes the owner's rating hit count so
 * that the next second hit warns again.
 */
package net.telmeza.wallbase.base;

final class ResetRatingCountTask implements Runnable {

    private RatingCheckedListener ratingListener;

    ResetRatingCountTask(RatingCheckedListener ratingListener) {
        this.ratingListener = ratingListener;
    }

    @Override
    public final void run() {
        ratingListener.owner.ratingLimitHits = 0;
    }
}
