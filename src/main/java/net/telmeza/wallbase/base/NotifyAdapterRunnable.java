/*
 * Posted by GridFragment.onActivityResult to rebind every item with notifyDataSetChanged; the
 * fragment's adapter must still be set when it runs.
 */
package net.telmeza.wallbase.base;

final class NotifyAdapterRunnable implements Runnable {
    private GridFragment fragment;

    NotifyAdapterRunnable(GridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.adapter.notifyDataSetChanged();
    }
}
