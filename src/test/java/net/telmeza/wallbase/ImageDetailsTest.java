/*
 * Opens ImageDetailsActivity on a wallpaper page URL under Robolectric and checks the page's tags
 * and full image, saving and set-as through the download manager, and the preview sizing of a
 * listed image. It also checks the share and browser intents and the handling of a missing page.
 * Each download is completed with DownloadStandIn.finish, and the main looper is then idled so the
 * activity can react.
 */
package net.telmeza.wallbase;

import static net.telmeza.wallbase.TestSite.await;
import static net.telmeza.wallbase.TestSite.requested;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.ShareActionProvider;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import net.telmeza.wallbase.activities.ImageDetailsActivity;
import net.telmeza.wallbase.base.WallbaseApplication;
import net.telmeza.wallbase.models.Image;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;

import standin.DownloadStandIn;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageDetailsTest {
    String page;
    ImageDetailsActivity activity;

    @Before
    public void prepare() throws Exception {
        TestSite.prepare();
        // Wallpaper 1003 is the page most tests open, and its full image is /full/1003.png.
        page = "http://" + TestSite.host + "/wallpaper/1003";
    }

    void open(String url) {
        activity = Robolectric.buildActivity(ImageDetailsActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup().get();
    }

    ViewGroup tags() {
        return (ViewGroup) activity.findViewById(R.id.image_details_tags_layout);
    }

    @Test
    public void theWallpaperPageShowsItsTagsAndFullImage() throws Exception {
        open(page);
        // Two tags together with a request for the full image show that both the page parse and
        // the image load have run.
        await(() -> tags().getChildCount() == 2 && requested("/full/1003.png"));
        assertEquals("#ocean", ((TextView) tags().getChildAt(0)).getText().toString());
        assertEquals("#night", ((TextView) tags().getChildAt(1)).getText().toString());
    }

    @Test
    public void saveQueuesTheImageAndShowsItSavedOnceDownloaded() throws Exception {
        open(page);
        Button save = (Button) activity.findViewById(R.id.toolbar_save);
        await(() -> requested("/full/1003.png") && save.hasOnClickListeners());
        save.performClick();
        await(() -> !WallbaseApplication.getPendingDownloads().isEmpty());
        // The pending map is keyed by DownloadManager id, which the shadow manager uses to return
        // the queued request.
        long id = (Long) WallbaseApplication.getPendingDownloads().keySet().iterator().next();
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = shadowOf(manager).getRequest(id);
        assertEquals("http://" + TestSite.host + "/full/1003.png", shadowOf(request).getUri().toString());
        File expected = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Wallbase/1003.png");
        // The destination is the public Pictures folder under Wallbase, named by id and extension;
        // both sides are turned into absolute paths before comparing.
        assertEquals(expected.getAbsolutePath(), new File(shadowOf(request).getDestination().getPath()).getAbsolutePath());

        DownloadStandIn.finish(activity, id);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(expected.isFile());
        assertEquals(activity.getString(R.string.saved), save.getText().toString());
        assertFalse(save.isClickable());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(expected.getAbsolutePath()));
    }

    @Test
    public void aListedImageWithoutResolutionOpensOnItsPreviewAndGoesFullscreen() throws Exception {
        // Set before the activity is built, so the bitmap is there when the activity starts.
        WallbaseApplication.setSharedBitmap(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888));
        // The Image extra carries the id, thumbnail URL and page URL alongside the page as intent
        // data.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(page))
                .putExtra("net.telmeza.wallbase.ImageDetailsActivity.Intent.Image", Image.create("1003", "http://" + TestSite.host + "/thumb/1003.png", page, ""));
        activity = Robolectric.buildActivity(ImageDetailsActivity.class, intent).setup().get();
        View image = activity.findViewById(R.id.image_details_imageview);
        // The view keeps the bitmap's aspect ratio: a width of 900 gives 900 * 200 / 300 = 600.
        assertEquals(image.getLayoutParams().width * 200 / 300, image.getLayoutParams().height);

        View fullscreen = activity.findViewById(R.id.image_details_button_fullscreen);
        await(fullscreen::hasOnClickListeners);
        // No assertion follows, so the test passes if the click and the queued work run without
        // throwing.
        fullscreen.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void setAsOffersTheDownloadedImageToOtherApps() throws Exception {
        open(page);
        Button setAs = (Button) activity.findViewById(R.id.toolbar_set_as);
        await(setAs::hasOnClickListeners);
        setAs.performClick();
        await(() -> !WallbaseApplication.getPendingDownloads().isEmpty());
        // Finishing the download is what starts the chooser, so the next started activity is that
        // chooser wrapping an ATTACH_DATA intent.
        DownloadStandIn.finish(activity, (Long) WallbaseApplication.getPendingDownloads().keySet().iterator().next());
        shadowOf(Looper.getMainLooper()).idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The image is offered through the app's content provider path rather than a file path.
        assertEquals("content://net.telmeza.wallbase.provider/pictures/1003.png", attach.getDataString());
    }

    @Test
    public void shareAndOpenInBrowserCarryThePageUrl() throws Exception {
        open(page);
        // Idling lets the options menu be built before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Menu menu = shadowOf(activity).getOptionsMenu();
        // The share provider keeps its intent in the support library's chooser model for the history file.
        Class<?> model = Class.forName("android.support.v7.widget.ActivityChooserModel");
        java.lang.reflect.Method get = model.getMethod("get", Context.class, String.class);
        java.lang.reflect.Method getIntent = model.getMethod("getIntent");
        get.setAccessible(true);
        getIntent.setAccessible(true);
        Intent share = (Intent) getIntent.invoke(get.invoke(null, activity, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME));
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(page, share.getStringExtra(Intent.EXTRA_TEXT));

        // The handler is called directly with the menu's item, without a real tap.
        activity.onOptionsItemSelected(menu.findItem(R.id.action_open));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(page, browser.getDataString());
    }

    @Test
    public void aMissingWallpaperPageShowsNoDetailsAndDoesNotCrash() throws Exception {
        open("http://" + TestSite.host + "/wallpaper/99999");
        // Idling after the request lets the failure handling run before the checks.
        await(() -> requested("/wallpaper/99999"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, tags().getChildCount());
        assertFalse(activity.isFinishing());
    }
}
