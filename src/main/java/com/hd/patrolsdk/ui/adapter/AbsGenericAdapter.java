/*
 * A RecyclerView adapter that shows header views, then data items, then footer views, all in one
 * position space. Header and footer positions get negative view types counted down from two bases.
 * onCreateViewHolder maps those types back to the stored views, and onBindViewHolder binds only
 * the data range. Every data change goes through methods that shift the data index by the header
 * count when notifying, and each of them then calls onDataSetChanged.
 */
package com.hd.patrolsdk.ui.adapter;

import android.content.Context;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hd.patrolsdk.ui.GenericViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class AbsGenericAdapter<E, B extends ViewDataBinding>
        extends RecyclerView.Adapter<GenericViewHolder<E, B>> {
    /**
     * Base type for headers: the header at index i gets type -111 - i.
     */
    private static int ITEM_HEAD = -111;
    /**
     * Base type for footers: the footer at index i gets type -61 - i. Values from itemType must
     * stay above this, or they are taken for a header or footer.
     */
    private static int ITEM_FOOT = -61;

    private ArrayList<View> mHeaderViews = new ArrayList<>(4);
    private ArrayList<View> mFooterViews = new ArrayList<>(4);
    /**
     * Holds data items only, with no header or footer slots, so a data index plus getHeaderCount
     * gives the adapter position.
     */
    private ArrayList<E> mDataList = new ArrayList<>();

    ////////////////////////////////////ViewHeader/Footer/////////////////////////////////////////////

    public void addHeaderView(final View v) {
        mHeaderViews.add(v);
    }

    public void addFooterView(final View v) {
        mFooterViews.add(v);
    }

    public boolean removeHeaderView(final View v) {
        return mHeaderViews.remove(v);
    }

    public boolean removeFooterView(final View v) {
        return mFooterViews.remove(v);
    }

    public int getHeaderCount() {
        return mHeaderViews.size();
    }

    public int getFooterCount() {
        return mFooterViews.size();
    }

    ////////////////////////////////////Item Data///////////////////////////////////////////////////

    /**
     * replace the items of the container, the container will be cleared, then items added, views are not refreshed
     *
     * @param items > Collection
     */
    public void addAll(Collection<E> items) {
        addAll(items, false);
    }

    /**
     * Replaces the whole list, and a null collection leaves it unchanged. With refresh false the
     * views are not notified, but onDataSetChanged still runs.
     */
    public void addAll(Collection<E> items, boolean refresh) {
        if (items == null) {
            return;
        }
        mDataList.clear();
        mDataList.addAll(items);
        if (refresh) {
            notifyDataSetChanged();
        }
        onDataSetChanged(mDataList);
    }

    /**
     * insert a single item
     */
    public void insertItem(E item) {
        if (item == null) {
            return;
        }
        // Taken before the add, this is the adapter position of the new last item. For example,
        // with 2 headers and 3 items it is 5.
        int pos = mHeaderViews.size() + mDataList.size();
        mDataList.add(item);
        notifyItemRangeInserted(pos, 1);
        onDataSetChanged(mDataList);
    }

    /**
     * insert items at end of container
     */
    public void insertItems(Collection<E> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        int pos = mHeaderViews.size() + mDataList.size();
        mDataList.addAll(items);
        notifyItemRangeInserted(pos, items.size());
        onDataSetChanged(mDataList);
    }

    /**
     * insert items start from index
     */
    public void insertItems(int from, Collection<E> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        mDataList.addAll(from, items);
        // from is a data index, so it is shifted past the headers before notifying.
        notifyItemRangeInserted(from + mHeaderViews.size(), items.size());
        onDataSetChanged(mDataList);
    }

    /**
     * @param index of item in container not include header view
     */
    public E removeItem(int index) {
        E item = mDataList.remove(index);
        index = index + mHeaderViews.size();
        notifyItemRemoved(index);
        // Marks every item after the removed one as changed so their positions rebind. For
        // example, with 1 header and 5 items, removing index 2 leaves 4 items; the adapter index
        // is 3, and the count is 4 - 2 = 2.
        notifyItemRangeChanged(index, mDataList.size() - (index - mHeaderViews.size()));
        onDataSetChanged(mDataList);
        return item;
    }

    public E getItem(int index) {
        // Out-of-range indexes, including any index on an empty list, return null instead of
        // throwing.
        return (index < 0 || index > mDataList.size() - 1) ? null : mDataList.get(index);
    }

    /**
     * Returns the live list, so changes made through it skip every notification and
     * onDataSetChanged.
     */
    public ArrayList<E> getDataSet() {
        return mDataList;
    }

    public int getDataSize() {
        return mDataList.size();
    }

    ////////////////////////////////////Override ViewDataBinding RecyclerView Methods///////////////////////////////////////////

    @Override
    public final GenericViewHolder<E, B> onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType <= ITEM_HEAD) {
            int size = mHeaderViews.size();
            View view = null;
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    if (viewType == ITEM_HEAD - i) {
                        view = mHeaderViews.get(i);
                    }
                }
            }
            // The header view is reused as the holder's view, and no click listener or
            // onHolderCreated is applied to it.
            return new GenericViewHolder<E, B>(view);
        }
        if (viewType <= ITEM_FOOT) {
            int size = mFooterViews.size();
            View view = null;
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    if (viewType == ITEM_FOOT - i) {
                        view = mFooterViews.get(i);
                    }
                }
            }
            return new GenericViewHolder<E, B>(view);
        }
        Context context = parent.getContext();
        int layoutId = layoutId(viewType);
        View view;
        // A layout id of 0 gives an empty placeholder View instead of inflating a layout.
        if (layoutId == 0) {
            view = new View(context);
        } else {
            view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        final GenericViewHolder<E, B> holder = new GenericViewHolder<E, B>(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entity is read when the click happens, not when the holder is created.
                onItemClick(holder, holder.getEntity());
            }
        });
        onHolderCreated(holder);
        return holder;
    }

    @Override
    public final void onBindViewHolder(GenericViewHolder<E, B> holder, int position) {
        // Headers and footers carry no data, so binding skips them.
        if (position < mHeaderViews.size()) {
            return;
        }

        if (position >= mDataList.size() + mHeaderViews.size()) {
            return;
        }

        position = position - mHeaderViews.size();
        // 由DataBinding值改变自动刷新界面
        E item = mDataList.get(position);
        // Binds the item to the variable id that the subclass supplies.
        holder.setEntity(variableId(), item);
        bindData(holder, item, position);
    }

    @Override
    public final int getItemCount() {
        return mHeaderViews.size() + mDataList.size() + mFooterViews.size();
    }

    @Override
    public final int getItemViewType(int position) {
        int header = mHeaderViews.size();
        int item = mDataList.size();
        if (position < header) {
            // Example: with 2 headers, 3 items and 1 footer, positions 0 and 1 give -111 and -112,
            // positions 2 to 4 call itemType(0..2), and position 5 gives -61.
            return ITEM_HEAD - position;
        }
        if (position < header + item) {
            return itemType(position - header);
        }
        return ITEM_FOOT - (position - header - item);
    }

    ////////////////////////////////////Abstract Methods///////////////////////////////////////////

    protected abstract int layoutId(int viewType);

    protected abstract int variableId();

    protected void onHolderCreated(GenericViewHolder<E, B> holder) {
    }

    protected void bindData(GenericViewHolder<E, B> holder, E item, int position) {
    }

    protected void onDataSetChanged(List<E> list) {
    }

    /**
     * implement click event by your self
     */
    protected abstract void onItemClick(GenericViewHolder<E, B> holder, E item);

    protected int itemType(int position) {
        // Defaults to the base adapter's type for every data item.
        return super.getItemViewType(position);
    }
}
