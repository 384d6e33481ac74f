/*
 * Turns a Glide model into an OkHttp fetcher. The model is cast to GlideUrl, so any other model
 * type throws ClassCastException, and every fetcher shares the loader's client.
 */
package net.telmeza.wallbase.glide;

import okhttp3.OkHttpClient;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;

public final class OkHttpModelLoader implements ModelLoader {
	private final OkHttpClient client;
	
	public OkHttpModelLoader(OkHttpClient client) {
		this.client = client;
	}
	
	@Override
	public final DataFetcher getResourceFetcher(Object model, int width, int height) {
		GlideUrl url = (GlideUrl)model;
		return new OkHttpFetcher(client, url);
	}
}
