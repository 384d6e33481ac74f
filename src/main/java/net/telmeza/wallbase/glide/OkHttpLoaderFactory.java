package net.telmeza.wallbase.glide;

import android.content.Context;

import b.af;

import com.bumptech.glide.load.model.GenericLoaderFactory;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

public class OkHttpLoaderFactory implements ModelLoaderFactory {
	private static volatile af sharedClient;
	
	private af client;
	
	public OkHttpLoaderFactory() {
		this(defaultClient());
	}
	
	public OkHttpLoaderFactory(af client) {
		this.client = client;
	}
	
	/**
	 * Double-checked lazy init; the volatile field makes sure every thread sees the fully built
	 * client, so only one is created.
	 */
	private static af defaultClient() {
		if (sharedClient == null) {
			synchronized (OkHttpLoaderFactory.class) {
				if (sharedClient == null) {
					sharedClient = new af();
				}
			}
		}
		return sharedClient;
	}

	@Override
	public final ModelLoader build(Context context, GenericLoaderFactory factories) {
		return new OkHttpModelLoader(client);
	}
}
