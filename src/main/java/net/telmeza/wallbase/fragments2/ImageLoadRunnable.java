package net.telmeza.wallbase.fragments2;

import android.os.Message;

import net.telmeza.wallbase.fragments.ImageAdapter;

final class ImageLoadRunnable implements Runnable {
	private ImageGridFragment fragment;
	private ImageAdapter task;
	
	ImageLoadRunnable(ImageGridFragment fragmentRef, ImageAdapter xmlTask) {
		this.fragment = fragmentRef;
		this.task = xmlTask;
	}
	
	@Override
	public final void run() {
		fragment.updateColumns();
		
		// Updates columns and loads on this thread, then passes the result to the fragment handler
		// as message 122.
		Message message = fragment.handler.obtainMessage();
		message.obj = task.load();
		message.what = 122;
		fragment.handler.sendMessage(message);
	}
}
