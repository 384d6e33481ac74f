/*
 * Shows a grid of latest images, loaded page by page through two Handlers that both use this
 * fragment as their callback. workerHandler runs on a background HandlerThread and makes
 * repository calls: 119 searches a page and 130 fetches an image page. uiHandler runs on the main
 * looper and updates the grid: 122 builds a new adapter, 123 appends, 128 applies filters, 121
 * shows an error and 129 reports a failed save. Because one handleMessage serves both handlers,
 * each code must be posted to the right one. onCreate creates the handlers before onCreateView
 * uses them, and onDestroy quits the worker looper.
 */
package net.telmeza.wallbase.fragments2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.telmeza.wallbase.R;
import net.telmeza.wallbase.activities.MainActivity;
import net.telmeza.wallbase.base.RandomGridFragment;
import net.telmeza.wallbase.base.Reloadable;
import net.telmeza.wallbase.base.WallbaseApplication;
import net.telmeza.wallbase.fragments.ImageAdapter;
import net.telmeza.wallbase.fragments.RefreshListener;
import net.telmeza.wallbase.observers.DataListener;
import net.telmeza.wallbase.observers.FilterListener;
import net.telmeza.wallbase.models.Image;
import net.telmeza.wallbase.models.ImagePage;
import net.telmeza.wallbase.source.ImageLocation;
import net.telmeza.wallbase.source.SourceInfo;
import net.telmeza.wallbase.utils.NotificationUtils;
import net.telmeza.wallbase.views.AutoGridView;
import net.telmeza.wallbase.views.swipeclearlayout.SwipeClearLayout;
import net.telmeza.wallbase.views.swipeclearlayout.SwipeClearListener;
import net.telmeza.wallbase.views.swipeclearlayout.SwipeListener;

public final class LatestFragment extends RandomGridFragment implements Handler.Callback,
        RefreshListener, Reloadable,
        DataListener, FilterListener,
        SwipeListener, SwipeClearListener {

    /**
     * Set by loadPage and cleared when a 122 or 123 result arrives; loadMoreIfNearEnd does not
     * request another page while it is true.
     */
    boolean loading;
    /**
     * Absolute page number of the last request; it is saved and restored with the instance state.
     */
    int currentPage = 1;
    /**
     * Absolute page that loadPage's relative page 1 maps to. onCreateView and onRefresh take it
     * from getPageNumber, and onPageSelected takes it from the selected page.
     */
    int firstPage = 1;
    /**
     * Main-looper handler for work that touches views; postError, onResult and restored state post
     * to it.
     */
    Handler uiHandler;
    /**
     * Last map delivered by onResult; each adapter built for a 122 result receives it.
     */
    private HashMap filters;
    /**
     * Background handler; loadPage and onImageSave post to it, and onDestroy quits its looper.
     */
    private Handler workerHandler;
    private SwipeClearLayout swipeLayout;

    public static LatestFragment newInstance() {
        LatestFragment fragment = new LatestFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Empties the grid and requests relative page 1, which loadPage maps to firstPage.
     */
    public final void reload() {
        gridView.setAdapter(null);
        showLoader();
        loadPage(1, null);
    }

    // Loads the next page once the scroll position is within 12 items of the end.
    static void loadMoreIfNearEnd(LatestFragment fragment, int position, int itemCount) {
        // Example: with 40 items, positions 28 and above trigger a load. A missing or empty
        // adapter never triggers one.
        if (position >= itemCount - 12 && !fragment.loading && fragment.adapter != null
                && fragment.adapter.getItemCount() > 0) {
            // loadPage takes a page relative to firstPage, so the page after currentPage is
            // currentPage - firstPage + 2.
            fragment.loadPage(fragment.currentPage - fragment.firstPage + 2, null);
        }
    }

    /**
     * Sends the error to the main thread after 1000 ms as what 121 with the page in arg1, and
     * handleMessage then passes both to showError.
     */
    static void postError(LatestFragment fragment, SourceInfo error, int page) {
        Message message = fragment.uiHandler.obtainMessage();
        message.what = 121;
        message.obj = error;
        message.arg1 = page;
        fragment.uiHandler.sendMessageDelayed(message, 1000L);
    }

    @Override
    public final void onRefresh() {
        showLoader();
        regenerateRandomPage();
        firstPage = getPageNumber();
        reload();
    }

    @Override
    public final void onFiltersChanged() {
        showLoader();
        reload();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_main, container, false);
        if (root != null) {
            super.initViews(root);
            // The first load starts from this page number.
            firstPage = getPageNumber();
            gridView = (AutoGridView) root.findViewById(R.id.listview);
            swipeLayout = (SwipeClearLayout) root.findViewById(R.id.swipe_container);
            swipeLayout.setSwipeListener(this);
            swipeLayout.setSwipeClearListener(this);
            swipeLayout.setColorSchemeColors(getPrimaryColor());
            ProgressBar loader = (ProgressBar) inflater.inflate(R.layout.view_custom_progressbar,
                    swipeLayout, false);
            swipeLayout.setProgressBar(loader);
            addLayoutListener();

            // A restore posts the saved list as 122 with arg1 = 1, which skips the layout
            // animation. A fresh start shows the loader and requests relative page 1 instead.
            if (savedInstanceState != null
                    && savedInstanceState.containsKey("net.example.wallbase.ImagesFragment.Images")) {
                Message message = uiHandler.obtainMessage();
                message.what = 122;
                message.arg1 = 1;
                message.obj = savedInstanceState.getParcelableArrayList("net.example.wallbase.ImagesFragment.Images");
                uiHandler.sendMessage(message);
                // The message is only handled later on the main looper, so currentPage is restored
                // before the adapter is built.
                currentPage = savedInstanceState.getInt("net.example.wallbase.ImagesFragment.Current.Page");
            } else {
                showLoader();
                loadPage(1, null);
            }

            ((MainActivity) getActivity()).setDataListener(this);
            ((MainActivity) getActivity()).setFilterListener(this);
        }
        return root;
    }

    @Override
    protected final void loadPage(int page, String filters) {
        // Example: page 2 with firstPage 5 gives absolute page 6.
        int thePage = page - 1 + this.firstPage;
        this.currentPage = thePage;
        this.loading = true;
        Message message = workerHandler.obtainMessage();
        message.what = 119;
        message.arg1 = thePage;
        // If a 119 search is still queued, the new request is not sent, but currentPage and
        // loading are still updated.
        if (!workerHandler.hasMessages(message.what)) {
            workerHandler.sendMessage(message);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setPrimaryColor(android.support.v4.content.ContextCompat.getColor(getContext(), R.color.Actionbar_Latest_Primary));
        setAccentColor(android.support.v4.content.ContextCompat.getColor(getContext(), R.color.Actionbar_Latest_Accent));
        // Each instance starts its own HandlerThread, and onDestroy quits its looper.
        HandlerThread backgroundThread = new HandlerThread("Latest.background");
        backgroundThread.start();
        this.workerHandler = new Handler(backgroundThread.getLooper(), this);
        this.uiHandler = new Handler(getActivity().getMainLooper(), this);
        getActivity().sendBroadcast(new Intent("net.telmeza.wallbase.observers.GET_FILES"));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final AutoGridView grid = this.gridView;
        // Turning clipping off lets grid items scroll into the bottom padding applied next.
        grid.setClipToPadding(false);
        int bottomSpacing = view.getResources().getDimensionPixelSize(R.dimen.gridview_bottom_padding);
        applyGridPadding(grid, 0, bottomSpacing);
    }

    @Override
    public final void onResult(Map validPaths) {
        Message message = this.uiHandler.obtainMessage();
        message.obj = validPaths;
        message.what = 128;
        this.uiHandler.sendMessage(message);
    }

    @Override
    public final void onImageSave(Image image) {
        Message message = workerHandler.obtainMessage();
        message.what = 130;
        message.obj = image;
        workerHandler.sendMessage(message);
    }

    @Override
    public final void showLoader() {
        // Swipe is disabled while loading so a pull gesture cannot start another refresh.
        swipeLayout.setEnabled(false);
        swipeLayout.setRefreshing(true);
    }

    @Override
    protected final void hideLoader() {
        swipeLayout.setRefreshing(false);
        swipeLayout.setEnabled(true);
    }

    @Override
    public final void onPageSelected(int page) {
        showLoader();
        firstPage = page;
        reload();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // State is saved only once an adapter exists. Otherwise onCreateView finds no images key
        // and loads page 1.
        if (adapter != null) {
            outState.putParcelableArrayList("net.example.wallbase.ImagesFragment.Images", adapter.getImages());
            outState.putInt("net.example.wallbase.ImagesFragment.Current.Page", currentPage);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 128:
                Map validPaths = (Map) msg.obj;
                // The map is cast to HashMap, so onResult has to be given a HashMap.
                this.filters = (HashMap) validPaths;
                if (adapter != null) {
                    adapter.setFilters(this.filters);
                    adapter.refresh();
                }
                break;
            case 130:
                Image image = (Image) msg.obj;
                WallbaseApplication.getRepository().fetchImagePage(image.getImagePageUrl(),
                        new GridPageListener(this));
                break;
            case 131:
                final ImagePage page = (ImagePage) msg.obj;
                if (page != null) {
                    // Runs on whichever handler the 131 message was posted to; the title string is
                    // used for the download notification.
                    ImageLocation location = WallbaseApplication.getRepository().downloadImage(
                            page.getImagePath(), page.getImageId(),
                            this.getResources().getString(
                                    R.string.notification_title_image_saving));
                    // With a download id and a MainActivity host, the id and file name are kept as pending;
                    // otherwise the files list is refreshed.
                    if (location.getDownloadId() != null
                            && getActivity() instanceof MainActivity) {
                                WallbaseApplication.getPendingDownloads().put(location.getDownloadId(), page.getImageId());

                    } else {
                        getActivity().sendBroadcast(new Intent(
                                "net.telmeza.wallbase.observers.GET_FILES"));
                        }
                }
                break;
            case 129:
                // getActivity can be null once the fragment is detached, and then both the
                // notification cancel and the toast are skipped.
                if (getActivity() != null) {
                    NotificationUtils.cancelNotifications(getActivity());
                    Toast.makeText(getActivity(), "Couldn't save image",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case 119:
                int loadPage = msg.arg1;
                // Runs on the worker thread. SearchResultListener receives the fragment and the
                // absolute page number.
                WallbaseApplication.getRepository().searchImages("latest",
                        loadPage, WallbaseApplication.loadFilters(),
                        new SearchResultListener(this, loadPage));
                break;
            case 123:
                ArrayList imagesLoaded = (ArrayList) msg.obj;
                // loading is cleared even when the list is null, so a later near-end scroll can
                // try again.
                loading = false;
                if (imagesLoaded != null) {
                    hideLoader();
                    // The insert range starts at the old count. For example, 24 existing items
                    // plus 12 loaded items notify positions 24 to 35.
                    int addSize = adapter.getItemCount();
                    adapter.getImages().addAll(imagesLoaded);
                    adapter.notifyItemRangeInserted(addSize,
                            imagesLoaded.size());
                }
                break;
            case 122:
                ArrayList result = (ArrayList) msg.obj;
                // arg1 is 0 unless a sender sets it, so loaded pages animate; the restore path
                // sets 1 to skip the animation.
                boolean shouldAnimate = msg.arg1 == 0;
                loading = false;
                if (result != null) {
                    hideLoader();
                    // A fresh adapter replaces the old one, so filters and the refresh, near-end
                    // and click listeners are attached again every time.
                    adapter = new ImageAdapter(result, itemWidth);
                    adapter.setRefreshListener(this);
                    adapter.setFilters(filters);
                    gridView.setAdapter(adapter);
                    adapter.setNearEndListener(new ItemCountListener(this));
                    adapter.setItemClickListener(new GridItemClickListener(this));
                    if (shouldAnimate) {
                        gridView.scheduleLayoutAnimation();
                    }
                }
                break;
            case 121:
                if (getActivity() != null) {
                    SourceInfo error = (SourceInfo) msg.obj;
                    int position = msg.arg1;
                    showError(error, position);
                }
            default:
                break;
        }

        // Returning false lets Handler.handleMessage run after this callback; for a plain Handler
        // that method does nothing.
        return false;
    }

    @Override
    public final void resetAdapter() {
        // The current adapter is taken before the grid is cleared. After 500 ms,
        // ResultDeliveryTask receives it.
        final ImageAdapter adapter = (ImageAdapter) gridView.getAdapter();

        gridView.setAdapter(null);
        showLoader();

        // new Handler() binds to the looper of the calling thread.
        new Handler().postDelayed(new ResultDeliveryTask(this, adapter),
                500);
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Queued messages and callbacks are dropped before the worker looper quits, and quitting
        // it ends the HandlerThread.
        this.workerHandler.removeCallbacksAndMessages(null);
        this.uiHandler.removeCallbacksAndMessages(null);
        this.workerHandler.getLooper().quit();
    }
}
