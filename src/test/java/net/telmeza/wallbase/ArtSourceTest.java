/*
 * Drives WallbaseArtSource under Robolectric as Muzei would: it builds the service, subscribes and
 * sends the next-artwork command, then reads the published artwork by reflection and the next
 * alarm from the shadow AlarmManager. One test checks a toplist update, its artwork fields, its
 * three-hour schedule and the detail view its intent opens; the other points the host at a closed
 * port and checks for an early retry.
 */
package net.telmeza.wallbase;

import static net.telmeza.wallbase.TestSite.await;
import static net.telmeza.wallbase.TestSite.site;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.google.android.apps.muzei.api.Artwork;
import com.google.android.apps.muzei.api.MuzeiArtSource;

import net.telmeza.wallbase.activities.ImageDetailsActivity;
import net.telmeza.wallbase.muzei.WallbaseArtSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Method;
import java.net.ServerSocket;

/**
 * Plays Muzei, the host of the art source: starts the service and asks it for the next artwork.
 */
@RunWith(RobolectricTestRunner.class)
public class ArtSourceTest {
    WallbaseArtSource source;

    @Before
    public void prepare() throws Exception {
        TestSite.prepare();
    }

    /**
     * Builds a fresh service on each call, then sends SUBSCRIBE with a subscriber component and
     * token as start id 1 and the next-artwork command as start id 2.
     */
    void update() {
        source = Robolectric.buildService(WallbaseArtSource.class).create().get();
        source.onStartCommand(new Intent("com.google.android.apps.muzei.api.action.SUBSCRIBE")
                .putExtra("com.google.android.apps.muzei.api.extra.SUBSCRIBER_COMPONENT", new ComponentName("net.telmeza.muzei", "Muzei"))
                .putExtra("com.google.android.apps.muzei.api.extra.TOKEN", "muzei"), 0, 1);
        source.onStartCommand(new Intent("com.google.android.apps.muzei.api.action.HANDLE_COMMAND")
                .putExtra("com.google.android.apps.muzei.api.extra.COMMAND_ID", MuzeiArtSource.BUILTIN_COMMAND_ID_NEXT_ARTWORK), 0, 2);
    }

    Artwork artwork() throws Exception {
        // getDeclaredMethod plus setAccessible reaches the method from outside MuzeiArtSource.
        Method current = MuzeiArtSource.class.getDeclaredMethod("getCurrentArtwork");
        current.setAccessible(true);
        return (Artwork) current.invoke(source);
    }

    ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) source.getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void anUpdatePublishesAToplistWallpaperAndSchedulesTheNextInThreeHours() throws Exception {
        // Taken before update, so the measured delay includes the update's own run; the accepted
        // range of 3 h to 3 h + 60 s is 10,800,000 to 10,860,000 ms.
        long start = System.currentTimeMillis();
        update();
        await(() -> alarms().peekNextScheduledAlarm() != null);
        Artwork artwork = artwork();
        String id = artwork.getToken();
        String page = "http://" + TestSite.host + "/wallpaper/" + id;
        // endsWith means a request for page 12 cannot satisfy the check for page 1.
        assertTrue(site.requests().stream().anyMatch(r -> r.contains("sorting=views") && r.endsWith("&page=1")));
        assertTrue(site.requests().contains("/wallpaper/" + id));
        assertTrue(site.catalogue().stream().anyMatch(w -> (w.title).equals(artwork.getTitle()) && String.valueOf(w.id).equals(id)));
        assertEquals(page, artwork.getByline());
        assertEquals("http://" + TestSite.host + "/full/" + id + ".png", artwork.getImageUri().toString());
        assertEquals("wallbase://" + TestSite.host + "/wallpaper/" + id, artwork.getViewIntent().getDataString());
        long next = alarms().peekNextScheduledAlarm().triggerAtTime - start;
        assertTrue(next >= 3 * 60 * 60 * 1000 && next < 3 * 60 * 60 * 1000 + 60000);

        Intent view = artwork.getViewIntent();
        assertEquals(ImageDetailsActivity.class.getName(), source.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        // Cleared first, so the await below can only be met by the detail activity's own request
        // for the page.
        site.requests().clear();
        Robolectric.buildActivity(ImageDetailsActivity.class, view).setup();
        await(() -> site.requests().contains("/wallpaper/" + id));
    }

    @Test
    public void withTheSiteOutOfReachTheUpdateIsRetried() throws Exception {
        // Port 0 binds any free port, and once try-with-resources closes it nothing listens there,
        // so the host set below cannot be reached.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("wallbase.host", "127.0.0.1:" + closed.getLocalPort());
        }
        long start = System.currentTimeMillis();
        update();
        await(() -> alarms().peekNextScheduledAlarm() != null);
        assertNull(artwork());
        long retry = alarms().peekNextScheduledAlarm().triggerAtTime - start;
        // The retry must fall 10 to 60 seconds after the start rather than at the three-hour
        // interval, with no artwork published.
        assertTrue(retry >= 10000 && retry < 60000);
    }
}
