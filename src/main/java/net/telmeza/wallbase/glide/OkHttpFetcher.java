package net.telmeza.wallbase.glide;

import b.af;
import b.al;
import b.am;
import b.g;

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
	private volatile al call;
	private InputStream stream;
	
	private final GlideUrl url;
	private final af client;
	
	public OkHttpFetcher(af client, GlideUrl url) {
		this.client = client;
		this.url = url;
	}
	
	@Override
	public final Object loadData(Priority priority) throws IOException {
		// The call object is kept so that c() can later find and cancel the matching queued or
		// running request.
		call = new am()
			.a(url.toString()).a();
		stream = client.a(call)
			.b().e().c().e();
		return stream;
	}

	// Closes the stream opened by loadData
	@Override
	public final void a() {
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
	public final String b() {
		return url.toString();
	}

	// Cancels every call in both client lists that belongs to this request
	@Override
	public final void c() {
		if (call != null) {
			// Cancelling the queued and the running list separately covers a request no matter how
			// far it has got.
			for (g queued : (List<g>)client.r().a()) {
				if (queued.a().e().equals(call)) {
					queued.c();
				}
			}
			for (g running : (List<g>)client.r().b()) {
				if (running.a().e().equals(call)) {
					running.c();
				}
			}
		}
	}
}
