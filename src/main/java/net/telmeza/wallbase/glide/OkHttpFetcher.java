package net.telmeza.wallbase.glide;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Glide fetcher that opens the url through the shared client and hands back the response body
 * stream.
 */
public final class OkHttpFetcher implements DataFetcher {
	private volatile Request call;
	private InputStream stream;
	
	private final GlideUrl url;
	private final OkHttpClient client;
	
	public OkHttpFetcher(OkHttpClient client, GlideUrl url) {
		this.client = client;
		this.url = url;
	}
	
	@Override
	public final Object loadData(Priority priority) throws IOException {
		// The call object is kept so that cancel() can later find and cancel the matching queued
		// or running request.
		call = new Request.Builder()
			.url(url.toStringUrl()).build();
		stream = client.newCall(call)
			.execute().body().source().inputStream();
		return stream;
	}

	// Closes the stream opened by loadData
	@Override
	public final void cleanup() {
		// Null when loadData never ran or threw before the stream was opened.
		if (stream != null) {
			try {
				stream.close();
			}
			catch (IOException ioe) {
				// Do nothing
			}
		}
	}

	// Id of the loaded data is the url itself
	@Override
	public final String getId() {
		return url.toString();
	}

	// Cancels every call in both client lists that belongs to this request
	@Override
	public final void cancel() {
		if (call != null) {
			// Cancelling the queued and the running list separately covers a request no matter how
			// far it has got.
			for (Call queued : (List<Call>)client.dispatcher().queuedCalls()) {
				if (queued.request().tag().equals(call)) {
					queued.cancel();
				}
			}
			for (Call running : (List<Call>)client.dispatcher().runningCalls()) {
				if (running.request().tag().equals(call)) {
					running.cancel();
				}
			}
		}
	}
}
