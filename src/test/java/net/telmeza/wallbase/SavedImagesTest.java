/*
 * Drives the saved-images page of MainActivity, pager item 3, over two PNG files placed in
 * Pictures/Wallbase. It checks deletion of selected images, in-place updates when the media
 * content changes, and the zoom dialog's set-as and delete actions. The media provider registered
 * by TestSite.prepare lists that folder newest first. open() therefore dates 1002.png after
 * 1001.png, putting 1002 at grid position 0 and 1001 at position 1. Loading, requerying and
 * showing dialogs happen on later turns of the main looper, so the tests idle it or poll with
 * await before asserting.
 */
package net.telmeza.wallbase;

import static net.telmeza.wallbase.TestSite.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import net.telmeza.wallbase.activities.MainActivity;
import net.telmeza.wallbase.adapters.ImagePagerAdapter;
import net.telmeza.wallbase.base.GridFragment;
import net.telmeza.wallbase.fragments2.SavedImagesFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SavedImagesTest {
    MainActivity activity;
    GridFragment saved;
    File first, second;

    @Before
    public void open() throws Exception {
        TestSite.prepare();
        // The folder the media provider lists; the files are written before the activity is built
        // so its first query finds both.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Wallbase");
        folder.mkdirs();
        first = new File(folder, "1001.png");
        second = new File(folder, "1002.png");
        for (File file : new File[]{first, second}) {
            // The server answers /full/<id>.png with a generated 640x360 PNG, so these are real
            // images that the thumbnails and the zoom view can decode.
            try (InputStream image = new URL("http://" + TestSite.host + "/full/" + file.getName()).openStream()) {
                Files.copy(image, file.toPath());
            }
        }
        // Distinct times fix the grid order; with equal times it would depend on the order
        // listFiles happens to return.
        second.setLastModified(first.lastModified() + 1000);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.fragment_pager);
        pager.setCurrentItem(3);
        saved = (GridFragment) ((ImagePagerAdapter) pager.getAdapter()).getCachedFragment(3);
        await(() -> saved.gridView.getAdapter() != null && saved.gridView.getChildCount() == 2);
    }

    Dialog dialog(String tag) {
        // DialogFragment.show commits its transaction later, so the looper is idled first or
        // findFragmentByTag would not yet find the dialog.
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    static Bitmap bitmap(ImageView thumb) {
        // getCurrent resolves a DrawableContainer to the drawable it is showing and returns any
        // other drawable itself; the tests compare the resulting bitmaps by identity.
        return ((GlideBitmapDrawable) thumb.getDrawable().getCurrent()).getBitmap();
    }

    @Test
    public void theSelectedImagesAreDeletedOnceConfirmed() throws Exception {
        assertEquals(2, saved.gridView.getAdapter().getItemCount());
        // Long-clicking position 0, which is 1002.png, starts a selection with it; idling lets the
        // action menu holding menu_delete appear.
        saved.gridView.getChildAt(0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.menu_delete).performClick();
        dialog("MaterialDialogFragment").findViewById(R.id.dialog_button_positive).performClick();
        await(() -> saved.gridView.getAdapter().getItemCount() == 1);
        assertFalse(second.exists());
        assertTrue(first.exists());
    }

    @Test
    public void aNewImageAndADeletionApartUpdateTheGridInPlaceAndCloseTheOldCursors() throws Exception {
        // The fragment's cursor is private, so reflection reads the one in use before the change.
        Field field = SavedImagesFragment.class.getDeclaredField("cursor");
        field.setAccessible(true);
        Cursor earlier = (Cursor) field.get(saved);
        File third = new File(first.getParentFile(), "1003.png");
        Files.copy(first.toPath(), third.toPath());
        third.setLastModified(second.lastModified() + 1000);
        // Copying a file announces nothing, so the change is sent by hand on the URI the
        // provider's cursors watch, which makes the fragment query again.
        activity.getContentResolver().notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null);
        await(() -> saved.gridView.getChildCount() == 3);
        assertTrue(earlier.isClosed());

        // After the requery the rows are 1003, 1002, 1001, so position 1 is second, the one file
        // that will survive.
        ImageView kept = (ImageView) saved.gridView.getChildAt(1).findViewById(R.id.saved_image_view);
        await(() -> kept.getDrawable() != null);
        Bitmap secondThumb = bitmap(kept);
        saved.gridView.getChildAt(0).performLongClick();
        // Position 0 (1003) is picked by long click and position 2 (1001) added by a plain click
        // while the selection is open.
        saved.gridView.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.menu_delete).performClick();
        dialog("MaterialDialogFragment").findViewById(R.id.dialog_button_positive).performClick();
        await(() -> saved.gridView.getChildCount() == 1);
        assertTrue(second.exists());
        // The very same Bitmap object shows the surviving row was kept in place rather than
        // rebound with a fresh thumbnail load.
        assertSame(secondThumb, bitmap((ImageView) saved.gridView.getChildAt(0).findViewById(R.id.saved_image_view)));
    }

    @Test
    public void theZoomDialogShowsSetsAsAndDeletesTheTappedImage() throws Exception {
        ImageView thumb = (ImageView) saved.gridView.getChildAt(1).findViewById(R.id.saved_image_view);
        await(() -> thumb.getDrawable() != null);
        saved.gridView.getChildAt(1).performClick();
        Dialog zoom = dialog("ImageZoomFragment");
        ImageView shown = (ImageView) zoom.findViewById(R.id.image_zoom_photoview);
        await(() -> shown.getDrawable() != null);
        zoom.findViewById(R.id.toolbar_set_as).performClick();
        // Set-as launches a chooser whose EXTRA_INTENT holds the ACTION_ATTACH_DATA intent with
        // the file's Uri; position 1 is 1001.png, held in first.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
        assertEquals(Uri.fromFile(first), setAs.getData());

        zoom.findViewById(R.id.toolbar_delete).performClick();
        dialog("MaterialDialogFragment").findViewById(R.id.dialog_button_positive).performClick();
        await(() -> saved.gridView.getAdapter().getItemCount() == 1);
        assertFalse(first.exists());
        assertFalse(zoom.isShowing());
    }
}
