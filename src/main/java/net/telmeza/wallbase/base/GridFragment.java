/*
 * Base for fragments that show images in a RecyclerView grid with a fading loader and an error
 * panel. initViews must run first, because it binds the grid, loader and error layout that the
 * other methods use. addLayoutListener ties updateColumns to each layout pass, so the span count
 * and item width follow the grid's width. showError hides the grid and shows a retry link. That
 * link goes through RetryListener back into the abstract loadPage. The error layout's tag counts
 * attempts across these calls.
 */
package net.telmeza.wallbase.base;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import java.net.HttpURLConnection;

import net.telmeza.wallbase.R;
import net.telmeza.wallbase.source.SourceInfo;
import net.telmeza.wallbase.source.SourceType;
import net.telmeza.wallbase.fragments.ImageAdapter;
import net.telmeza.wallbase.util.SpanBuilder;
import net.telmeza.wallbase.views.AutoGridView;

public abstract class GridFragment extends BaseFragment {

    /**
     * Bound by initViews. RetryListener also reads it directly to make the grid visible again
     * after a retry.
     */
    public AutoGridView gridView;
    /**
     * Assigned outside this class. While it is null, updateColumns skips pushing the item width
     * and onActivityResult does nothing.
     */
    public ImageAdapter adapter;
    /**
     * Passed unchanged to loadPage when the retry link is tapped.
     */
    public String query;
    /**
     * Last per-column width computed by updateColumns. It is the grid's inner width divided by the
     * column count.
     */
    protected int itemWidth;

    private GridLayoutManager gridLayoutManager;
    private RecyclerView.ItemAnimator itemAnimator;

    private View loaderView;
    /**
     * Package-visible so RetryListener can hide it and rewrite its tag, which holds the error
     * count as an Integer.
     */
    ViewGroup errorLayout;

    /**
     * Must run before addLayoutListener, showError, showLoader, hideLoader and updateColumns,
     * which all use the views bound here.
     */
    protected void initViews(View rootView) {
        errorLayout = (ViewGroup) rootView.findViewById(R.id.error_layout);

        gridView = (AutoGridView) rootView.findViewById(R.id.listview);
        // Two columns is only a starting value; updateColumns replaces the span count once the
        // grid has a measured width.
        gridLayoutManager = new GridLayoutManager(rootView.getContext(), 2);
        gridView.setLayoutManager(gridLayoutManager);

        itemAnimator = gridView.getItemAnimator();
        // Change animations are switched on only when the grid's animator is a SimpleItemAnimator;
        // any other animator is left as it is.
        if (itemAnimator instanceof SimpleItemAnimator)
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(true);

        loaderView = rootView.findViewById(R.id.loader);
        // The loader starts fully transparent, so it stays hidden until showLoader fades it in.
        // showLoader and hideLoader need this view to be present.
        if (loaderView != null)
            loaderView.setAlpha(0.0f);
    }

    /**
     * The listener stays registered, so updateColumns runs after every global layout pass. Calling
     * this twice registers two listeners.
     */
    protected final void addLayoutListener() {
        ViewTreeObserver viewTreeObserver = gridView.getViewTreeObserver();
        if (viewTreeObserver != null)
            viewTreeObserver.addOnGlobalLayoutListener(new LayoutListener(this));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 25380 triggers a refresh, and only once an adapter exists. Posting to
        // the grid runs the notify later from the grid's message queue, not inside this callback.
        if (requestCode == 25380 && adapter != null) {
            gridView.post(new NotifyAdapterRunnable(this));
        }
    }

    protected final void showError(SourceInfo sourceInfo, int nextPage) {
        // an empty local result is not shown as an error
        if (sourceInfo.getType().equals(SourceType.LOCAL) && sourceInfo.getCode() == HttpURLConnection.HTTP_NO_CONTENT)
            return;

        // With no error layout in the view tree, nothing is shown, and the grid and loader keep
        // their current state.
        if (errorLayout == null)
            return;

        // number of retries so far, kept in the layout's tag
        int errorTimes = 1;
        // A missing or non-Integer tag counts as the first error.
        if (errorLayout.getTag() instanceof Integer)
            errorTimes = (int) errorLayout.getTag();

        // The grid is removed from layout while the error panel is up; RetryListener makes it
        // visible again.
        hideLoader();
        gridView.setVisibility(View.GONE);

        TextView textViewMessage = (TextView) errorLayout.findViewById(R.id.error_backend_textview_message);
        TextView textViewStatus = (TextView) errorLayout.findViewById(R.id.error_backend_textview_status);
        TextView textViewCheckBackend = (TextView) errorLayout.findViewById(R.id.error_backend_textview_check_backend);

        // The count reaches 3 on the third failure in a row. The first error sees no tag and
        // counts 1, and each retry click stores one more. After two retries the tag holds 3 and
        // the site link appears.
        if (errorTimes >= 3) {
            SpanBuilder spanBuilder = new SpanBuilder(errorLayout.getContext(),
                    R.string.error_backend_check_backend, R.string.error_backend_check_backend);
            spanBuilder.setColor(ContextCompat.getColor(getContext(), R.color.Material_Blue_500));
            spanBuilder.setClickListener(new OpenSiteListener(this));

            // LinkMovementMethod is what lets clickable spans in a TextView receive taps; without
            // it the link text would not respond.
            textViewCheckBackend.setMovementMethod(LinkMovementMethod.getInstance());
            textViewCheckBackend.setText(spanBuilder.build());
            textViewCheckBackend.setVisibility(View.VISIBLE);
        } else {
            textViewCheckBackend.setVisibility(View.GONE);
        }

        SpanBuilder spanBuilder = new SpanBuilder(errorLayout.getContext(), R.string.error_backend_message_text,
                R.string.error_backend_message_text_link);
        spanBuilder.setColor(ContextCompat.getColor(getContext(), R.color.Material_Blue_500));

        // The page travels on the message view's tag; RetryListener reads it back from the clicked
        // view.
        textViewMessage.setTag(nextPage);
        spanBuilder.setClickListener(new RetryListener(this));

        textViewMessage.setMovementMethod(LinkMovementMethod.getInstance());
        textViewMessage.setText(spanBuilder.build());

        if (sourceInfo != null) {
            // Shows the numeric code followed by the message. For example, a thrown IOException in
            // WallhavenApi shows as 400 IOException.
            String s = sourceInfo.getCode() + " " + sourceInfo.getMessage();
            textViewStatus.setText(s);
        } else {
            textViewStatus.setVisibility(View.GONE);
        }

        errorLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Called by RetryListener with the page stored by showError and the fragment's current query.
     */
    protected abstract void loadPage(int page, String query);

    /**
     * Fades the loader in over 300 ms; loaderView must have been found by initViews.
     */
    public void showLoader() {
        loaderView.animate().alpha(1f).setDuration(300).start();
    }

    protected void hideLoader() {
        loaderView.animate().alpha(0f).setDuration(300).start();
    }

    public final void updateColumns() {
        // Width left for cells after horizontal padding. It is zero before the grid has been laid
        // out, and then nothing changes.
        int viewWidth = gridView.getWidth() - gridView.getPaddingLeft() - gridView.getPaddingRight();
        if (viewWidth != -1 && viewWidth > 0) {
            int thumbnailWidth = gridView.getThumbnailWidth();
            // fewest columns whose width does not exceed the thumbnail width
            int approximateColumnCount = 1;
            // For a content width of 1000 and a thumbnail width of 300, the loop tries 1000, 500
            // and 333 per column, all above 300. It stops at 4 columns of 250 each.
            while ((viewWidth / approximateColumnCount) > thumbnailWidth) {
                approximateColumnCount++;
            }
            int maxItemWidth = viewWidth / approximateColumnCount;

            // The span count is set separately below.
            itemWidth = maxItemWidth;
            if (adapter != null)
                adapter.setItemWidth(itemWidth);

            // The adapter gets the new item width before the span count change asks the grid to
            // lay out again.
            gridLayoutManager.setSpanCount(approximateColumnCount);
        }
    }
}
