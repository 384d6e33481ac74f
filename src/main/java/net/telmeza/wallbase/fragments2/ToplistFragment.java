/*
 * Fills an image grid with pages from the repository's "toplist" search, using the saved filters,
 * and adds pages as the user scrolls near the end. A background HandlerThread's handler runs the
 * search and the image-page fetch. The main-thread handler receives what PageResultCallback and
 * ImageCallback post: the first page of a run as 122, which builds a new adapter, and later pages
 * as 123, which append. Saving an image goes through worker code 130, then 131 on the main thread
 * to start the download. startPage and currentPage hold absolute page numbers for the current run.
 */
package net.telmeza.wallbase.fragments2;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.content.ContextCompat;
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
import net.telmeza.wallbase.source.ImageLocation;
import net.telmeza.wallbase.source.SourceInfo;
import net.telmeza.wallbase.base.RandomGridFragment;
import net.telmeza.wallbase.base.WallbaseApplication;
import net.telmeza.wallbase.fragments.ImageAdapter;
import net.telmeza.wallbase.observers.DataListener;
import net.telmeza.wallbase.observers.FilterListener;
import net.telmeza.wallbase.models.Image;
import net.telmeza.wallbase.models.ImagePage;
import net.telmeza.wallbase.utils.NotificationUtils;
import net.telmeza.wallbase.views.AutoGridView;
import net.telmeza.wallbase.views.swipeclearlayout.SwipeClearLayout;
import net.telmeza.wallbase.views.swipeclearlayout.SwipeClearListener;
import net.telmeza.wallbase.views.swipeclearlayout.SwipeListener;

/**
 * Serves as the Handler.Callback for both of its handlers, so handleMessage runs on the worker or
 * the main thread depending on where a message was sent.
 */
public final class ToplistFragment extends RandomGridFragment implements Handler.Callback,
        net.telmeza.wallbase.fragments.RefreshListener, net.telmeza.wallbase.base.Reloadable,
        DataListener, FilterListener, SwipeListener, SwipeClearListener {
   /**
    * Absolute number of the last requested page; ScrollPositionCallback derives the next request
    * from it.
    */
   int currentPage = 1;
   /**
    * Absolute page for relative page 1, and the value PageResultCallback compares against to
    * choose replace or append.
    */
   int startPage = 1;
   /**
    * Set by loadPage and cleared in cases 122 and 123; ScrollPositionCallback won't request more
    * while it is true.
    */
   boolean loading;
   /**
    * Package-private because PageResultCallback and ImageCallback post to it.
    */
   Handler uiHandler;
   private Handler workerHandler;
   private SwipeClearLayout swipeLayout;
   /**
    * Filters received through onResult, kept so each new adapter in case 122 gets them.
    */
   private HashMap filterMap;

   public static ToplistFragment newInstance() {
      ToplistFragment fragment = new ToplistFragment();
      Bundle args = new Bundle();
      fragment.setArguments(args);
      return fragment;
   }

   /**
    * Clears the grid, then requests relative page 1, which maps to startPage, so the result comes
    * back as 122 and replaces the adapter.
    */
   public final void reload() {
      gridView.setAdapter(null);
      showLoader();
      loadPage(1, null);
   }

   /**
    * regenerateRandomPage must run before startPage is read back, or reload would fetch the old
    * start page.
    */
   @Override
   public final void onRefresh() {
      showLoader();
      regenerateRandomPage();
      startPage = getPageNumber();
      reload();
   }

   /**
    * Filters are read by loadFilters when case 119 runs, so a plain reload picks up the change.
    */
   @Override
   public final void onFiltersChanged() {
      showLoader();
      reload();
   }

   /**
    * Both branches post through handlers that onCreate has already built; afterwards the fragment
    * registers with MainActivity for data and filter callbacks.
    */
   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_main, container, false);

      if (rootView != null) {
         super.initViews(rootView);
         startPage = getPageNumber();
         // main view
         gridView = (AutoGridView) rootView.findViewById(R.id.listview);
         // on pull refresh
         swipeLayout = (SwipeClearLayout) rootView.findViewById(R.id.swipe_container);
         swipeLayout.setSwipeListener(this);
         swipeLayout.setSwipeClearListener(this);
         swipeLayout.setColorSchemeColors(getPrimaryColor());

         // Inflated with swipeLayout only for layout parameters and not attached, then given to
         // setProgressBar.
         View v = inflater.inflate(R.layout.view_custom_progressbar, swipeLayout, false);

         ProgressBar bar = (ProgressBar) v;
         swipeLayout.setProgressBar(bar);

         addLayoutListener();

         // if we have saved images
         if (savedInstanceState != null && savedInstanceState.containsKey("net.example.wallbase.ImagesFragment.Images")) {
            // restore old instance state
            Message msg = uiHandler.obtainMessage();
            msg.what = 122;
            // A non-zero arg1 makes case 122 skip the layout animation for restored images.
            msg.arg1 = 1;
            msg.obj = savedInstanceState.getParcelableArrayList("net.example.wallbase.ImagesFragment.Images");
            uiHandler.sendMessage(msg);
            // Brings back the last requested page so scrolling continues after the restored items.
            currentPage = savedInstanceState.getInt("net.example.wallbase.ImagesFragment.Current.Page");
         } else {
            // otherwise reload
            showLoader();
            loadPage(1, null);
         }

         ((MainActivity) getActivity()).setDataListener(this);
         ((MainActivity) getActivity()).setFilterListener(this);
      }

      return rootView;
   }

   /**
    * Example: startPage 10 and page 3 give currentPage 12. The String argument is ignored.
    */
   @Override
   protected final void loadPage(int page, String unused) {
      currentPage = startPage - 1 + page;
      loading = true;
      Message msg = workerHandler.obtainMessage();
      msg.what = 119;
      msg.arg1 = currentPage;
      // Only one 119 message is kept in the worker queue at a time.
      if (workerHandler.hasMessages(msg.what)) {
         return;
      }

      workerHandler.sendMessage(msg);
   }

   /**
    * The worker thread and both handlers must exist before onCreateView, which posts to them right
    * away.
    */
   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      setHasOptionsMenu(true);
      // set the custom color scheme
      setPrimaryColor(ContextCompat.getColor(getContext(), R.color.Actionbar_TopList_Primary));
      setAccentColor(ContextCompat.getColor(getContext(), R.color.Actionbar_TopList_Accent));

      HandlerThread bgThread = new HandlerThread("Toplist.background");
      bgThread.start();

      // Both handlers send their messages into this fragment's handleMessage.
      workerHandler = new Handler(bgThread.getLooper(), this);
      uiHandler = new Handler(getActivity().getMainLooper(), this);

      getActivity().sendBroadcast(new Intent("net.telmeza.wallbase.observers.GET_FILES"));
   }

   /**
    * Sets only the bottom padding; clipToPadding off lets items scroll through that padding area.
    */
   @Override
   public final void onViewCreated(View view, Bundle savedInstanceState) {
      super.onViewCreated(view, savedInstanceState);
      gridView.setClipToPadding(false);
      applyGridPadding(gridView, 0, view.getResources().getDimensionPixelSize(R.dimen.gridview_bottom_padding));
   }

   /**
    * Posted to the main looper so case 128 changes the adapter on the UI thread.
    */
   @Override
   public final void onResult(Map images) {
      Message msg = uiHandler.obtainMessage();
      msg.obj = images;
      msg.what = 128;
      uiHandler.sendMessage(msg);
   }

   /**
    * Case 130 runs the page fetch on the worker thread, and ImageCallback reports back to
    * uiHandler.
    */
   @Override
   public final void onImageSave(Image image) {
      Message msg = workerHandler.obtainMessage();
      msg.what = 130;
      msg.obj = image;
      workerHandler.sendMessage(msg);
   }

   /**
    * The swipe layout stays disabled while loading, so pulling can't queue another refresh until
    * hideLoader.
    */
   @Override
   public final void showLoader() {
      swipeLayout.setEnabled(false);
      swipeLayout.setRefreshing(true);
   }

   @Override
   protected final void hideLoader() {
      swipeLayout.setRefreshing(false);
      swipeLayout.setEnabled(true);
   }

   /**
    * The chosen position becomes the run's first page before reload requests relative page 1.
    */
   @Override
   public final void onPageSelected(int position) {
      showLoader();
      startPage = position;
      reload();
   }

   /**
    * Skipped without an adapter; onCreateView then loads afresh instead of restoring.
    */
   @Override
   public final void onSaveInstanceState(Bundle outState) {
      if (adapter != null) {
         outState.putParcelableArrayList("net.example.wallbase.ImagesFragment.Images", adapter.getImages());
         outState.putInt("net.example.wallbase.ImagesFragment.Current.Page", currentPage);
      }
      super.onSaveInstanceState(outState);
   }

   /**
    * Case 119 runs on the worker thread, and case 131 runs on the main thread because
    * ImageCallback posts it to uiHandler. Returning false also lets the Handler's own
    * handleMessage run; a plain Handler does nothing there.
    */
   @Override
   public final boolean handleMessage(Message message) {
      switch (message.what) {
         case 119:
            // on a separate thread
            final int page = message.arg1;
            // PageResultCallback turns the outcome into 122 or 123 for a list and a delayed 121
            // for an error.
            WallbaseApplication.getRepository().searchImages(
                    "toplist",
                    page,
                    WallbaseApplication.loadFilters(),
                    new PageResultCallback(this, page)
            );
            break;
         // Appends: with 48 items and 24 new, the insert is signalled for positions 48 to 71.
         // Needs the adapter from an earlier 122.
         case 123:
            ArrayList<Image> newImages = (ArrayList<Image>) message.obj;
            loading = false;
            if (newImages != null) {
               hideLoader();
               int oldSize = adapter.getItemCount();
               adapter.getImages().addAll(newImages);
               adapter.notifyItemRangeInserted(oldSize, newImages.size());
            }
            break;
         // Builds a fresh adapter for the run's first page; a null list leaves the old adapter and
         // the loader in place.
         case 122:
            // on ui thread
            ArrayList<Image> images = (ArrayList<Image>) message.obj;
            final boolean animate = message.arg1 == 0;
            loading = false;
            if (images != null) {
               hideLoader();
               adapter = new ImageAdapter(images, itemWidth);
               adapter.setRefreshListener(this);
               adapter.setFilters(filterMap);
               gridView.setAdapter(adapter);
               // ScrollPositionCallback asks for the next page once the scroll position is within
               // 12 items of the end.
               adapter.setNearEndListener(new ScrollPositionCallback(this));
               adapter.setItemClickListener(new FavoritesItemClickListener(this));

               if (animate) {
                  gridView.scheduleLayoutAnimation();
               }
            }
            break;
         case 121:
            // Errors arrive delayed and may come after the fragment has detached, so getActivity() is
            // checked first.
            if (getActivity() != null) {
               showError((SourceInfo) message.obj, message.arg1);
            }
            break;
         // The repository fetches the image's page; ImageCallback posts 131 on success or 129 on
         // error.
         case 130:
            final Image image = (Image) message.obj;
            WallbaseApplication.getRepository().fetchImagePage(image.getImagePageUrl(), new ImageCallback(this));
            break;
         // ImageCallback sends this to uiHandler, so the download starts on the main thread.
         case 131:
            final ImagePage path = (ImagePage) message.obj;
            if (path != null) {
               final ImageLocation location = WallbaseApplication.getRepository().downloadImage(
                       path.getImagePath(), path.getImageId(), getResources().getString(R.string.notification_title_image_saving));
               // Without a download id or outside MainActivity, a file rescan is broadcast instead of
               // adding a pending download.
               if (location.getDownloadId() == null || !(getActivity() instanceof MainActivity)) {
                  getActivity().sendBroadcast(new Intent("net.telmeza.wallbase.observers.GET_FILES"));
               } else {
                  // Keeps the download id mapped to the image id in the application's pending
                  // downloads.
                  WallbaseApplication.getPendingDownloads().put(location.getDownloadId(), path.getImageId());
               }
            }
            break;
         // Always stored, and applied right away only when an adapter exists.
         case 128:
            filterMap = (HashMap) message.obj;
            if (adapter != null) {
               adapter.setFilters(filterMap);
               adapter.refresh();
            }
            break;
         // Code 129 comes from ImageCallback.onError; nothing is shown after the fragment
         // detaches.
         case 129:
            if (getActivity() != null) {
               NotificationUtils.cancelNotifications(getActivity());
               Toast.makeText(getActivity(), "Couldn't save image", Toast.LENGTH_SHORT).show();
            }
            break;
      }
      return false;
   }

   /**
    * Hands the detached adapter to FavoritesLoadRunnable after 500 ms on a Handler bound to the
    * calling thread's looper.
    */
   @Override
   public final void resetAdapter() {
      ImageAdapter oldAdapter = (ImageAdapter) gridView.getAdapter();
      gridView.setAdapter(null);
      showLoader();
      new Handler().postDelayed(new FavoritesLoadRunnable(this, oldAdapter), 500);
   }

   @Override
   public final void onResume() {
      super.onResume();
   }

   /**
    * Clears both queues before quitting the worker looper, so no queued search or fetch starts
    * after destruction.
    */
   @Override
   public final void onDestroy() {
      super.onDestroy();
      workerHandler.removeCallbacksAndMessages(null);
      uiHandler.removeCallbacksAndMessages(null);
      workerHandler.getLooper().quit();
   }
}
