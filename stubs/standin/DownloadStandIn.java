/*
 * Stand-in for the device's download service, which Robolectric doesn't run: Robolectric's
 * DownloadManager only records the requests. finish() does the work of one of them, fetching its
 * URL into its destination file, and then broadcasts ACTION_DOWNLOAD_COMPLETE with its id.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Unlike the device's DownloadManager, a queued request downloads only when finish is called.
 */
public final class DownloadStandIn {

    /** Fetches the queued request with this id into its destination and reports it complete. */
    public static File finish(Context context, long id) throws IOException {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(manager).getRequest(id);
        File destination = new File(shadowOf(request).getDestination().getPath());
        destination.getParentFile().mkdirs();
        try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
            Files.copy(in, destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        return destination;
    }
}
