package net.telmeza.wallbase;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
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
        synchronized (TestSite.class) {
            if (host == null) {
                host = site.start();
            }
        }
        System.setProperty("wallbase.host", host);
        site.requests().clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
    }

    /** Runs the main looper, its clock included, until the condition holds. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    static boolean requested(String part) {
        return site.requests().stream().anyMatch(r -> r.contains(part));
    }
}
