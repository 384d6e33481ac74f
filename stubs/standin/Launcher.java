/*
 * The README's start command runs this (mvn -q test -Pstart): it starts the site stand-in, opens
 * MainActivity under Robolectric pointed at it, prints what the main screen holds and writes a
 * picture of the window to target/main-screen.png. It is not part of the test run.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import net.telmeza.wallbase.R;
import net.telmeza.wallbase.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class Launcher {

    @Test
    public void start() throws Exception {
        WallhavenSite site = new WallhavenSite();
        System.setProperty("wallbase.host", site.start());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.fragment_pager).findViewById(R.id.listview);
        // Waits for the first page and then for its thumbnails, which Glide fetches from the site.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end && (grid.getAdapter() == null
                || site.requests().stream().filter(r -> r.startsWith("/thumb/")).count() < grid.getChildCount())) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }

        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabLayout);
        System.out.println("Wallbase main screen, site stand-in at " + System.getProperty("wallbase.host"));
        System.out.println("  toolbar title: " + toolbar.getTitle());
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("  tab " + i + ": " + tabs.getTabAt(i).getText() + (tabs.getTabAt(i).isSelected() ? " (selected)" : ""));
        }
        System.out.println("  Latest grid: " + (grid.getAdapter() == null ? 0 : grid.getAdapter().getItemCount())
                + " thumbnails loaded, " + grid.getChildCount() + " on screen");
        System.out.println("  refresh button shown: " + (activity.findViewById(R.id.refresh_button).getVisibility() == View.VISIBLE));
        System.out.println("  ad banner present: " + (activity.findViewById(R.id.mainAdView) != null));

        View window = activity.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  picture of the window: target/main-screen.png");
        site.stop();
    }
}
