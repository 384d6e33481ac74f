/*
 * Background task that recomputes the fragment's columns, then hands the adapter's image list to
 * the fragment's UI handler as message 122. The columns are updated on whatever thread runs it.
 */
package net.telmeza.wallbase.fragments2;

import android.os.Message;

import net.telmeza.wallbase.fragments.ImageAdapter;

final class ImageLoadRunnable implements Runnable {
	private LatestFragment fragment;
	private ImageAdapter task;
	
	ImageLoadRunnable(LatestFragment fragmentRef, ImageAdapter xmlTask) {
		this.fragment = fragmentRef;
		this.task = xmlTask;
	}
	
	@Override
	public final void run() {
		fragment.updateColumns();
		
		Message message = fragment.uiHandler.obtainMessage();
		message.obj = task.getImages();
		message.what = 122;
		fragment.uiHandler.sendMessage(message);
	}
}
