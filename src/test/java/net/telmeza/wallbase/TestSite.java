package net.telmeza.wallbase;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.bumptech.glide.manager.RequestManagerRetriever;

import net.telmeza.wallbase.base.WallbaseApplication;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.MediaStoreStandIn;
import standin.WallhavenSite;

/**
 * The site stand-in shared by the tests, and the device set-up each test starts from.
 */
final class TestSite {
    static final WallhavenSite site = new WallhavenSite();
    static String host;

    /** Points the app at the running stand-in, grants storage and installs the media store. */
    static void prepare() throws Exception {
        // The server is started once per JVM and kept for all later tests; the lock keeps two
        // callers from starting two servers.
        synchronized (TestSite.class) {
            if (host == null) {
                host = site.start();
            }
        }
        // Set before restartProcess, which runs the application's onCreate again.
        System.setProperty("wallbase.host", host);
        restartProcess();
        // Cleared after the restart, so requested() sees only requests made from here on.
        site.requests().clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        // As on a device, the public Pictures folder lies inside the external storage.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory("").toPath());
    }

    /**
     * Robolectric keeps static fields from test to test, so the process-wide state of the app and
     * of Glide is cleared and the application started again, as for a new process.
     */
    static void restartProcess() throws Exception {
        // These names must match WallbaseApplication's static fields; a renamed field makes
        // getDeclaredField throw NoSuchFieldException.
        for (String name : new String[]{"searchResults", "pendingDownloads", "repository", "sharedBitmap"}) {
            Field field = WallbaseApplication.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        Field glide = Glide.class.getDeclaredField("glide");
        glide.setAccessible(true);
        glide.set(null, null);
        Field requests = RequestManagerRetriever.class.getDeclaredField("applicationManager");
        requests.setAccessible(true);
        requests.set(RequestManagerRetriever.get(), null);
        Field diskCache = DiskLruCacheWrapper.class.getDeclaredField("wrapper");
        diskCache.setAccessible(true);
        diskCache.set(null, null);
        // FileProvider keeps its path strategies in this static map, so the map is emptied as
        // well.
        Field fileRoots = FileProvider.class.getDeclaredField("sCache");
        fileRoots.setAccessible(true);
        ((Map) fileRoots.get(null)).clear();
        RuntimeEnvironment.getApplication().onCreate();
    }

    /** Runs the main looper, its clock included, until the condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // The limit is 60 seconds of wall-clock time. Each round moves the looper clock 100 ms and
        // sleeps 10 ms so the HTTP and decoding threads can progress.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    /**
     * A plain substring test, so the parameters in part must appear in the same order as in the
     * request query.
     */
    static boolean requested(String part) {
        return site.requests().stream().anyMatch(r -> r.contains(part));
    }
}
