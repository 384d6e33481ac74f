/*
 * Glide loader factory that hands out loaders backed by one OkHttpClient. The no-argument
 * constructor uses a process-wide client created lazily on first use. build makes a new loader on
 * each call, and every loader shares this factory's client.
 */
package net.telmeza.wallbase.glide;

import android.content.Context;

import okhttp3.OkHttpClient;

import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

public class OkHttpLoaderFactory implements ModelLoaderFactory {
	/**
	 * Volatile, so the double-checked locking in defaultClient makes other threads see a fully
	 * built client.
	 */
	private static volatile OkHttpClient sharedClient;
	
	private OkHttpClient client;
	
	public OkHttpLoaderFactory() {
		this(defaultClient());
	}
	
	public OkHttpLoaderFactory(OkHttpClient client) {
		this.client = client;
	}
	
	private static OkHttpClient defaultClient() {
		if (sharedClient == null) {
			synchronized (OkHttpLoaderFactory.class) {
				if (sharedClient == null) {
					sharedClient = new OkHttpClient();
				}
			}
		}
		return sharedClient;
	}

	@Override
	public final ModelLoader build(Context context, GenericLoaderFactory factories) {
		return new OkHttpModelLoader(client);
	}

	@Override
	public final void teardown() {
		// The client is shared, so nothing is released here.
	}
}
