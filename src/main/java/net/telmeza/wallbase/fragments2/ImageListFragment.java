/*
 * Runs a text search and shows the results in a grid that grows page by page. loadPage posts a
 * request, onNearEnd asks for the next page, and reload restarts from page 1, while the loading
 * flag keeps onNearEnd from asking again before a result or error arrives. The filters map from
 * MainActivity marks images already saved and is handed to each new adapter. onDestroy drops
 * queued messages and stops the worker thread.
 */
package net.telmeza.wallbase.fragments2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.telmeza.wallbase.R;
import net.telmeza.wallbase.activities.MainActivity;
import net.telmeza.wallbase.base.GridFragment;
import net.telmeza.wallbase.base.Reloadable;
import net.telmeza.wallbase.base.WallbaseApplication;
import net.telmeza.wallbase.fragments.ImageAdapter;
import net.telmeza.wallbase.fragments.NearEndListener;
import net.telmeza.wallbase.fragments.RefreshListener;
import net.telmeza.wallbase.models.Image;
import net.telmeza.wallbase.models.ImagePage;
import net.telmeza.wallbase.observers.DataListener;
import net.telmeza.wallbase.observers.FilterListener;
import net.telmeza.wallbase.source.ImageLocation;
import net.telmeza.wallbase.source.SourceInfo;
import net.telmeza.wallbase.utils.NotificationUtils;

/**
 * Search page: a query field over a results grid whose header slides away while scrolling.
 * Searches and saves run on a background HandlerThread (119, 130); results come back to the UI
 * handler (121 to 131), as in LatestFragment.
 */
public final class ImageListFragment extends GridFragment implements Handler.Callback,
        Reloadable, DataListener, FilterListener, RefreshListener, NearEndListener,
        View.OnClickListener {

    /**
     * Set by loadPage and cleared when message 122, 123 or 121 is handled.
     */
    boolean loading;
    /**
     * The page last requested, not the last received; the next-page request adds 1 to it.
     */
    int currentPage = 1;
    int firstPage = 1;
    int quickReturnHeight;
    Handler uiHandler;
    View quickReturnView;
    View quickReturnFooter;
    View searchBar;
    View searchLayout;
    EditText searchField;
    View clearButton;
    private TextView queryLabel;
    private TextView emptyView;
    /**
     * The image id map from onResult, kept so that every adapter built for a first page gets it
     * too.
     */
    private HashMap filters;
    private Handler workerHandler;

    public static ImageListFragment newInstance() {
        ImageListFragment fragment = new ImageListFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Runs the current query again from page 1.
     */
    static void reloadPage(ImageListFragment fragment) {
        // Needs the view to exist. Clears any error or empty state and drops the old adapter, so
        // stale results vanish while the loader shows.
        fragment.getView().findViewById(R.id.error_layout).setVisibility(View.GONE);
        fragment.emptyView.setVisibility(View.GONE);
        fragment.gridView.setVisibility(View.VISIBLE);
        fragment.gridView.setAdapter(null);
        fragment.showLoader();
        fragment.loadPage(1, fragment.query);
    }

    /**
     * Puts text, when given, into the search field and hides the keyboard.
     */
    static void applySearch(ImageListFragment fragment, String text) {
        // A null text keeps whatever is in the field; either way the label is then copied from the
        // field.
        if (text != null) {
            fragment.searchField.setText(text);
        }
        InputMethodManager keyboard = (InputMethodManager) fragment.getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.hideSoftInputFromWindow(fragment.searchField.getWindowToken(), 0);
        fragment.queryLabel.setText(fragment.searchField.getText());
    }

    static void postError(ImageListFragment fragment, SourceInfo error, int page) {
        // Handled as message 121 about one second later; arg1 carries the failed page for
        // showError.
        Message message = fragment.uiHandler.obtainMessage();
        message.what = 121;
        message.obj = error;
        message.arg1 = page;
        fragment.uiHandler.sendMessageDelayed(message, 1000L);
    }

    /**
     * Slides the header and footer back to where they started.
     */
    final void resetLayout() {
        quickReturnView.setTranslationY(0);
        quickReturnFooter.setTranslationY(0);
        quickReturnFooter.setAlpha(1f);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        setPrimaryColor(ContextCompat.getColor(getContext(), R.color.Actionbar_Search_Primary));
        setAccentColor(ContextCompat.getColor(getContext(), R.color.Actionbar_Search_Accent));
        // Started first, because getLooper returns null for a thread that is not alive.
        HandlerThread backgroundThread = new HandlerThread("Search.background");
        backgroundThread.start();
        workerHandler = new Handler(backgroundThread.getLooper(), this);
        // Both handlers use this fragment as their callback, so handleMessage runs on whichever
        // thread owns the handler the message went to.
        uiHandler = new Handler(getActivity().getMainLooper(), this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_search, container, false);
        super.initViews(root);
        quickReturnView = root.findViewById(R.id.search_quick_return);
        quickReturnFooter = root.findViewById(R.id.search_quick_return_footer);
        searchBar = root.findViewById(R.id.search_bar);
        searchLayout = root.findViewById(R.id.search_layout);
        searchField = (EditText) root.findViewById(R.id.search_field);
        clearButton = root.findViewById(R.id.search_clear);
        queryLabel = (TextView) root.findViewById(R.id.search_query);
        emptyView = (TextView) root.findViewById(R.id.search_empty);

        searchField.addTextChangedListener(new SearchTextWatcher(this));
        root.findViewById(R.id.search_submit).setOnClickListener(new SearchSubmitClickListener(this));
        root.findViewById(R.id.search_refresh).setOnClickListener(new RefreshClickListener(this));
        emptyView.setOnClickListener(new RetryClickListener(this));
        clearButton.setOnClickListener(this);
        queryLabel.setOnClickListener(this);

        gridView.addOnScrollListener(new QuickReturnScrollListener(this));
        quickReturnView.getViewTreeObserver().addOnGlobalLayoutListener(new QuickReturnLayoutListener(this));
        addLayoutListener();

        ((MainActivity) getActivity()).setDataListener(this);
        ((MainActivity) getActivity()).setFilterListener(this);
        return root;
    }

    @Override
    protected final void loadPage(int page, String query) {
        // The page and query travel in arg1 and obj; the search itself runs in handleMessage on
        // the worker thread.
        currentPage = page;
        loading = true;
        Message message = workerHandler.obtainMessage();
        message.what = 119;
        message.arg1 = page;
        message.obj = query;
        workerHandler.sendMessage(message);
    }

    /**
     * A tag tapped on the details screen comes back here as a search for that tag.
     */
    @Override
    public final void onResume() {
        super.onResume();
        HashMap results = WallbaseApplication.drainSearchResults("Wallbase.SearchFragment");
        Object tag = results.get("Wallbase.SearchFragment.Extra.Tag.Name");
        // A non-null tag name fills the field, hides the keyboard and submits as if the search bar
        // had been tapped.
        if (tag != null) {
            applySearch(this, (String) tag);
            new SearchSubmitClickListener(this).onClick(searchBar);
        }
    }

    /**
     * The clear button empties the field; the query label brings the field back.
     */
    @Override
    public final void onClick(View view) {
        // Only the clear button and the query label are registered here, so the else branch means
        // the label was tapped.
        if (view == clearButton) {
            searchField.setText("");
        } else {
            searchLayout.setVisibility(View.GONE);
            searchBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onNearEnd(int position) {
        // With 48 items, binding position 36 meets 36 >= 48 - 12 and requests currentPage + 1. An
        // empty grid never triggers this, and the loading flag stops repeats while that page is
        // out.
        if (position >= adapter.getItemCount() - 12 && !loading && adapter.getItemCount() > 0) {
            loadPage(currentPage + 1, query);
        }
    }

    @Override
    public final void reload() {
        if (query != null) {
            reloadPage(this);
        }
    }

    @Override
    public final void onFiltersChanged() {
        // A filter change reruns the current query from page 1, because each search reloads the
        // filters.
        reload();
    }

    @Override
    public final void onResult(Map validPaths) {
        // Handed to the main looper, so filters and the adapter are touched only on the UI thread,
        // whichever thread calls this.
        Message message = uiHandler.obtainMessage();
        message.obj = validPaths;
        message.what = 128;
        uiHandler.sendMessage(message);
    }

    @Override
    public final void onImageSave(Image image) {
        // Saving starts by fetching the wallpaper's page on the worker thread; case 131 then
        // downloads from the parsed page.
        Message message = workerHandler.obtainMessage();
        message.what = 130;
        message.obj = image;
        workerHandler.sendMessage(message);
    }

    @Override
    public final boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 119:
                // Runs on the worker thread; the filters are loaded afresh for every search, and
                // the listener gets the requested page number.
                WallbaseApplication.getRepository().searchByQuery("search", (String) msg.obj, null,
                        msg.arg1, WallbaseApplication.loadFilters(), new ItemsResultListener(this, msg.arg1));
                break;
            // Cases 122, 123, 131 and 129 touch views or the activity, so they must arrive through
            // uiHandler.
            case 122:
                ArrayList result = (ArrayList) msg.obj;
                loading = false;
                hideLoader();
                emptyView.setVisibility(result.isEmpty() ? View.VISIBLE : View.GONE);
                // Each first page gets a new adapter that replaces the grid's contents, so the
                // filters and all listeners must be set on it again.
                adapter = new ImageAdapter(result, itemWidth);
                adapter.setRefreshListener(this);
                adapter.setFilters(filters);
                adapter.setNearEndListener(this);
                adapter.setItemClickListener(new GridItemClickListener(this));
                gridView.setAdapter(adapter);
                gridView.scheduleLayoutAnimation();
                break;
            case 123:
                ArrayList more = (ArrayList) msg.obj;
                loading = false;
                // Appends in place: with 24 items and 24 more, positions 24 to 47 are inserted.
                // This needs the adapter built by a first page.
                int oldSize = adapter.getItemCount();
                adapter.getImages().addAll(more);
                adapter.notifyItemRangeInserted(oldSize, more.size());
                break;
            case 121:
                loading = false;
                // A detached fragment skips the error display, but loading is still cleared.
                if (getActivity() != null) {
                    showError((SourceInfo) msg.obj, msg.arg1);
                }
                break;
            case 128:
                filters = (HashMap) msg.obj;
                if (adapter != null) {
                    adapter.setFilters(filters);
                    // Rebinds all items so the save buttons follow the new map.
                    adapter.refresh();
                }
                break;
            case 130:
                WallbaseApplication.getRepository().fetchImagePage(((Image) msg.obj).getImagePageUrl(),
                        new PageEventListener(this));
                break;
            case 131:
                ImagePage page = (ImagePage) msg.obj;
                // A null page means the wallpaper page could not be read, and nothing is
                // downloaded.
                if (page != null) {
                    ImageLocation location = WallbaseApplication.getRepository().downloadImage(page.getImagePath(),
                            page.getImageId(), getString(R.string.notification_title_image_saving));
                    // A download id is stored against the image id; without one, a GET_FILES
                    // broadcast is sent at once.
                    if (location.getDownloadId() != null) {
                        WallbaseApplication.getPendingDownloads().put(location.getDownloadId(), page.getImageId());
                    } else {
                        getActivity().sendBroadcast(new Intent("net.telmeza.wallbase.observers.GET_FILES"));
                    }
                }
                break;
            case 129:
                if (getActivity() != null) {
                    NotificationUtils.cancelNotifications(getActivity());
                    Toast.makeText(getActivity(), "Couldn't save image", Toast.LENGTH_SHORT).show();
                }
                break;
        }
        // Returning false lets the Handler's own handleMessage run as well, which does nothing for
        // a plain Handler.
        return false;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Queued messages on both handlers are dropped before the worker looper quits, which ends
        // the HandlerThread started in onCreate.
        workerHandler.removeCallbacksAndMessages(null);
        uiHandler.removeCallbacksAndMessages(null);
        workerHandler.getLooper().quit();
    }
}
