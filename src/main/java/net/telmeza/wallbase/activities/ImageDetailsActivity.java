/*
 * Displays one image page in detail. A preview bitmap from the launching screen is shown at once,
 * sized to the screen width, while the page's metadata is fetched and the full image, tags and
 * colour palette fill in later. Work goes through two Handlers that share this class's
 * handleMessage: one on a background HandlerThread for fetching, saving and palette extraction,
 * and one on the main looper for view updates. Saving either completes at once or registers a
 * download id that onReceiveBroadcast later matches, and both paths end in notifyMediaScanner,
 * which replays the stored pendingAction on the main thread. A fullscreen mode, entered with the
 * floating button and left with it or the back key, swaps the scroll layout for a zoomable image.
 */
package net.telmeza.wallbase.activities;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.MenuItemCompat;
import androidx.palette.graphics.Palette;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.util.concurrent.TimeUnit;

import net.telmeza.wallbase.R;
import net.telmeza.wallbase.base.BaseActivity;
import net.telmeza.wallbase.base.WallbaseApplication;
import net.telmeza.wallbase.data.LocalStorage;
import net.telmeza.wallbase.source.ImageLocation;
import net.telmeza.wallbase.source.SourceInfo;
import net.telmeza.wallbase.models.Dimensions;
import net.telmeza.wallbase.models.Image;
import net.telmeza.wallbase.models.ImagePage;
import net.telmeza.wallbase.models.Tag;
import net.telmeza.wallbase.theme.EaseInOutInterpolator;
import net.telmeza.wallbase.views.FlowLayout;
import net.telmeza.wallbase.views.ObservableScrollView;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * An activity to view image in full details.
 * Shows full sized image, small preview, image details and tags that you can click on
 */
public class ImageDetailsActivity extends BaseActivity implements Handler.Callback {


    /**
     * Runs on the HandlerThread started in onCreate. The cases it receives (page fetch, palette
     * extraction, saving) execute off the main thread and hand view work back through mainHandler.
     */
    Handler backgroundHandler;
    /**
     * Bound to the main looper with the same callback, so cases sent here may touch views. Both
     * handlers are created in onCreate before the first message is sent.
     */
    Handler mainHandler;

    /**
     * Display size of the image scaled to the screen width. It is set only in onCreate when a
     * shared preview bitmap exists, and it is read by scheduleScrollHint and toggleFullscreen.
     */
    Dimensions imageSize;

    /**
     * Page address taken from the VIEW intent; its last path segment also serves as the saved file
     * name.
     */
    private Uri imageUri;
    /**
     * Filled by the populate case of handleMessage or restored from the saved instance state; null
     * until then.
     */
    ImagePage imagePage;
    /**
     * Stays null until applyPalette runs, which is what generatePalette checks before queuing an
     * extraction.
     */
    Palette palette;

    ViewGroup photoLayoutHolder;
    private ObservableScrollView scrollView;
    View layout;
    private ViewGroup specsLayout;
    private ViewGroup imageHolder;
    ImageView imageView;
    private ProgressBar loader;
    PhotoViewAttacher photoAttacher;
    ImageButton fullscreenButton;
    private Button setAsButton;
    private Button saveButton;
    ViewGroup toolbarLayout;
    private FlowLayout tagsLayout;

    /**
     * True while in fullscreen mode. It is flipped only at the end of toggleFullscreen, so every
     * check inside that method reads the state from before the toggle.
     */
    private boolean expanded = false;
    /**
     * Message code sent to mainHandler once a saved file is known. The save case sets it from
     * arg1, and notifyMediaScanner reads it.
     */
    private int pendingAction;


    /**
     * Keeps the aspect ratio while stretching the width to the screen. For a 1080 px wide screen
     * and a 1920x1080 image, the height is 1080 * 1080 / 1920 = 607 after integer division. A zero
     * loadedImageWidth throws ArithmeticException, so onCreate passes the bitmap's own size when a
     * parsed dimension is zero.
     */
    Dimensions computeImageSize(int loadedImageWidth, int loadedImageHeight) {
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);

        final int screenWidth = size.x;

        // Multiplying before dividing keeps precision in integer arithmetic; the product must stay
        // within int range.
        int newHeight = screenWidth * loadedImageHeight / loadedImageWidth;

        return new Dimensions(screenWidth, newHeight);
    }


    /**
     * Runs on the main thread after the palette case. The palette is stored first so later
     * generatePalette calls queue nothing, and the loader is hidden even when there is no vibrant
     * swatch. In that case the buttons get no listeners, and neither the bottom bar nor the
     * floating button is revealed.
     */
    void applyPalette(Palette palette) {
        this.palette = palette;
        hideLoader();

        Palette.Swatch vibrant = palette.getVibrantSwatch();

        if (vibrant != null) {
            photoLayoutHolder.setBackgroundColor(vibrant.getRgb());

            Drawable fabDrawable = ContextCompat.getDrawable(this, R.drawable.floating_action_button);
            Drawable fullscreenDrawable = ContextCompat.getDrawable(this, R.drawable.ic_mask_fullscreen);

            Palette.Swatch darkVibrant = palette.getDarkVibrantSwatch();

            // The dark vibrant swatch only decides whether tinting happens; the tint colours
            // themselves come from app resources, not from the swatch.
            if (darkVibrant != null) {
                if (fabDrawable != null) {
                    fabDrawable.setColorFilter(ContextCompat.getColor(this, R.color.AppBar_Primary_Accent), PorterDuff.Mode.MULTIPLY);

                    // setBackground needs API 16, so older versions use the deprecated setter.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        //noinspection deprecation
                        fullscreenButton.setBackgroundDrawable(fabDrawable);
                    } else {
                        fullscreenButton.setBackground(fabDrawable);
                    }
                }
                if (fullscreenDrawable != null) {
                    fullscreenDrawable.setColorFilter(ContextCompat.getColor(this, R.color.White), PorterDuff.Mode.MULTIPLY);
                    fullscreenButton.setImageDrawable(fullscreenDrawable);
                }

            }

            // Listeners are attached only here, after a palette exists, so the buttons do nothing
            // while the image is still loading.
            fullscreenButton.setOnClickListener(new ControlsClickListener(this));
            setAsButton.setOnClickListener(new MenuClickListener(this));

            updateSaveButton();

            // The button grows to full scale over 400 ms, starting 200 ms after this call, and
            // VisibleOnStartListener is notified when the animation starts.
            fullscreenButton.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(TimeUnit.MILLISECONDS.toMillis(400))
                    .setStartDelay(TimeUnit.MILLISECONDS.toMillis(200))
                    .setInterpolator(new EaseInOutInterpolator())
                    .setListener(new VisibleOnStartListener(this))
                    .start();

            // Animates from 0 to the details toolbar height over 400 ms, and each frame's value is
            // passed to BottomBarHeightAnimator.
            ValueAnimator anim = ValueAnimator.ofInt(0, getResources().getDimensionPixelSize(R.dimen.details_toolbar_height));
            anim.setDuration(TimeUnit.MILLISECONDS.toMillis(400));
            anim.setStartDelay(0);
            anim.setInterpolator(new EaseInOutInterpolator());
            anim.addUpdateListener(new BottomBarHeightAnimator(this));
            anim.start();
        }

    }

    /**
     * Converts the file to a content URI through the app's FileProvider authority and hands it to
     * the main thread under the pendingAction code. It then asks the media scanner to index the
     * file path. A null file, or a URI without a path, returns before either step.
     */
    private void notifyMediaScanner(File image) {
        Uri contentUri = null;
        if (image != null) {
            contentUri = FileProvider.getUriForFile(this, "net.telmeza.wallbase.provider", image);
        }

        if (contentUri == null || contentUri.getPath() == null)
            return;

        // The action message is sent before the scan starts, so the pending action does not wait
        // for scanning to complete.
        Message msg = mainHandler.obtainMessage();
        msg.what = pendingAction;
        msg.obj = contentUri;
        mainHandler.sendMessage(msg);

        MediaScannerConnection.scanFile(getApplicationContext(), new String[]{image.getAbsolutePath()},
                null, new MediaScanCompletionListener(this));
    }

    /**
     * Posted to the background handler, so the page fetch in the matching case runs off the main
     * thread.
     */
    private void requestDownload(String imageUrl) {
        Message msg = backgroundHandler.obtainMessage();
        msg.what = 130;
        msg.obj = imageUrl;
        backgroundHandler.sendMessage(msg);
    }

    /**
     * Extracts a palette from the loaded bitmap, unless one has already been applied.
     */
    void generatePalette(Bitmap bitmap) {
        if (palette == null) {
            // The bitmap travels in the message and is processed on the background thread; the
            // result comes back through mainHandler.
            Message msg = backgroundHandler.obtainMessage();
            msg.what = 987487;
            msg.obj = bitmap;
            backgroundHandler.sendMessage(msg);
        }
    }

    /**
     * Shows the saving state and starts saving the image in the background.
     */
    void requestSave() {
        // The saving label is shown on the main thread first. The background save message carries,
        // in arg1, the code of the saving-finished case; the save case stores it in pendingAction,
        // so notifyMediaScanner later triggers updateSaveButton.
        mainHandler.sendEmptyMessage(987482);

        Message msg = backgroundHandler.obtainMessage();
        msg.what = 987486;
        msg.arg1 = 987483;
        backgroundHandler.sendMessage(msg);
    }

    /**
     * When the image is taller than the screen, scrolls down after a short delay
     * so that the details below it come into view.
     */
    void scheduleScrollHint() {
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);

        final int screenHeight = size.y;
        // The target is the layout's top padding minus two thirds of the screen height, because
        // the shift binds more weakly than the division. For a 1920 px screen and 1500 px of
        // padding, 1920 / 3 = 640, shifted left once is 1280, so the view scrolls to 220.
        int scrollTo = layout.getPaddingTop() - (screenHeight / 3 << 1);

        // Requires imageSize to be set; an image no taller than the screen posts nothing.
        if (imageSize.getHeight() > screenHeight) {
            Message msg = mainHandler.obtainMessage();
            msg.what = 987489;
            msg.arg1 = scrollTo;
            mainHandler.sendMessageDelayed(msg, 500L);
        }
    }


    /**
     * The layout's top padding is animated up to the image height so the details start below the
     * image. A duration of 0 applies the final size on the first frame. The side padding is passed
     * to HorizontalPaddingAnimator along with each value.
     */
    void animateImageSize(Dimensions newSize, boolean shouldAnimate) {
        final int duration = shouldAnimate ? 300 : 0;
        Resources res = getResources();
        int padding = res.getDimensionPixelSize(R.dimen.activity_details_scrollview_side_padding);
        final int fabMoveDistance = res.getDimensionPixelSize(R.dimen.fab_padding_positive);


        if (newSize.getHeight() < fabMoveDistance) {
            // Image is shorter than the FAB offset, animate the holder padding
            // ofInt with a single value animates toward the current top padding from a start the
            // animator chooses.
            ValueAnimator anim = ValueAnimator.ofInt(photoLayoutHolder.getPaddingTop());
            anim.setInterpolator(new EaseInOutInterpolator());
            anim.setDuration(duration);
            anim.addUpdateListener(new ToolbarPaddingAnimator(this));
            anim.start();
        } else {
            photoLayoutHolder.setPadding(0, 0, 0, 0);
        }

        // The negative bottom padding on the scroll view and the equal positive padding on the
        // details cancel out, letting the details extend under the floating button offset.
        // onCreate sets the same pair.
        scrollView.setPadding(0, 0, 0, -fabMoveDistance);
        specsLayout.setPadding(0, 0, 0, fabMoveDistance);

        ValueAnimator anim = ValueAnimator.ofInt(layout.getPaddingTop(), newSize.getHeight());

        anim.setInterpolator(new EaseInOutInterpolator());
        anim.setDuration(duration);

        anim.addUpdateListener(new HorizontalPaddingAnimator(this, padding));

        anim.start();
    }

    /**
     * Does nothing until imagePage is loaded. An image already saved under its id disables the
     * button at half opacity. Otherwise the button is re-enabled only if it was disabled, and a
     * fresh click listener is attached on every call.
     */
    void updateSaveButton() {
        if (imagePage != null) {
            LocalStorage s = new LocalStorage();
            if (s.isSaved(imagePage.getImageId())) {
                saveButton.setClickable(false);
                saveButton.setText(R.string.saved);
                saveButton.setAlpha(0.5f);
            } else {
                if (!saveButton.isClickable()) {
                    saveButton.setClickable(true);
                    saveButton.setText(R.string.action_save);
                }
                saveButton.setOnClickListener(new ClickDisableListener(this));
            }
        }
    }

    /**
     * Only fades the loader to transparent; its visibility is unchanged, so it keeps its place in
     * the layout.
     */
    final void hideLoader() {
        loader.animate().alpha(0f).setDuration(TimeUnit.MILLISECONDS.toMillis(300)).start();
    }

    /**
     * Entering stores the current scroll offset in the scroll view's tag, scrolls to the top and
     * makes the image zoomable. It also hides the toolbar and shadow, grows the image to the
     * screen height and slides the scroll view down by one screen. Leaving reverses each step and
     * returns to the stored offset. Both directions rely on imageSize being set.
     */
    final void toggleFullscreen() {
        if (expanded) {
            // Scroll to original position
            scrollView.smoothScrollTo(0, (int) scrollView.getTag());

            if (photoAttacher != null) {
                // Detaching the zoom handler and restoring CENTER_CROP returns the image to its
                // normal cropped display.
                photoAttacher.cleanup();
                photoAttacher = null;

                // Restore scaleType
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        } else {
            // The offset is saved before scrolling to the top; otherwise the scroll would leave 0
            // to restore.
            scrollView.setTag(scrollView.getScrollY());
            scrollView.smoothScrollTo(0, 0);

            if (photoAttacher == null) {
                photoAttacher = new PhotoViewAttacher(imageView);
                photoAttacher.setZoomable(true);

                photoAttacher.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }

        // Show / hide appbar
        if (getSupportActionBar() != null) {
            getToolbar().animate()
                    .translationY(expanded ? 0 : -getToolbar().getMeasuredHeight())
                    .alpha(expanded ? 1f : 0f)
                    .setDuration(TimeUnit.MILLISECONDS.toMillis(500))
                    .setInterpolator(new EaseInOutInterpolator())
                    .start();
        }

        // Show / hide protective shadow
        findViewById(R.id.image_details_protective_shadow).animate()
                .alpha(expanded ? 1f : 0f)
                .setDuration(TimeUnit.MILLISECONDS.toMillis(500))
                .setInterpolator(new EaseInOutInterpolator())
                .start();

        // Only images shorter than the toolbar height plus the floating button offset get their
        // top padding animated; taller images keep their padding.
        final int offset = getResources().getDimensionPixelSize(R.dimen.fab_padding_positive);
        final int bigOffset = getToolbar().getMeasuredHeight() + offset;
        if (imageSize.getHeight() < bigOffset) {
            int fromValue = 0, toValue = 0;
            if (expanded) {
                fromValue = getToolbar().getMeasuredHeight();
            } else {
                toValue = photoLayoutHolder.getPaddingTop();
            }

            ValueAnimator anim = ValueAnimator.ofInt(toValue, fromValue);
            anim.setDuration(TimeUnit.MILLISECONDS.toMillis(400));
            anim.setInterpolator(new EaseInOutInterpolator());
            anim.addUpdateListener(new TopPaddingAnimator(this));
            anim.start();
        }

        // Any leftover translation on the holder is animated back to 0 so the image lines up with
        // the top.
        if (photoLayoutHolder.getTranslationY() != 0) {
            photoLayoutHolder.animate().translationY(0).setInterpolator(new EaseInOutInterpolator())
                    .setDuration(TimeUnit.MILLISECONDS.toMillis(400)).start();
        }

        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);

        // The image grows from its current measured height to the screen height when entering, or
        // shrinks back to the scaled imageSize height when leaving. ExitAnimationListener is
        // notified of the animation's lifecycle.
        ValueAnimator anim = ValueAnimator.ofInt(imageView.getMeasuredHeight(), expanded ? imageSize.getHeight() : size.y);
        anim.setDuration(TimeUnit.MILLISECONDS.toMillis(400));
        anim.setInterpolator(new EaseInOutInterpolator());
        anim.addUpdateListener(new RelativeLayoutHeightAnimator(this));
        anim.addListener(new ExitAnimationListener(this));
        anim.start();


        // Translate scrollview ...
        final int translationY = expanded ? 0 : size.y;
        // Entering moves the scroll view's top to the screen height, below the visible area;
        // leaving moves it back to 0.
        scrollView.animate()
                .y(translationY)
                .setDuration(TimeUnit.MILLISECONDS.toMillis(400))
                .setInterpolator(new EaseInOutInterpolator())
                .start();

        // Finally toggle flag ...
        expanded = !expanded;
    }


    /**
     * A missing id extra reads as 0. For a match, the entry is removed so the download is handled
     * once, the button and icon are updated, and the saved file is looked up by the URI's last
     * path segment and passed to notifyMediaScanner.
     */
    @Override
    protected final void onReceiveBroadcast(Context context, Intent intent) {
        // Only downloads this activity registered as pending are handled. Any other
        // broadcast is ignored.
        long downloadId = intent.getLongExtra("extra_download_id", 0);
        if (WallbaseApplication.getPendingDownloads().containsKey(downloadId)) {
            // This download has been requested by us
            WallbaseApplication.getPendingDownloads().remove(downloadId);

            updateSaveButton();

            // Uses the dark vibrant colour when the palette has that swatch, and white otherwise.
            if (palette != null && palette.getDarkVibrantSwatch() != null)
                animateSavedIcon(saveButton, palette.getDarkVibrantSwatch().getRgb());
            else
                animateSavedIcon(saveButton, Color.WHITE);

            final String fileName = imageUri.getLastPathSegment();
            LocalStorage s = new LocalStorage();
            // If no file is found under that name, null reaches notifyMediaScanner, and the
            // pending action is not sent.
            final File savedFile = s.isSaved(fileName) ? s.findSaved(fileName) : null;

            notifyMediaScanner(savedFile);
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up finishes this activity instead of navigating to a declared parent, returning to
        // whichever screen launched it.
        finish();
        return true;
    }

    /**
     * Shared by both handlers, so each case runs on the thread of the handler it was sent to:
     * fetch, palette extraction and save on the background thread, the cases sent through
     * mainHandler on the main thread. Returning false lets the Handler's own handleMessage run as
     * well, which does nothing for the plain Handlers created in onCreate.
     */
    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            // Error while loading
            case 417891: {
                // Falls back to the default error text when no source info is attached.
                SourceInfo info = (SourceInfo) msg.obj;
                if (info != null) {
                    Toast.makeText(this, info.getCode() + ": " + info.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, getString(R.string.toast_error_default), Toast.LENGTH_SHORT).show();
                }
                break;
            }

            // Saving started
            case 987482: {
                // The click listener stays attached; only the label and opacity change until the
                // finished case calls updateSaveButton.
                if (saveButton != null) {
                    saveButton.setText(getString(R.string.saving));
                    saveButton.setAlpha(0.5f);
                }
                break;
            }

            // Load the image page
            case 130: {
                String url = (String) msg.obj;
                if (url != null) {
                    // Runs on the background thread; the result is delivered to an
                    // ImageLoadHandler holding this activity.
                    WallbaseApplication.getRepository().fetchImagePage(url, new ImageLoadHandler(this));
                }
                break;
            }
            // Generate a palette from the bitmap
            case 987487: {
                Bitmap bitmap = (Bitmap) msg.obj;
                // Generation is synchronous and scales with the bitmap size, so it runs here on
                // the background thread and only the result is posted to the main handler.
                Palette palette = new Palette.Builder(bitmap).generate();

                Message handleMsg = mainHandler.obtainMessage();
                handleMsg.what = 987488;
                handleMsg.obj = palette;
                mainHandler.sendMessage(handleMsg);
                break;
            }

            // Palette ready
            case 987488: {
                // Executes on the main thread, because the extraction case sends this code through
                // mainHandler.
                applyPalette((Palette) msg.obj);
                break;
            }

            // Scroll to the given position
            case 987489: {
                // The target offset arrives in arg1 from scheduleScrollHint.
                int to = msg.arg1;
                scrollView.smoothScrollTo(0, to);
                break;
            }
            // Set the saved image as wallpaper
            case 987484: {
                Uri uri = (Uri) msg.obj;
                if (uri != null) {

                    // The chooser is titled with the set-as label. setDataAndType replaces the
                    // type set just before with the one MimeTypeMap gives for png, and the read
                    // grant lets the chosen app open the FileProvider URI.
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setType("image/*");

                    MimeTypeMap mime = MimeTypeMap.getSingleton();
                    String type = mime.getMimeTypeFromExtension("png");
                    intent.setDataAndType(uri, type);
                    intent.putExtra("mimeType", type);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(intent, getString(R.string.action_set_as)));
                }
                break;
            }
            // Save the image, then run the action passed in arg1
            case 987486: {
                // Stored so that the completion path, whether immediate or through
                // onReceiveBroadcast, knows which message to send.
                pendingAction = msg.arg1;

                // The file name is the page URI's last path segment, which onReceiveBroadcast
                // later uses to find the saved file.
                ImageLocation saveLocation = WallbaseApplication.getRepository().downloadImage(imagePage.getImagePath(), imageUri.getLastPathSegment(),
                        getResources().getString(R.string.notification_title_image_saving));

                // A download id means the save finishes later; the id maps to the file name until
                // the completion broadcast arrives. Without an id, the file is already available
                // and goes straight to notifyMediaScanner.
                if (saveLocation.getDownloadId() != null) {
                    // Download started, remember it until it completes
                    WallbaseApplication.getPendingDownloads().put(saveLocation.getDownloadId(), imageUri.getLastPathSegment());
                } else {
                    notifyMediaScanner(saveLocation.getFile());
                }
                break;
            }
            // Populate the page
            case 417892:
                // A null page only clears the field and changes no views.
                imagePage = (ImagePage) msg.obj;
                if (imagePage != null) {
                    final String imagePath = imagePage.getImagePath().toString();
                    // Existing tag views are removed first so repopulating does not duplicate
                    // them; an empty tag list hides the layout instead.
                    if (imagePage.getTags().size() > 0) {
                        tagsLayout.removeAllViews();
                        for (Tag tag : imagePage.getTags()) {
                            View tagView = getLayoutInflater().inflate(R.layout.view_tag_item, tagsLayout, false);

                            TextView textView = (TextView) tagView.findViewById(R.id.tag_item_text);
                            textView.setGravity(Gravity.CENTER);
                            // Each tag is shown with a leading hash sign and gets its own
                            // TagClickListener for that tag.
                            textView.setText(String.format("#%s", tag.getName()));

                            tagsLayout.addView(tagView);
                            textView.setOnClickListener(new TagClickListener(this, tag));
                        }
                    } else {
                        tagsLayout.setVisibility(View.GONE);
                    }

                    // The full image replaces the preview, which serves as the placeholder.
                    // dontAnimate skips the crossfade so the preview stays visible until the full
                    // image is drawn, and GlideImageRequestListener receives the outcome.
                    Glide.with(getApplicationContext())
                            .load(imagePath)
                            .placeholder(imageView.getDrawable())
                            .dontAnimate()
                            .listener(new GlideImageRequestListener(this))
                            .into(imageView);

                    // The details were set to alpha 0 in onCreate and appear here with their
                    // layout animation.
                    specsLayout.setAlpha(1f);
                    specsLayout.scheduleLayoutAnimation();

                    scrollView.setScrollListener(new ImageDragListener(this, photoLayoutHolder));
                }
                break;
            // Saving finished
            case 987483:
                // Reached through pendingAction after a save finishes.
                updateSaveButton();
                break;
        }


        return false;
    }

    @Override
    public void onBackPressed() {
        // While in fullscreen, back leaves fullscreen instead of closing the activity.
        if (expanded) {
            toggleFullscreen();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Finds the views, applies fixed paddings, starts the handlers, and sizes and shows the
     * preview. It then either re-posts a restored page or requests the page. The handlers must
     * exist before that last step, since both branches send messages.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_details);

        // Ads are initialised with the app id from resources before the banner requests its first
        // ad.
        MobileAds.initialize(getApplicationContext(), getResources().getString(R.string.admob_app_id));

        AdView mAdView = (AdView) findViewById(R.id.detailsAdView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        setToolbar((Toolbar) findViewById(R.id.toolbar));

        if (getToolbar() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // A transparent status bar with the layout drawn beneath it lets the image reach
                // the top edge.
                getWindow().setStatusBarColor(Color.TRANSPARENT);

                // Lay out behind the status bar ...
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }

            // Setup toolbar params ...
            if (Build.VERSION.SDK_INT >= 19) {
                // The toolbar is padded by the system status bar height so its content clears the
                // bar; if that dimension is not found, the padding stays 0.
                int result = 0;
                int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    result = getResources().getDimensionPixelSize(resourceId);
                }
                getToolbar().setPadding(0, result, 0, 0);
            }

            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setTitle("");
            }
        }

        Intent intent = getIntent();
        if (Intent.ACTION_VIEW.equals(intent.getAction())) {
            imageUri = Uri.parse(intent.getDataString());
            // Links using the app's own scheme are rewritten to http with the rest of the address
            // unchanged, so the URI can be fetched and opened in a browser.
            if ("wallbase".equalsIgnoreCase(imageUri.getScheme())) {
                imageUri = imageUri.buildUpon()
                        .scheme("http")
                        .build();
            }
        }

        scrollView = (ObservableScrollView) findViewById(R.id.image_details_scrollview);
        imageHolder = (ViewGroup) findViewById(R.id.image_details_imageview_holder);
        imageView = (ImageView) findViewById(R.id.image_details_imageview);
        fullscreenButton = (ImageButton) findViewById(R.id.image_details_button_fullscreen);
        loader = (ProgressBar) findViewById(R.id.image_details_loader);
        tagsLayout = (FlowLayout) findViewById(R.id.image_details_tags_layout);
        setAsButton = (Button) findViewById(R.id.toolbar_set_as);
        saveButton = (Button) findViewById(R.id.toolbar_save);
        toolbarLayout = (ViewGroup) findViewById(R.id.image_details_toolbar);
        photoLayoutHolder = (ViewGroup) findViewById(R.id.image_details_photo_layout_holder);
        specsLayout = (ViewGroup) findViewById(R.id.image_details_specs);
        layout = findViewById(R.id.image_details_layout);

        // Hidden until the populate case sets alpha back to 1.
        specsLayout.setAlpha(0f);
        Resources res = getResources();


        int padding = res.getDimensionPixelSize(R.dimen.activity_details_scrollview_side_padding);

        final int fabMoveDistance = res.getDimensionPixelSize(R.dimen.fab_padding_positive);
        scrollView.setPadding(0, 0, 0, -fabMoveDistance);
        specsLayout.setPadding(0, 0, 0, fabMoveDistance);

        photoLayoutHolder.setPadding(0, 0, 0, 0);
        layout.setPadding(padding, layout.getPaddingTop(), padding, layout.getPaddingBottom());

        // The thread lives until onDestroy quits its looper.
        HandlerThread background = new HandlerThread("background");
        background.start();

        backgroundHandler = new Handler(background.getLooper(), this);
        mainHandler = new Handler(getMainLooper(), this);

        // Fallback size used when there is no shared preview bitmap; imageSize then stays null.
        Dimensions size = new Dimensions(16, 9);


        if (intent.hasExtra("net.telmeza.wallbase.ImageDetailsActivity.Intent.Image")) {
            Image image = intent.getParcelableExtra("net.telmeza.wallbase.ImageDetailsActivity.Intent.Image");
            // The preview bitmap comes from an application-wide slot rather than from the intent.
            Bitmap bitmap = WallbaseApplication.getSharedBitmap();

            if (bitmap != null) {
                int width = 0, height = 0;
                // The resolution is parsed as WIDTHxHEIGHT. A value without "x" leaves the
                // dimensions at 0, and the preview's own size is used instead. A non-numeric part
                // throws NumberFormatException.
                if (image.getResolution() != null && image.getResolution().contains("x")) {
                    // For "1920x1080", the first token gives width 1920 and the second gives
                    // height 1080; on a 1080 px wide screen, computeImageSize then yields
                    // 1080x607.
                    String token = image.getResolution().split("x")[0];
                    if (token != null) {
                        width = Integer.parseInt(token.trim());
                    }
                }
                if (image.getResolution() != null && image.getResolution().contains("x")) {
                    String token = image.getResolution().split("x")[1];
                    if (token != null) {
                        height = Integer.parseInt(token.trim());
                    }
                }

                if (width == 0 || height == 0) {
                    width = bitmap.getWidth();
                    height = bitmap.getHeight();
                }
                size = computeImageSize(width, height);

                // Set image size immediately before any processing ...
                imageSize = size;
                // The layout params are set before the bitmap is shown, so the view is laid out at
                // its final size from the first pass.
                imageView.getLayoutParams().width = imageSize.getWidth();
                imageView.getLayoutParams().height = imageSize.getHeight();


                imageView.setImageBitmap(bitmap);
            }
        }

        // Animate image size without delay ...
        animateImageSize(size, false);

        // Restore the image page if there is one ...
        if (savedInstanceState != null && savedInstanceState.containsKey("ImageDetailsActivity.ImagePage")) {
            // A page saved by onSaveInstanceState spares a second fetch after recreation.
            imagePage = savedInstanceState.getParcelable("ImageDetailsActivity.ImagePage");
        }

        if (imagePage != null) {
            // Posting instead of populating directly defers the work until onCreate has returned.
            Message msg = mainHandler.obtainMessage();
            msg.what = 417892;
            msg.obj = imagePage;

            mainHandler.sendMessage(msg);
        } else {
            // Pick image for this page ...
            requestDownload(imageUri.toString());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.image_details, menu);

        MenuItem menuItem = menu.findItem(R.id.action_share);

        if (menuItem != null) {
            ShareActionProvider shareActionProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(menuItem);

            // The share intent carries the page address as plain text, so sharing sends the link,
            // not the image file.
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            String link = imageUri.toString();

            intent.putExtra(Intent.EXTRA_TEXT, link);
            shareActionProvider.setShareIntent(intent);

            menuItem.setIcon(R.drawable.ic_action_share);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Cancels the Glide request so it does not deliver into a destroyed view.
        Glide.clear(imageView);

        // Pending messages are dropped from both queues before the background looper quits, so a
        // delayed scroll or queued work cannot reach the views of a destroyed activity.
        backgroundHandler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);

        backgroundHandler.getLooper().quit();

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        switch (id) {
            case R.id.action_share:
                // Returning false leaves the share item to its ShareActionProvider.
                return false;
            case R.id.action_open:
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, imageUri);
                startActivity(browserIntent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPause() {
        // Drawables loaded from one resource share state unless mutated, so clearing the filter on
        // this instance also clears a tint applied to other unmutated instances of the saved icon.
        Drawable savedIcon = ContextCompat.getDrawable(this, R.drawable.ic_action_saved);
        if (savedIcon != null)
            savedIcon.clearColorFilter();
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The page is kept so onCreate can repopulate without fetching again.
        if (imagePage != null)
            outState.putParcelable("ImageDetailsActivity.ImagePage", imagePage);
        super.onSaveInstanceState(outState);
    }
}
