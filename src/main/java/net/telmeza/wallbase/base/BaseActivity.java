/*
 * Base for the app's activities that provides shared toolbar chrome, a download-complete receiver
 * and two view animations. The receiver is registered in onResume and unregistered in onPause, so
 * subclasses only see download broadcasts through onReceiveBroadcast while the activity is in the
 * foreground. setToolbar and setTabLayout store the views that animateToolbarColor later recolours
 * frame by frame through StatusBarColorListener. animateSavedIcon lays a temporary icon over the
 * window, and RemoveViewOnEndListener takes it away once it has faded out.
 */
package net.telmeza.wallbase.base;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import net.telmeza.wallbase.R;

public abstract class BaseActivity extends AppCompatActivity {

    private String downloadCompleteAction = DownloadManager.ACTION_DOWNLOAD_COMPLETE;
    /**
     * Matches only DownloadManager's download-complete action; the filter and receiver are built
     * once per activity, so the same receiver object is registered and unregistered on every
     * resume and pause.
     */
    private IntentFilter intentFilter = new IntentFilter(downloadCompleteAction);
    private BroadcastReceiver downloadReceiver = new ActivityReceiver(this);
    private Toolbar toolbar;
    private TabLayout tabLayout;

    public final void setTabLayout(TabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @SuppressLint("RtlHardcoded")
    public final void animateSavedIcon(View toolbarBtn, int tintColor) {
        int[] coords = new int[2];
        // Window coordinates are used because the icon is added to the decor view, whose origin is
        // the window's top-left corner.
        toolbarBtn.getLocationInWindow(coords);
        final ImageView icon = new ImageView(getApplicationContext());
        icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_action_saved);
        if (drawable != null) {
            // MULTIPLY multiplies the icon's colours by tintColor, so white areas take the tint
            // exactly and transparent areas stay transparent.
            drawable.setColorFilter(tintColor, PorterDuff.Mode.MULTIPLY);
            icon.setImageDrawable(drawable);
        }
        final ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
        decorView.addView(icon);
        // The cast assumes the decor view gave the new child FrameLayout.LayoutParams; addView has
        // to come first because the icon has no layout params until it is attached.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) icon.getLayoutParams();
        params.topMargin = coords[1];
        params.height = toolbarBtn.getHeight();
        params.width = toolbarBtn.getWidth();
        // leftMargin is measured from the window's left edge, which matches getLocationInWindow.
        params.gravity = Gravity.LEFT;
        params.leftMargin = coords[0];
        icon.setLayoutParams(params);
        final float expandStyle = 3.0f;
        final long expandDuration = 500;
        // Decelerate with factor 0.75 makes the growth quick at first and slower towards the end;
        // the listener removes the icon when the animation ends, since otherwise the invisible
        // icon would stay attached to the window.
        icon.animate()
            .scaleX(expandStyle)
            .scaleY(expandStyle)
            .alpha(0.0f)
            .setDuration(expandDuration)
            .setInterpolator(new DecelerateInterpolator(0.75f))
            .setListener(new RemoveViewOnEndListener(this, decorView, icon))
            .start();
    }

    /**
     * Called by ActivityReceiver for each download-complete broadcast received while the activity
     * is resumed.
     */
    protected abstract void onReceiveBroadcast(Context context, Intent intent);

    public final void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
        setSupportActionBar(toolbar);
    }

    /**
     * Cross-fades the toolbar, the tab layout and, on Lollipop and later, the status bar from the
     * toolbar's current colour to targetColor over 300 ms. The start colour is the toolbar's
     * ColorDrawable background when there is one, else AppBar_Primary. StatusBarColorListener
     * writes to both the toolbar and the tab layout on every frame, so setToolbar and setTabLayout
     * must both have been called first.
     */
    public final void animateToolbarColor(int targetColor) {
        int defaultColor = ContextCompat.getColor(this, R.color.AppBar_Primary);
        int begin = defaultColor;
        if (toolbar != null) {
            Drawable bg = toolbar.getBackground();
            if (bg != null && bg instanceof ColorDrawable) {
                begin = ((ColorDrawable) bg).getColor();
            }
        }
        // ArgbEvaluator interpolates alpha, red, green and blue separately, so a fade from black
        // to white passes through mid grey halfway.
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), begin, targetColor);
        animator.addUpdateListener(new StatusBarColorListener(this));
        final int duration = 300;
        animator.setDuration(duration);
        animator.start();
    }

    public final Toolbar getToolbar() {
        return toolbar;
    }

    public final TabLayout getTabLayout() {
        return tabLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Task descriptions exist only from API 21, so older devices keep the default recents
        // entry; newer ones show the app name, launcher icon and dark primary colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            String appName = getResources().getString(R.string.app_name);
            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
            int primaryDark = ContextCompat.getColor(this, R.color.AppBar_Primary_Dark);
            ActivityManager.TaskDescription description = new ActivityManager.TaskDescription(appName, icon, primaryDark);
            setTaskDescription(description);
        }
    }

    @Override
    protected void onPause() {
        // Must mirror the registration in onResume, because unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(downloadReceiver);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on each resume and released on each pause, so download broadcasts arriving
        // while paused never reach this activity.
        registerReceiver(downloadReceiver, intentFilter);
    }
}
