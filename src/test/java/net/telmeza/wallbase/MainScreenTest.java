package net.telmeza.wallbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.support.design.widget.TabLayout;

import net.telmeza.wallbase.activities.MainActivity;
import net.telmeza.wallbase.views.AutoGridView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.MediaStoreStandIn;
import standin.WallhavenSite;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    static WallhavenSite site = new WallhavenSite();

    @BeforeClass
    public static void startSite() throws Exception {
        System.setProperty("wallbase.host", site.start());
    }

    @AfterClass
    public static void stopSite() {
        site.stop();
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }

    @Test
    public void mainScreenShowsTabsAndLatestGrid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabLayout);
        assertEquals(5, tabs.getTabCount());
        AutoGridView grid = (AutoGridView) activity.findViewById(R.id.fragment_pager).findViewById(R.id.listview);
        await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        assertTrue(site.requests().stream().anyMatch(r -> r.contains("sorting=date_added")));
    }
}
