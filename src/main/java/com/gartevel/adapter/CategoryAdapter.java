/*
 * Drives a category grid that pages in more data and shows a single status row when the list is
 * empty or has failed. The row count and types follow showEmpty, items and loadMoreEnabled: with
 * showEmpty there is one empty row; otherwise each category is a row, followed by a footer when
 * load more is not switched off and the list has entries. Binding the footer fires the next-page
 * request. The loading flag blocks repeats until the caller reports loadMoreSuccess or
 * loadMoreFailed. A failed footer or the empty row retries when tapped. Footer and empty rows
 * share one layout and holder, spanning the whole width of a staggered grid.
 */
package com.gartevel.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gartevel.R;
import com.gartevel.callback.OnEmptyClickListener;
import com.gartevel.callback.OnItemClickAdapter;
import com.gartevel.callback.OnLoadMoreListener;
import com.gartevel.interfaces.OnActionListner;
import com.gartevel.model.CategoryModel;
import com.gartevel.util.ImageUtils;
import com.gartevel.util.UtilsMe;

import java.util.List;

/**
 * Category cards with a load-more footer after them, or a single empty/error row in their place.
 * Tapping the empty row or a failed footer asks for the data again.
 */
public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes; TYPE_FOOTER and TYPE_EMPTY both inflate the footer layout and use
     * FooterViewHolder.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_EMPTY = 2;

    ImageUtils imageUtils = new ImageUtils();

    private Context context;
    private List<CategoryModel> items;
    /**
     * Used only to decide whether footer and empty rows get full span.
     */
    private RecyclerView.LayoutManager layoutManager;

    /**
     * While true, getItemCount is 1 whatever items holds.
     */
    private boolean showEmpty = false;
    private String emptyMessage = "";
    /**
     * TRUE: more pages may follow. FALSE: no footer. null: every page is loaded.
     */
    private Boolean loadMoreEnabled = false;
    /**
     * Set when a page request is fired and cleared by loadMoreSuccess or loadMoreFailed, so
     * rebinding the footer does not fire it twice.
     */
    private boolean loading = false;
    /**
     * A non-null message means the last page request failed; the footer shows it and a tap
     * retries.
     */
    private String loadMoreError = null;
    /**
     * Zero until setOnLoadMoreListener, so until then the size check never ends the list early.
     */
    private int pageSize;

    private OnItemClickAdapter onItemClickListener;
    private OnActionListner onActionListener;
    private OnEmptyClickListener onEmptyClickListener;
    private OnLoadMoreListener onLoadMoreListener;

    public CategoryAdapter(Context context, List<CategoryModel> items, RecyclerView.LayoutManager layoutManager) {
        this.context = context;
        this.items = items;
        this.layoutManager = layoutManager;
    }

    public void setOnItemClickListener(OnItemClickAdapter listener) {
        this.onItemClickListener = listener;
    }

    public void setOnActionListener(OnActionListner listener) {
        this.onActionListener = listener;
    }

    public void setOnEmptyClickListener(OnEmptyClickListener listener) {
        this.onEmptyClickListener = listener;
    }

    /**
     * The footer asks for the next page only when the list holds at least pageSize entries, since a
     * shorter list is already complete.
     */
    public void setOnLoadMoreListener(int pageSize, OnLoadMoreListener listener) {
        // Example: with pageSize 20, a list of 12 categories shows the no-more footer without
        // calling loadMore, while a list of 20 asks for the next page.
        this.pageSize = pageSize;
        this.onLoadMoreListener = listener;
    }

    public List<CategoryModel> getData() {
        return items;
    }

    /**
     * Refills the caller's list in place; null just empties it.
     */
    public void setData(List<CategoryModel> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Redraws every row rather than announcing only the appended range.
     */
    public void addMoreData(List<CategoryModel> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * This does not notify the view; the change shows on the next notify, e.g. from setData or
     * enableLoadMore.
     */
    public void showEmptyView(boolean show, String message) {
        showEmpty = show;
        emptyMessage = message;
    }

    /**
     * null keeps a footer that reads no-more; any earlier failure message is dropped.
     */
    public void enableLoadMore(Boolean enable) {
        loadMoreEnabled = enable;
        loadMoreError = null;
        notifyDataSetChanged();
    }

    /**
     * No redraw here; the caller's following setData or addMoreData call refreshes the rows.
     */
    public void loadMoreSuccess() {
        loading = false;
        loadMoreError = null;
    }

    public void loadMoreFailed(String message) {
        loading = false;
        loadMoreError = message;
        notifyDataSetChanged();
    }

    private boolean hasFooter() {
        // Example: with 5 items, TRUE or null gives a footer and FALSE none; with 0 items there is
        // never a footer.
        return !Boolean.FALSE.equals(loadMoreEnabled) && items.size() > 0;
    }

    @Override
    public int getItemCount() {
        if (showEmpty) {
            return 1;
        }
        // Example: 10 categories plus a footer give 11 rows, and position 10 is the footer.
        return items.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (showEmpty) {
            return TYPE_EMPTY;
        }
        // Any position past the last category is the footer.
        return position < items.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_ITEM) {
            return new MyViewHolder(inflater.inflate(R.layout.item_category, parent, false));
        }
        View view = inflater.inflate(R.layout.item_category_footer, parent, false);
        // The footer and the empty row span both columns of the staggered grid.
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).setFullSpan(true);
        }
        return new FooterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_ITEM) {
            MyViewHolder itemHolder = (MyViewHolder) holder;
            // Only category positions reach this branch, so position indexes items directly.
            CategoryModel item = items.get(position);
            itemHolder.textName.setText(item.cat_name);
            // The stored image name is turned into a full URL by UtilsMe before loading.
            imageUtils.renderPhoto(itemHolder.ivCategory, UtilsMe.getCategoryImageUrl(item.cat_image));
        } else if (viewType == TYPE_EMPTY) {
            FooterViewHolder footer = (FooterViewHolder) holder;
            footer.progressBar.setVisibility(View.GONE);
            // An empty message falls back to the list_no_data string, and the retry hint is always
            // appended.
            footer.textMessage.setText((TextUtils.isEmpty(emptyMessage) ? context.getString(R.string.list_no_data) : emptyMessage)
                    + "\n" + context.getString(R.string.list_tap_to_retry));
        } else {
            bindFooter((FooterViewHolder) holder);
        }
    }

    private void bindFooter(FooterViewHolder footer) {
        // The end state is checked before the error, so a short or finished list shows no-more
        // even after a failure.
        if (loadMoreEnabled == null || items.size() < pageSize) {
            footer.progressBar.setVisibility(View.GONE);
            footer.textMessage.setText(R.string.list_no_more);
        } else if (loadMoreError != null) {
            footer.progressBar.setVisibility(View.GONE);
            footer.textMessage.setText(loadMoreError + "\n" + context.getString(R.string.list_tap_to_retry));
        } else {
            footer.progressBar.setVisibility(View.VISIBLE);
            footer.textMessage.setText(R.string.list_loading);
            // The footer coming into view means the end of the list is reached.
            if (!loading && onLoadMoreListener != null) {
                loading = true;
                onLoadMoreListener.loadMore();
            }
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivCategory;
        public TextView textName;

        public MyViewHolder(View view) {
            super(view);
            ivCategory = (ImageView) view.findViewById(R.id.ivCategory);
            textName = (TextView) view.findViewById(R.id.textName);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, getAdapterPosition());
                    }
                }
            });
            // The picture fills the card, so tapping a category opens it.
            ivCategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Ignores taps on a row that no longer has an adapter position.
                    if (onActionListener != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                        onActionListener.onItemAction(getAdapterPosition());
                    }
                }
            });
        }
    }

    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public TextView textMessage;

        public FooterViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            textMessage = (TextView) view.findViewById(R.id.textMessage);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on the empty row go to the empty listener. A footer tap retries only
                    // after a failure: the error is cleared and loading set before the redraw, so
                    // the rebound footer shows the spinner without firing a second request.
                    if (showEmpty) {
                        if (onEmptyClickListener != null) {
                            onEmptyClickListener.onEmptyClick();
                        }
                    } else if (loadMoreError != null && onLoadMoreListener != null) {
                        loadMoreError = null;
                        loading = true;
                        notifyDataSetChanged();
                        onLoadMoreListener.loadMore();
                    }
                }
            });
        }
    }
}
